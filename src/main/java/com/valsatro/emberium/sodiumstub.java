/*
 * Empty Forge mod class registered under the "sodium" mod id.
 */
package com.valsatro.emberium;

import net.minecraftforge.fml.common.Mod;

@Mod(emberium_2.STUB_MODID)
public class sodiumstub {
}
