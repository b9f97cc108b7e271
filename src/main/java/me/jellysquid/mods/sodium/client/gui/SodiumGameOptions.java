package me.jellysquid.mods.sodium.client.gui;

/**
 * The options instance that SodiumClientMod.options() gives other mods.
 */
public class SodiumGameOptions {
}
