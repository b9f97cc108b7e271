// Stand-in for ModLauncher's launch environment; the real host supplies it.
package cpw.mods.modlauncher.api;

/**
 * Empty here, whereas ModLauncher's IEnvironment offers getProperty and other lookups.
 */
public interface IEnvironment {
}
