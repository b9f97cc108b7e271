/*
 * Holds the shared MappingManager; mappings() is null until init loads a fresh one.
 */
package com.valsatro.emberium.remapper;

public final class MappingService {

    private static MappingManager mappings;

    public static void init() {
        mappings = new MappingManager();
        mappings.load();
    }

    public static MappingManager mappings() {
        return mappings;
    }
}
