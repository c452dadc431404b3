package app.sparse;

import android.util.SparseArray;

/**
 * An adapter object the mediation SDK talks to: get() hands over its values, applyFunction runs
 * the call with the given id on the arguments and returns a result of the requested type.
 */
public abstract class KouBridge {
    public abstract SparseArray<Object> get();

    public abstract <T> T applyFunction(int id, SparseArray<Object> args, Class<T> clazz);
}
