package bridge;

import java.util.function.Function;

import util.TypeCast;

/** Typed reads from the mediation SDK's parameter arrays (one of the adapters' copies). */
public final class ValueReader {
    private ValueReader() {
    }

    /** value when it is an instance of cls, otherwise defaultValue. */
    public static Object cast(Object value, Class<?> cls, Object defaultValue) {
        return TypeCast.castOrDefault(value, cls, defaultValue);
    }

    /** value as a Function, or null when it is not one. */
    public static Function asFunction(Object value) {
        return TypeCast.asFunction(value);
    }
}
