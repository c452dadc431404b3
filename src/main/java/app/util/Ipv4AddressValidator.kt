package app.util

/** Checks the address a quick-transfer QR code carries. */
object Ipv4AddressValidator {
    /** True for a dotted IPv4 address whose four parts are 0..255 without leading zeros. */
    fun isValidAddress(ip: String): Boolean {
        val parts = ip.split('.')
        return parts.size == 4 && parts.all { part ->
            part.isNotEmpty() && part.length <= 3 && part.all(Char::isDigit) &&
                (part.length == 1 || part[0] != '0') && part.toInt() <= 255
        }
    }
}
