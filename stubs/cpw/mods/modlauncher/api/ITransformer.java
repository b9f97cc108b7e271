// Stand-in for ModLauncher's transformer interface; the real host supplies it.
package cpw.mods.modlauncher.api;

/**
 * Empty here, whereas ModLauncher's ITransformer declares transform, castVote and targets.
 */
public interface ITransformer<T> {
}
