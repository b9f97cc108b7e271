/*
 * Checks the renaming rules that MappingManager.load() reads, through remapInternalName and
 * applies, and that SodiumClientMod hands out one shared options object.
 */
package com.valsatro.emberium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valsatro.emberium.remapper.MappingManager;

import me.jellysquid.mods.sodium.client.SodiumClientMod;

import org.junit.jupiter.api.Test;

class MappingTest {

    @Test
    void mappingRulesFromJson5File() {
        MappingManager mappings = new MappingManager();
        mappings.load();
        // An exact class rename beats any package prefix.
        assertEquals("q/Exact", mappings.remapInternalName("a/b/Exact"));
        // Of two matching prefixes the longer wins.
        assertEquals("x/y/C", mappings.remapInternalName("a/b/C"));
        // a/D matches only the shorter prefix a, so it takes that prefix's target p.
        assertEquals("p/D", mappings.remapInternalName("a/D"));
        // A prefix matches only at a '/' boundary.
        assertEquals("p/bc/D", mappings.remapInternalName("a/bc/D"));
        // Here a/b occurs, but not at the start, so the name is left unchanged.
        assertEquals("zz/a/b/C", mappings.remapInternalName("zz/a/b/C"));
        assertTrue(mappings.applies("a/b/C"));
        // In ab/C the 'a' is followed by 'b', not '/', so no prefix matches.
        assertFalse(mappings.applies("ab/C"));
    }

    @Test
    void optionsIsOneInstance() {
        assertNotNull(SodiumClientMod.options());
        assertSame(SodiumClientMod.options(), SodiumClientMod.options());
    }
}
