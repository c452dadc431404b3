@file:JvmName("IndexFormat")

package util

/** Pads a 1-based position to two digits, as the publish order shows it: "1" becomes "01". */
fun padIndex(index: String): String = index.padStart(2, '0')
