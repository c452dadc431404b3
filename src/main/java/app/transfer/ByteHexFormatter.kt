/*
 * Formats a byte as two lowercase hex digits, so 10 becomes "0a".
 */
package app.transfer

object ByteHexFormatter : (Byte) -> String {
  override fun invoke(value: Byte): String = "%02x".format(value)
}
