/*
 * Holds two tables read from the mappings.json resource, exact class renames and package-prefix
 * renames, and translates JVM internal class names with them. load must run before lookups.
 * remapInternalName tries an exact match first, then the longest matching package prefix, and
 * otherwise returns the name unchanged.
 */
package com.valsatro.emberium.remapper;

import com.valsatro.emberium.emberium.bundle.jankson.jankson.Jankson;
import com.valsatro.emberium.emberium.bundle.jankson.jankson.JsonObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class MappingManager {

    // "prefix" mappings (package prefix -> package prefix)
    private final Map<String, String> packages = new HashMap<>();

    // exact class name mappings (internal name -> internal name)
    private final Map<String, String> classes = new HashMap<>();

    public void load() {
        try {
            Jankson jankson = Jankson.builder().build();
            // Any exception here, including an absent resource or a parse failure, is wrapped by
            // the catch below into one RuntimeException.
            try (InputStream is = getClass().getClassLoader().getResourceAsStream("mappings.json")) {
                if (is == null) throw new IllegalStateException("Couldn't find mappings.json");

                String json = new String(is.readAllBytes(), StandardCharsets.UTF_8);
                JsonObject root = jankson.load(json);

                // readMap skips a null section, which leaves that map empty.
                readMap(root.getObject("packages"), packages);
                readMap(root.getObject("classes"), classes);
            }

            System.out.println("[Emberium] Loaded " + packages.size() + " package mappings and " + classes.size() + " class mappings.");
        } catch (Exception e) {
            throw new RuntimeException("Failed to load mappings.json", e);
        }
    }

    /**
     * Always returns a valid internal name, falling back to the original if no match.
     */
    public String remapInternalName(String oldInternal) {
        String exact = classes.get(oldInternal);
        if (exact != null) return exact;

        String bestMatch = null;
        String bestPrefix = null;

        for (var entry : packages.entrySet()) {
            String prefix = entry.getKey();
            boolean startsWith = oldInternal.startsWith(prefix);
            // The prefix must end at a '/' or at the end of the name, so "a/b" matches "a/b/C" but
            // not "a/bc/D".
            boolean validBoundary = startsWith && (oldInternal.length() == prefix.length() || oldInternal.charAt(prefix.length()) == '/');

            if (validBoundary) {
                // The longest prefix wins, whatever the HashMap order. With "a" -> "x" and "a/b"
                // -> "y", the name "a/b/C" becomes "y" + "/C" = "y/C".
                if (bestPrefix == null || prefix.length() > bestPrefix.length()) {
                    bestPrefix = prefix;
                    bestMatch = entry.getValue() + oldInternal.substring(prefix.length());
                }
            }
        }

        return bestMatch != null ? bestMatch : oldInternal;
    }

    /**
     * A rule that maps a name to itself counts as not applying.
     */
    public boolean applies(String oldInternal) {
        return !remapInternalName(oldInternal).equals(oldInternal);
    }

    private static void readMap(JsonObject obj, Map<String, String> out) {
        if (obj == null) return;
        for (String k : obj.keySet()) {
            out.put(k, obj.get(String.class, k));
        }
    }

}
