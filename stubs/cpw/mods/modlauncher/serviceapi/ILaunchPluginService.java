// Stand-in for ModLauncher's launch plugin interface; the real host supplies it.
package cpw.mods.modlauncher.serviceapi;

import java.util.EnumSet;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;

public interface ILaunchPluginService {
    enum Phase { BEFORE, AFTER }

    /**
     * What the host does with a class after processClassWithFlags.
     */
    interface ComputeFlags {
        // The host keeps the class as it was.
        int NO_REWRITE = 0;
        // The host writes the class again, computing its frames.
        int COMPUTE_FRAMES = ClassWriter.COMPUTE_FRAMES;
    }

    String name();

    EnumSet<Phase> handlesClass(Type classType, boolean isEmpty);

    /**
     * Abstract here, whereas in ModLauncher it is a default method that maps processClass's result
     * to SIMPLE_REWRITE or NO_REWRITE.
     */
    int processClassWithFlags(Phase phase, ClassNode classNode, Type classType, String reason);
}
