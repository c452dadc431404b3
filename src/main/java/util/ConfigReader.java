package util;

import java.util.function.Function;

/**
 * Reads typed values out of the untyped parameter arrays the ad SDKs pass: a value of the wanted
 * class is returned as it is, anything else (null included) gives the default.
 */
public final class ConfigReader {
    private ConfigReader() {
    }

    public static Object read(Object value, Class<?> cls, Object defaultValue) {
        return TypeCast.castOrDefault(value, cls, defaultValue);
    }

    public static Object getValue(Object value, Class<?> cls, Object defaultValue) {
        return TypeCast.castOrDefault(value, cls, defaultValue);
    }

    public static Object castOrDefault(Object value, Class<?> cls, Object defaultValue) {
        return TypeCast.castOrDefault(value, cls, defaultValue);
    }

    public static Function toFunction(Object value) {
        return TypeCast.asFunction(value);
    }
}
