/*
 * A second stateless j0_2 subtype, exposed as one shared static instance.
 */
package app.dispatch;

import X2.j0_2;

public final class UnitMarkerAlt extends j0_2 {
    public static final UnitMarkerAlt instance = new UnitMarkerAlt();
}
