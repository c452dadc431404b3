package common;

import java.util.Map;

/** Puts two keys with their values into a map in one call. */
public final class MapHelper {
    private MapHelper() {
    }

    public static void putPair(Object firstValue, Map map, Object firstKey, Object secondValue, Object secondKey) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }
}
