/*
 * One shared j0_2 subtype instance held in a static field, adding no state.
 */
package app.dispatch;

import X2.j0_2;

public final class UnitMarker extends j0_2 {
    public static final UnitMarker instance = new UnitMarker();
}
