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

    /** The value a call answers when it has no result: 0 or false for a primitive type, else null. */
    public static Object defaultValue(Class<?> cls) {
        if (cls == null || !cls.isPrimitive()) {
            return null;
        }
        if (cls == boolean.class) {
            return Boolean.FALSE;
        }
        if (cls == char.class) {
            return '\0';
        }
        if (cls == void.class) {
            return null;
        }
        if (cls == float.class) {
            return 0f;
        }
        if (cls == double.class) {
            return 0d;
        }
        if (cls == long.class) {
            return 0L;
        }
        if (cls == byte.class) {
            return (byte) 0;
        }
        if (cls == short.class) {
            return (short) 0;
        }
        return 0;
    }

    /** value as a Function, or null when it is not one. */
    public static Function asFunction(Object value) {
        return value instanceof Function ? (Function) value : null;
    }
}
