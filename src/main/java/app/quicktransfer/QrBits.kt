package app.quicktransfer

import kotlin.math.abs

/** Bit, Galois-field and pattern helpers of the invite QR encoder in ContentLambdas.kt. */
internal object QrBits {
    /** Appends the lowest [count] bits of [value], most significant first. */
    fun appendBits(bits: MutableList<Int>, value: Int, count: Int) {
        for (i in count - 1 downTo 0) bits.add((value ushr i) and 1)
    }

    /** Product of two GF(256) elements, reduced by the QR polynomial 0x11D. */
    fun gfMultiply(x: Int, y: Int): Int {
        var result = 0
        for (i in 7 downTo 0) {
            result = (result shl 1) xor ((result ushr 7) * 0x11D)
            result = result xor (((y ushr i) and 1) * x)
        }
        return result and 0xFF
    }

    /** Draws a finder pattern with its top-left corner at column [x], row [y], and reserves it and its separator. */
    fun drawFinder(modules: Array<BooleanArray>, reserved: Array<BooleanArray>, x: Int, y: Int) {
        val size = modules.size
        for (dy in -1..7) for (dx in -1..7) {
            val row = y + dy
            val col = x + dx
            if (row !in 0 until size || col !in 0 until size) continue
            val distance = maxOf(abs(dx - 3), abs(dy - 3))
            // Dark outer ring and 3x3 centre, light ring between them and light separator outside.
            modules[row][col] = distance != 2 && distance <= 3
            reserved[row][col] = true
        }
    }

    /** Marks the module at column [x], row [y] as a function module. */
    fun reserve(reserved: Array<BooleanArray>, x: Int, y: Int) {
        reserved[y][x] = true
    }
}
