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
        // With no mappings loaded, no class is claimed, so none is rewritten. A class with no
        // bytes (isEmpty) is not claimed either, as it has nothing to rename.
        if (isEmpty || MappingService.mappings() == null) return EnumSet.noneOf(Phase.class);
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

        // Every part that can hold a type name is copied back: the name, signature, supertypes,
        // outer and inner classes, nest, permitted subclasses, annotations, record components,
        // fields and methods.
        classNode.name = out.name;
        classNode.signature = out.signature;
        classNode.superName = out.superName;
        classNode.interfaces = out.interfaces;
        classNode.outerClass = out.outerClass;
        classNode.outerMethod = out.outerMethod;
        classNode.outerMethodDesc = out.outerMethodDesc;
        classNode.innerClasses = out.innerClasses;
        classNode.nestHostClass = out.nestHostClass;
        classNode.nestMembers = out.nestMembers;
        classNode.permittedSubclasses = out.permittedSubclasses;
        classNode.visibleAnnotations = out.visibleAnnotations;
        classNode.invisibleAnnotations = out.invisibleAnnotations;
        classNode.visibleTypeAnnotations = out.visibleTypeAnnotations;
        classNode.invisibleTypeAnnotations = out.invisibleTypeAnnotations;
        classNode.recordComponents = out.recordComponents;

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
        // Frames are kept as read, with their types renamed, so no class is loaded here; the host
        // computes them again (COMPUTE_FRAMES).
        ClassWriter writer = new ClassWriter(reader, 0);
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
}
