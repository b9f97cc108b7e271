/*
 * Forge mod entry class for mod id "emberium"; it also holds the "sodium" id used by the stub mod.
 */
package com.valsatro.emberium;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod(emberium_2.MODID)
public class emberium_2 {
    public static final String MODID = "emberium";
    public static final String STUB_MODID = "sodium";

    private static final Logger LOGGER = LogUtils.getLogger();
}
