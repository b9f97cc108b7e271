/*
 * Exercises the mod's ModLauncher pieces as the host finds them through ServiceLoader. The launch
 * plugin claims nothing until the transformation service is initialized. After that it renames
 * every reference to the nested Base type to renamed/Base and asks for frames to be recomputed. A
 * class with nothing to rename must come back byte-for-byte unchanged, with NO_REWRITE. A second
 * test ties the @Mod classes found beside META-INF/mods.toml to the mod ids that file declares.
 */
package com.valsatro.emberium;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpw.mods.modlauncher.Launcher;
import cpw.mods.modlauncher.api.ITransformationService;
import cpw.mods.modlauncher.serviceapi.ILaunchPluginService;
import cpw.mods.modlauncher.serviceapi.ILaunchPluginService.ComputeFlags;
import cpw.mods.modlauncher.serviceapi.ILaunchPluginService.Phase;

import java.net.URL;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.ServiceLoader;
import java.util.Set;

import net.minecraftforge.fml.common.Mod;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.TypeInsnNode;

class HostTest {
    static class Base {
    }

    static class Uses extends Base {
        Base field;

        Base make(Base from) {
            return new Base();
        }

        // Its frame merges Base with String.
        Object pick(boolean b) {
            return b ? new Base() : "none";
        }
    }

    static class Plain {
        Object make() {
            return new Object();
        }
    }

    @Test
    void serviceLoadsMappingsAndPluginRenamesTypes() throws Exception {
        // findFirst means only the first provider registered for each interface is under test.
        ITransformationService service = ServiceLoader.load(ITransformationService.class).findFirst().orElseThrow();
        ILaunchPluginService plugin = ServiceLoader.load(ILaunchPluginService.class).findFirst().orElseThrow();
        Type type = Type.getType(Uses.class);
        // Until the service is initialized no class is claimed.
        assertEquals(EnumSet.noneOf(Phase.class), plugin.handlesClass(type, false));
        // The claim switches from none to AFTER across this call, so the plugin relies on state
        // that the service sets up; null is passed as the environment.
        service.initialize(null);
        assertEquals(EnumSet.of(Phase.AFTER), plugin.handlesClass(type, false));
        // A class with no bytes is not claimed.
        assertEquals(EnumSet.noneOf(Phase.class), plugin.handlesClass(type, true));

        ClassNode uses = read(Uses.class);
        // Renaming changes the types that stack map frames name, such as the merge in pick, so the
        // plugin has to ask for the frames to be rebuilt.
        assertEquals(ComputeFlags.COMPUTE_FRAMES, plugin.processClassWithFlags(Phase.AFTER, uses, type, "test"));
        assertEquals("renamed/Base", uses.superName);
        assertEquals("Lrenamed/Base;", uses.fields.get(0).desc);
        // Index 0 is the implicit constructor, so index 1 is make.
        assertEquals("(Lrenamed/Base;)Lrenamed/Base;", uses.methods.get(1).desc);
        Set<String> created = new HashSet<>();
        // Collects the types of make's NEW instructions; any leftover old name would make the set
        // differ.
        for (AbstractInsnNode insn : uses.methods.get(1).instructions) {
            if (insn.getOpcode() == Opcodes.NEW) created.add(((TypeInsnNode) insn).desc);
        }
        assertEquals(Set.of("renamed/Base"), created);
        // The InnerClasses entry is renamed with the class it names.
        assertTrue(uses.innerClasses.stream().anyMatch(c -> c.name.equals("renamed/Base")));

        ClassNode plain = read(Plain.class);
        // Both serializations use flags 0, so any edit to the node, reported or not, changes the
        // bytes.
        byte[] before = write(plain);
        assertEquals(ComputeFlags.NO_REWRITE, plugin.processClassWithFlags(Phase.AFTER, plain, Type.getType(Plain.class), "test"));
        assertArrayEquals(before, write(plain));
    }

    @Test
    void everyModClassIsDeclaredInModsToml() throws Exception {
        URL modsToml = getClass().getClassLoader().getResource("META-INF/mods.toml");
        Set<String> ids = new HashSet<>();
        // getAnnotation cannot return null here because modClasses keeps only classes carrying
        // @Mod.
        for (Class<?> modClass : Launcher.modClasses(modsToml)) ids.add(modClass.getAnnotation(Mod.class).value());
        assertEquals(Set.of("emberium", "sodium"), ids);
        // Checks both directions: an undeclared @Mod class fails, and so does a declared id with
        // no class.
        assertEquals(ids, Launcher.declaredModIds(modsToml));
    }

    private static ClassNode read(Class<?> c) throws Exception {
        ClassNode node = new ClassNode();
        // ClassReader(String) finds the bytes as a system resource; option 0 keeps debug info and
        // frames.
        new ClassReader(c.getName()).accept(node, 0);
        return node;
    }

    private static byte[] write(ClassNode node) {
        ClassWriter writer = new ClassWriter(0);
        node.accept(writer);
        return writer.toByteArray();
    }
}
