/*
 * Finite-field GF(size) arithmetic using exponent and logarithm tables built from a primitive
 * polynomial. Multiplication adds logarithms modulo size-1. A static default field with polynomial
 * 285 and 256 elements is exposed. Each field owns a zero polynomial used by GenericPoly.
 */
package app.galois;

public final class GaloisField {
    public static final GaloisField DEFAULT_FIELD;
    public final int generatorBase;
    public final int primitive;
    public final int size;
    public final int[] expTable;
    public final int[] logTable;
    public final GenericPoly zeroPoly;

    static {
        new GaloisField(4201, 4096, 1);
        new GaloisField(1033, 1024, 1);
        new GaloisField(67, 64, 1);
        new GaloisField(19, 16, 1);
        DEFAULT_FIELD = new GaloisField(285, 256, 0);
        new GaloisField(301, 256, 1);
    }

    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        // build exponent and logarithm tables from the primitive polynomial
        int value = 1;
        for (int index = 0; index < size; index++) {
            this.expTable[index] = value;
            value *= 2;
            // Overflow past size XORs in the polynomial and masks, e.g. in the default field 128*2
            // = 256 becomes (256^285)&255 = 29.
            if (value >= size) {
                value = (value ^ primitive) & (size - 1);
            }
        }
        // Only the first size-1 exponents are inverted. logTable[0] is never written, so multiply
        // handles zero separately.
        for (int index = 0; index < size - 1; index++) {
            this.logTable[this.expTable[index]] = index;
        }
        this.zeroPoly = new GenericPoly(this, new int[]{0});
    }

    public final int multiply(int left, int right) {
        if (left != 0 && right != 0) {
            int[] logs = this.logTable;
            // Example: 2*128 in the default field is exp[(1+7)%255] = exp[8] = 29.
            int sum = (logs[left] + logs[right]) % (this.size - 1);
            return this.expTable[sum];
        }
        return 0;
    }

    @Override
    public final String toString() {
        return new StringBuilder("GF(0x").append(Integer.toHexString(this.primitive)).append(',').append(this.size).append(')').toString();
    }
}
