/*
 * Formats a byte as two lowercase hex digits; byte -1 gives ff.
 */
package app.account.store

object HexByteFormatter : (Byte) -> String {
    override fun invoke(value: Byte): String = "%02x".format(value)
}
