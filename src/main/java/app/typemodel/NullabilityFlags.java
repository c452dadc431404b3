/*
 * Immutable set of nullability booleans with links to parent, fallback and override flag sets,
 * built through a mask-driven constructor; STRICT is the one shared preset.
 */
package app.typemodel;

public final class NullabilityFlags {

    public final boolean nonNull;

    public final boolean nonNullDefault;

    public final boolean nullable;

    public final boolean platform;

    public final boolean mutable;

    public final NullabilityFlags parentFlags;

    public final boolean inherited;

    public final NullabilityFlags fallbackFlags;

    public final NullabilityFlags overrideFlags;

    public final boolean strict;

    /**
     * Mask 988 sets bits 4, 8, 16, 64, 128, 256 and 512. The outer instance therefore keeps false
     * nonNull and nonNullDefault, keeps the inner instance as parent, gets inherited true, points
     * fallback and override at that parent, and gets strict false. The inner mask 1023 sets every
     * bit, giving nonNull and nonNullDefault true, no parent, fallback or override, inherited true
     * and strict false.
     */
    public static final NullabilityFlags STRICT = new NullabilityFlags(
            false,
            false,
            false,
            false,
            false,
            new NullabilityFlags(false, false, false, false, false, null, false, null, null, 1023),
            false,
            null,
            null,
            988
    );

    /*
     * Each set bit of the mask replaces the matching argument with its default;
     * the fallback and override flags default to the parent flags.
     */
    public NullabilityFlags(
            boolean nonNull,
            boolean nonNullDefault,
            boolean nullable,
            boolean platform,
            boolean mutable,
            NullabilityFlags parentFlags,
            boolean inherited,
            NullabilityFlags fallbackFlags,
            NullabilityFlags overrideFlags,
            int mask
    ) {
        this.nonNull = (mask & 1) != 0 ? true : nonNull;
        this.nonNullDefault = (mask & 2) != 0 ? true : nonNullDefault;
        this.nullable = (mask & 4) != 0 ? false : nullable;
        this.platform = (mask & 8) != 0 ? false : platform;
        this.mutable = (mask & 16) != 0 ? false : mutable;
        this.parentFlags = (mask & 32) != 0 ? null : parentFlags;
        this.inherited = (mask & 64) != 0 ? true : inherited;
        // Reads this.parentFlags, so it must stay after the parentFlags assignment, which may
        // already have swapped the argument for null.
        this.fallbackFlags = (mask & 128) != 0 ? this.parentFlags : fallbackFlags;
        this.overrideFlags = (mask & 256) != 0 ? this.parentFlags : overrideFlags;
        // No argument feeds strict; it is true only when bit 512 is clear.
        this.strict = (mask & 512) == 0;
    }
}
