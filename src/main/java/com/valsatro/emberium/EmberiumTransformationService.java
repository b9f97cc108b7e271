/*
 * Registers a ModLauncher service named "emberium" that loads the class-name mappings and supplies
 * no transformers of its own.
 */
package com.valsatro.emberium;

import com.valsatro.emberium.remapper.MappingService;

import cpw.mods.modlauncher.api.IEnvironment;
import cpw.mods.modlauncher.api.ITransformationService;
import cpw.mods.modlauncher.api.ITransformer;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class EmberiumTransformationService implements ITransformationService {
    @NotNull
    @Override
    public String name() {
        return "emberium";
    }

    @Override
    public void initialize(IEnvironment environment) {
        // Until this runs, MappingService.mappings() returns null; a missing or unreadable
        // mappings.json makes load throw here, failing initialization.
        MappingService.init();
    }

    @Override
    public void onLoad(IEnvironment env, Set<String> otherServices) {
        // log only
        System.out.println("[Emberium] Loading transformation service");
    }

    @NotNull
    @Override
    public List<ITransformer> transformers() {
        return List.of();
    }
}
