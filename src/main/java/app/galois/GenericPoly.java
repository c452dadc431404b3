/*
 * Polynomial over a GaloisField, with coefficients stored highest degree first. The constructor
 * removes leading zeros so the zero polynomial is exactly {0}, which isZero and degree rely on.
 * Addition XORs aligned coefficients. toString prints each coefficient as a power of the field's
 * generator, using the field's log table.
 */
package app.galois;

public final class GenericPoly {
    public final GaloisField field;
    public final int[] coefficients;

    /**
     * Rejects an empty array. Otherwise it keeps the caller's array itself unless that array has
     * leading zeros, in which case a trimmed copy is made.
     */
    public GenericPoly(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int length = coefficients.length;
        int start = 1;
        // strip leading zero coefficients
        if (length > 1 && coefficients[0] == 0) {
            for (; start < length && coefficients[start] == 0; start++) {
            }
            // All zeros collapse to {0}, e.g. {0,0,0} becomes the zero polynomial, while {0,0,5,3}
            // becomes {5,3}.
            if (start == length) {
                this.coefficients = new int[]{0};
                return;
            }
            int newLength = length - start;
            System.arraycopy(coefficients, start, this.coefficients = new int[newLength], 0, newLength);
            return;
        }
        this.coefficients = coefficients;
    }

    public final GenericPoly addOrSubtract(GenericPoly other) {
        GaloisField otherField = other.field;
        GaloisField thisField = this.field;
        if (!thisField.equals(otherField)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] larger = this.coefficients;
        int length = larger.length;
        int[] smaller = other.coefficients;
        // The longer array goes into larger. On equal lengths they swap, which is harmless because
        // shift is then 0.
        if (length > smaller.length) {
            // keep order
        } else {
            int[] temp = larger;
            larger = smaller;
            smaller = temp;
        }
        int[] sum = new int[larger.length];
        // Low-order ends are aligned: e.g. {1,2,3} + {4,5} gives shift 1 and {1, 2^4, 3^5} =
        // {1,6,6}.
        int shift = larger.length - smaller.length;
        System.arraycopy(larger, 0, sum, 0, shift);
        // addition and subtraction in this field are both XOR
        for (int index = shift; index < larger.length; index++) {
            sum[index] = smaller[index - shift] ^ larger[index];
        }
        // Equal-degree sums can cancel the top term; the constructor strips any such leading
        // zeros.
        return new GenericPoly(thisField, sum);
    }

    public final int degree() {
        return this.coefficients.length - 1;
    }

    /**
     * Checks only the first coefficient, which is valid because the constructor removes leading
     * zeros.
     */
    public final boolean isZero() {
        return this.coefficients[0] == 0;
    }

    @Override
    public final String toString() {
        if (isZero()) {
            return "0";
        }
        StringBuilder builder = new StringBuilder(degree() * 8);
        for (int power = degree(); power >= 0; power--) {
            int[] cs = this.coefficients;
            // Index 0 holds the highest power, so power p sits at length-1-p.
            int coefficient = cs[cs.length - 1 - power];
            if (coefficient != 0) {
                if (coefficient < 0) {
                    if (power == degree()) {
                        builder.append("-");
                    } else {
                        builder.append(" - ");
                    }
                    coefficient = -coefficient;
                } else if (builder.length() > 0) {
                    builder.append(" + ");
                }
                // A coefficient of 1 is omitted except on the constant term, so {1,0,2} in the
                // default field prints "x^2 + a".
                if (power == 0 || coefficient != 1) {
                    GaloisField gf = this.field;
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    int exponent = gf.logTable[coefficient];
                    if (exponent == 0) {
                        builder.append('1');
                    } else if (exponent == 1) {
                        builder.append('a');
                    } else {
                        builder.append("a^");
                        builder.append(exponent);
                    }
                }
                if (power != 0) {
                    if (power == 1) {
                        builder.append('x');
                    } else {
                        builder.append("x^");
                        builder.append(power);
                    }
                }
            }
        }
        return builder.toString();
    }
}
