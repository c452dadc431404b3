package ads.util;

import java.util.function.Function;

import util.TypeCast;

/** Typed reads from the mediation SDK's parameter arrays (the GDT adapter's copy). */
public final class ValueReaderB {
    private ValueReaderB() {
    }

    /** value when it is an instance of cls, otherwise defaultValue. */
    public static Object readValue(Object value, Class<?> cls, Object defaultValue) {
        return TypeCast.castOrDefault(value, cls, defaultValue);
    }

    /** value as a Function, or null when it is not one. */
    public static Function toFunction(Object value) {
        return TypeCast.asFunction(value);
    }
}
