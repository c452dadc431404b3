/*
 * Wraps a TypeRef for display. The constructor hands abiStability and its name to c_2.q and keeps
 * only the wrapped type.
 */
package app.typemodel;

import types.TypeDescribable;

import model.TypeRef;

/**
 * 自定义包装器
 */
public final class StabilityWrapper implements TypeDescribable {

    public final TypeRef wrappedType;

    public StabilityWrapper(TypeRef wrappedType, int abiStability) {
        com.kwad.components.ad.h.a.a.c_2.q(abiStability, "abiStability");

        this.wrappedType = wrappedType;
    }

    @Override
    public final String toString() {
        // Produces text such as "StabilityWrapper: " followed by the wrapped type's toString, or
        // null.
        return StabilityWrapper.class.getSimpleName() + ": " + wrappedType;
    }
}
