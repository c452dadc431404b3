/*
 * A j0_2 subtype carrying one p5.e value fixed at construction.
 */
package app.dispatch;

import X2.j0_2;

public final class ValueWrapper extends j0_2 {
    public final p5.e value;

    public ValueWrapper(p5.e value) {
        this.value = value;
    }
}
