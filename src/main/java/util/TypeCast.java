package util;

import java.util.function.Function;

/** Checked casts for values read from the ad SDKs' parameter arrays. */
public final class TypeCast {
    private TypeCast() {
    }

    /** value when it is an instance of cls, otherwise defaultValue. */
    public static Object castOrDefault(Object value, Class<?> cls, Object defaultValue) {
        if (value != null && cls != null && cls.isInstance(value)) {
            return value;
        }
        return defaultValue;
    }

    /** value as a Function, or null when it is not one. */
    public static Function asFunction(Object value) {
        return value instanceof Function ? (Function) value : null;
    }
}
