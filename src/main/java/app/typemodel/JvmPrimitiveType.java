package app.typemodel;

import members.PrimitiveKind;

/**
 * A JVM primitive type.
 */
public final class JvmPrimitiveType extends JvmPrimitive {

    /** The primitive kind represented by this type. */
    public final PrimitiveKind kind;

    /**
     * The eight primitive constants in JvmPrimitive share one instance per kind.
     */
    public JvmPrimitiveType(PrimitiveKind kind) {
        this.kind = kind;
    }
}
