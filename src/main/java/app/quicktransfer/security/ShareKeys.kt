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
    var i = 0
    while (i < cleaned.length) {
        val count = Character.charCount(cleaned.codePointAt(i))
        val ch = cleaned.substring(i, i + count)
        val size = ch.toByteArray(Charsets.UTF_8).size
        if (bytes + size > 16) break
        result.append(ch)
        bytes += size
        i += count
    }
    return result.toString().trim()
}
