// Stand-in for ModLauncher's transformation service interface; the real host supplies it.
package cpw.mods.modlauncher.api;

import java.util.List;
import java.util.Set;

public interface ITransformationService {
    String name();

    void initialize(IEnvironment environment);

    /**
     * ModLauncher declares this to throw IncompatibleEnvironmentException, but here it throws
     * nothing checked.
     */
    void onLoad(IEnvironment env, Set<String> otherServices);

    List<ITransformer> transformers();
}
