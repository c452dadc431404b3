package app.typemodel;

import members.PrimitiveKind;

/**
 * Base of the JVM types, with shared instances for the primitive types.
 */
public abstract class JvmPrimitive {

    /** The primitive boolean type. */
    public static final JvmPrimitiveType BOOLEAN = new JvmPrimitiveType(PrimitiveKind.BOOLEAN);

    /** The primitive char type. */
    public static final JvmPrimitiveType CHAR = new JvmPrimitiveType(PrimitiveKind.CHAR);

    /** The primitive byte type. */
    public static final JvmPrimitiveType BYTE = new JvmPrimitiveType(PrimitiveKind.BYTE);

    /** The primitive short type. */
    public static final JvmPrimitiveType SHORT = new JvmPrimitiveType(PrimitiveKind.SHORT);

    /** The primitive int type. */
    public static final JvmPrimitiveType INT = new JvmPrimitiveType(PrimitiveKind.INT);

    /** The primitive float type. */
    public static final JvmPrimitiveType FLOAT = new JvmPrimitiveType(PrimitiveKind.FLOAT);

    /** The primitive long type. */
    public static final JvmPrimitiveType LONG = new JvmPrimitiveType(PrimitiveKind.LONG);

    /** The primitive double type. */
    public static final JvmPrimitiveType DOUBLE = new JvmPrimitiveType(PrimitiveKind.DOUBLE);

    /**
     * Returns a representation of the type.
     */
    @Override
    public final String toString() {
        // Text comes from TypeRenderer.render, and because toString is final, subclasses cannot
        // change it.
        return TypeRenderer.render(this);
    }
}
