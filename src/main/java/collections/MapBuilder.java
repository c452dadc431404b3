package collections;

import java.util.LinkedHashMap;
import java.util.Map;

/** Collects the entries of a map sized for the expected number of entries. */
public final class MapBuilder {
    public final Map map;

    public MapBuilder(int expectedSize) {
        this.map = new LinkedHashMap(Math.max(4, expectedSize * 4 / 3 + 1));
    }
}
