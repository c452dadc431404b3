package app.quicktransfer.security

/** A dotted IPv4 address: four numbers from 0 to 255. */
fun String.isValidIp(): Boolean {
    val parts = split('.')
    return parts.size == 4 && parts.all { part ->
        part.isNotEmpty() && part.length <= 3 && part.all(Char::isDigit) && part.toInt() in 0..255
    }
}

/**
 * A value made safe for the "|"-separated QR invite: separators and control characters are
 * dropped, surrounding spaces trimmed, and the text cut to at most 16 UTF-8 bytes without
 * splitting a character. May be blank.
 */
fun String.validatedShareKey(): String {
    val cleaned = filter { it != '|' && !it.isISOControl() }.trim()
    val result = StringBuilder()
    var bytes = 0
    for (ch in cleaned) {
        val size = ch.toString().toByteArray(Charsets.UTF_8).size
        if (bytes + size > 16) break
        result.append(ch)
        bytes += size
    }
    return result.toString().trim()
}
