/*
 * Produces short random codes, renders a text payload as a version 5 QR code bitmap, and checks
 * key strings. The QR encoder is one pipeline. Payload bytes become 108 data codewords,
 * Reed-Solomon appends 26 error-correction codewords, function patterns are drawn, and the 134
 * codewords are zigzagged into the free modules. Mask 0 and the format bits follow, and the module
 * grid is scaled into a bitmap. The reserved grid is shared state: placement and masking skip
 * every cell it marks, so patterns and format areas must be reserved before the zigzag.
 */
package app.quicktransfer

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64
import kotlin.math.abs
import kotlin.random.Random

/**
 * Each of the six characters is drawn independently from 36 uppercase letters and digits, giving
 * 36^6 possible codes.
 */
internal fun randomAlphanumeric(): String {
    val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    return (1..6).map { chars[Random.nextInt(chars.length)] }.joinToString("")
}

/** Byte-mode QR code (version 5, 37×37, level L). */
internal fun encodeQrBitmap(payload: String): Bitmap {
    val bytes = payload.toByteArray(Charsets.UTF_8)
    // With 12 header bits and a 4-bit terminator, 104 bytes take 848 bits, within the 864-bit
    // capacity of 108 codewords.
    require(bytes.size <= 104) { "二维码内容过长" }

    // 1. data bits: mode indicator (byte = 0100), char count (8 bits), data, terminator
    val bits = ArrayList<Int>()
    QrBits.appendBits(bits, 0b0100, 4)
    QrBits.appendBits(bits, bytes.size, 8)
    for (b in bytes) {
        val value = b.toInt() and 0xFF
        for (i in 7 downTo 0) bits.add((value ushr i) and 1)
    }
    // Given the 104-byte limit, at least 20 bits remain here, so the terminator is always 4 bits.
    QrBits.appendBits(bits, 0, minOf(4, 108 * 8 - bits.size))
    while (bits.size % 8 != 0) bits.add(0)
    // Packs bits most significant first; a 3-byte payload gives 12 + 24 + 4 = 40 bits, so 5
    // codewords, then 103 pad codewords.
    val dataCodewords = (0 until bits.size step 8).map { start ->
        var value = 0
        for (i in 0 until 8) value = (value shl 1) or bits[start + i]
        value
    }.toMutableList()
    var pad = 0
    while (dataCodewords.size < 108) {
        dataCodewords.add(if (pad % 2 == 0) 0xEC else 0x11)
        pad++
    }
    val dataArray = dataCodewords.toIntArray()

    // 2. Reed-Solomon (26 ecc codewords, GF(256) poly 0x11D)
    var generator = intArrayOf(1)
    for (degree in 0 until 26) {
        val next = IntArray(generator.size + 1)
        for (i in generator.indices) {
            // root = 2^degree in GF(256)
            var root = 1
            // Doubles root degree times. The inner loop is a shift-and-add product in which only
            // bit 1 of the constant 2 is set, so each pass yields root times 2, reduced by 0x11D
            // when bit 7 overflows.
            repeat(degree) {
                var product = 0
                for (bit in 7 downTo 0) {
                    product = (product shl 1) xor (if (product and 0x80 != 0) 0x11D else 0)
                    if ((2 ushr bit) and 1 != 0) product = product xor root
                }
                root = product and 0xFF
            }
            // Multiplies the polynomial, stored lowest degree first, by (x + root): each
            // coefficient times root stays at its index, the coefficient itself moves up one
            // degree, and XOR adds.
            next[i] = QrBits.gfMultiply(generator[i], root) xor next[i]
            next[i + 1] = next[i + 1] xor generator[i]
        }
        generator = next
    }
    // The generator is built lowest degree first. Highest degree first, its leading coefficient
    // is always 1, so only the remaining 26 terms enter the division.
    val eccGenerator = generator.reversed().drop(1).toIntArray()
    val ecc = IntArray(26)
    // Long division as a shift register. ecc holds the remainder with the highest degree at index
    // 0. Each codeword is added to the leading term, the register shifts, and the scaled generator
    // is added.
    for (cw in dataArray) {
        val factor = cw xor ecc[0]
        ecc.copyInto(ecc, 0, 1, 26); ecc[25] = 0
        for (i in 0 until 26) ecc[i] = ecc[i] xor QrBits.gfMultiply(eccGenerator[i], factor)
    }
    val codewords = dataArray + ecc

    // 3. function patterns (version 5 → 37×37)
    val size = 37
    val modules = Array(size) { BooleanArray(size) }
    val reserved = Array(size) { BooleanArray(size) }
    QrBits.drawFinder(modules, reserved, 0, 0)
    QrBits.drawFinder(modules, reserved, size - 7, 0)
    QrBits.drawFinder(modules, reserved, 0, size - 7)
    for (i in 0 until size) {
        QrBits.reserve(reserved, 6, i)
        QrBits.reserve(reserved, i, 6)
        // The timing patterns run between the finders, along row 6 and column 6.
        if (i in 8 until size - 8) {
            modules[6][i] = i % 2 == 0
            modules[i][6] = i % 2 == 0
        }
    }
    val align = intArrayOf(6, 30)
    for (ay in align) for (ax in align) {
        // Three of the four centre combinations overlap finders, so only the pattern at (30, 30)
        // is drawn.
        if (ax == 6 && ay == 6 || ax == 30 && ay == 6 || ax == 6 && ay == 30) continue
        for (dy in -2..2) for (dx in -2..2) {
            // Dark centre and outer ring, light ring at distance 1.
            val dark = maxOf(abs(dx), abs(dy)) != 1
            modules[ay + dy][ax + dx] = dark
            reserved[ay + dy][ax + dx] = true
        }
    }
    // Format areas: 9 modules by the top-left finder, 8 by each of the other two.
    for (i in 0..8) {
        QrBits.reserve(reserved, 8, i); QrBits.reserve(reserved, i, 8)
        if (i < 8) { QrBits.reserve(reserved, size - 1 - i, 8); QrBits.reserve(reserved, 8, size - 1 - i) }
    }
    // dark module
    modules[size - 8][8] = true; QrBits.reserve(reserved, 8, size - 8)

    // 4. zigzag placement
    val codewordBits = codewords.flatMap { cw -> (7 downTo 0).map { (cw ushr it) and 1 } }
    var bitIndex = 0
    var x = size - 1
    var upward = true
    // Columns are walked in pairs from the right, alternating up and down; column 6 is skipped, so
    // the last pairs are 5–4, 3–2 and 1–0.
    while (x > 0) {
        if (x == 6) x--
        val rows = if (upward) size - 1 downTo 0 else 0 until size
        for (y in rows) {
            for (dx in 0..1) {
                val col = x - dx
                if (!reserved[y][col] && bitIndex < codewordBits.size) {
                    modules[y][col] = codewordBits[bitIndex] == 1
                    bitIndex++
                }
            }
        }
        upward = !upward; x -= 2
    }

    // 5. mask 0 ((x+y) % 2 == 0)
    for (y in 0 until size) for (xx in 0 until size) {
        // Reserved modules are never flipped.
        if (!reserved[y][xx] && (xx + y) % 2 == 0) modules[y][xx] = !modules[y][xx]
    }

    // 6. format info, level L (01), mask 0
    val data = 0b01000 shl 10
    var rem = data
    // BCH(15,5) with generator 0x537
    for (i in 14 downTo 10) if (rem ushr i and 1 == 1) rem = rem xor (0x537 shl (i - 10))
    val formatBits = ((data or rem) xor 0x5412)
    for (i in 0 until 15) {
        val bit = (formatBits ushr i) and 1 == 1
        // Pairs are (x, y). The first copy runs down column 8 and then left along row 8, skipping
        // row 6 and column 6. The second copy runs left from the right edge along row 8 for bits
        // 0–7, then down column 8 from row 30.
        val c1 = if (i < 6) Pair(8, i) else if (i == 6) Pair(8, 7) else if (i == 7) Pair(8, 8)
        else if (i == 8) Pair(7, 8) else Pair(14 - i, 8)
        val c2 = if (i < 8) Pair(size - 1 - i, 8) else Pair(8, size - 15 + i)
        modules[c1.second][c1.first] = bit
        modules[c2.second][c2.first] = bit
        reserved[c1.second][c1.first] = true
        reserved[c2.second][c2.first] = true
    }

    // 7. bitmap (size modules * 16 px scale, 4-module quiet zone)
    val scale = 16
    val quiet = 4
    // (37 + 8) × 16 = 720 pixels per side.
    val total = (size + quiet * 2) * scale
    val bmp = Bitmap.createBitmap(total, total, Bitmap.Config.ARGB_8888)
    bmp.eraseColor(Color.WHITE)
    for (y in modules.indices) for (xx in modules[y].indices) {
        if (!modules[y][xx]) continue
        val px0 = (xx + quiet) * scale
        val py0 = (y + quiet) * scale
        for (dy in 0 until scale) for (dx in 0 until scale) {
            bmp.setPixel(px0 + dx, py0 + dy, Color.BLACK)
        }
    }
    return bmp
}

/** Checks that [s] is an unpadded-or-padded url-safe base64 encoding of exactly 32 bytes. */
internal fun isValidKey(s: String?): Boolean {
    // 32 bytes encode to 43 characters unpadded or 44 with one '='.
    if (s.isNullOrBlank() || s.length !in 43..44) return false
    // Malformed input makes decode throw, which becomes false.
    return runCatching {
        Base64.decode(s, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING).size == 32
    }.getOrDefault(false)
}
