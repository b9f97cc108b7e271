package com.valsatro.emberium.remapper;

import cpw.mods.modlauncher.serviceapi.ILaunchPluginService;

import java.util.EnumSet;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.Remapper;
import org.objectweb.asm.tree.ClassNode;

/**
 * Launch plugin that renames type references in loaded classes through MappingManager, after the
 * other transformers (Phase.AFTER).
 */
public final class ClassRemapper implements ILaunchPluginService {

    @Override
    public String name() {
        return "emberium_remapper";
    }

    @Override
    public EnumSet<Phase> handlesClass(Type classType, boolean isEmpty) {
        // With no mappings loaded, no class is claimed, so none is rewritten.
        if (MappingService.mappings() == null) return EnumSet.noneOf(Phase.class);
        return EnumSet.of(ILaunchPluginService.Phase.AFTER);
    }

    @Override
    public int processClassWithFlags(Phase phase, ClassNode classNode, Type classType, String reason) {
        MappingManager mappings = MappingService.mappings();
        if (mappings == null) return ComputeFlags.NO_REWRITE;
        // The node is serialized and run through ASM's ClassRemapper. The changed flag skips the
        // rewrite when no name maps to something different.
        byte[] before = toBytes(classNode);
        boolean[] changed = new boolean[] { false };

        byte[] after = remap(before, mappings, changed);
        if (!changed[0]) return ComputeFlags.NO_REWRITE;

        ClassNode out = new ClassNode();
        new ClassReader(after).accept(out, 0);

        // Only the name, supertypes, fields and methods are copied back; other node data keeps its
        // values from before the remap.
        classNode.name = out.name;
        classNode.superName = out.superName;
        classNode.interfaces = out.interfaces;

        classNode.fields = out.fields;
        classNode.methods = out.methods;

        return ComputeFlags.COMPUTE_FRAMES;
    }

    private static byte[] toBytes(ClassNode cn) {
        ClassWriter w = new ClassWriter(0);
        cn.accept(w);
        return w.toByteArray();
    }

    public byte[] remap(byte[] classBytes, MappingManager mappings, boolean[] changedOut) {
        ClassReader reader = new ClassReader(classBytes);
        // COMPUTE_FRAMES needs common-superclass lookups, which load classes through
        // getClassLoader below.
        ClassWriter writer = new ContextAwareClassWriter(reader, ClassWriter.COMPUTE_FRAMES);
        ClassVisitor visitor = new org.objectweb.asm.commons.ClassRemapper(writer, new Remapper() {
            @Override
            public String map(String internalName) {
                String next = mappings.remapInternalName(internalName);
                // changedOut may be null, and then no change is reported.
                if (!next.equals(internalName) && changedOut != null) {
                    changedOut[0] = true;
                }
                return next;
            }
        });
        reader.accept(visitor, 0);
        return writer.toByteArray();
    }

    private static final class ContextAwareClassWriter extends ClassWriter {
        ContextAwareClassWriter(ClassReader reader, int flags) {
            super(reader, flags);
        }

        @Override
        protected ClassLoader getClassLoader() {
            return Thread.currentThread().getContextClassLoader();
        }
    }
}
