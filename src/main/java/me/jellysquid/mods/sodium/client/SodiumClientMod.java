/*
 * Exposes one SodiumGameOptions instance, created at class initialization, through the static
 * options() accessor.
 */
package me.jellysquid.mods.sodium.client;

import me.jellysquid.mods.sodium.client.gui.SodiumGameOptions;

public final class SodiumClientMod {

    private final static SodiumGameOptions OPTIONS;

    static {
        OPTIONS = new SodiumGameOptions();
    }

    public static SodiumGameOptions options() {
        return OPTIONS;
    }
}
