/*
 * Decodes a static alias table through TextCodec.decode during class initialization, replaces the
 * raw table with the decoded one, and copies its first two entries into defaults, so both maps are
 * ready before other code reads them.
 */
package analytics;

import util.TextCodec;

import java.util.LinkedHashMap;
import java.util.Set;

public abstract class ConfigDefaults {
    public static LinkedHashMap aliases;
    public static final LinkedHashMap defaults;

    static {
        LinkedHashMap linkedHashMap = new LinkedHashMap(6);
        aliases = linkedHashMap;
        defaults = new LinkedHashMap(2);
        linkedHashMap.put("", "");
        linkedHashMap.put("", "");
        linkedHashMap.put("", "");
        linkedHashMap.put("", "");
        linkedHashMap.put("", "");
        linkedHashMap.put("", "");
        LinkedHashMap linkedHashMap2 = new LinkedHashMap(6);
        // A new map is filled rather than changing aliases in place, because altering a map's keys
        // while iterating its key set would fail.
        for (String str : (Set<String>) aliases.keySet()) {
            linkedHashMap2.put(TextCodec.decode(str), TextCodec.decode((String) aliases.get(str)));
        }
        aliases = linkedHashMap2;
        // The first two decoded entries become the defaults
        Object[] keys = linkedHashMap2.keySet().toArray();
        defaults.put(keys[0].toString(), (String) linkedHashMap2.get(keys[0]));
        defaults.put(keys[1].toString(), (String) linkedHashMap2.get(keys[1]));
    }
}
