/*
 * Casts both arguments to p5.e, maps each through U5.e.g(...).b(), and lets C4_2.b order the two
 * results.
 */
package app.dispatch;

import X2.C4_2;

import java.util.Comparator;

public final class KeyComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return C4_2.b(U5.e.g((p5.e) a).b(), U5.e.g((p5.e) b).b());
    }
}
