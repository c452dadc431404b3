/*
 * Extensions on Android LinkAddress that select IPv4 entries and compute their directed broadcast
 * address and text form.
 */
package app.quicktransfer

import android.net.LinkAddress
import java.net.Inet4Address
import java.net.InetAddress

internal fun LinkAddress.isUsableIpv4(): Boolean {
        return address is Inet4Address && prefixLength in 0..32
    }

// Directed broadcast address of an IPv4 link: all host bits of the address set to one.
internal fun LinkAddress.broadcastAddress(): InetAddress? {
    val bytes = address.address
    val prefix = prefixLength
    if (bytes.size != 4 || prefix !in 0..32) return null
    var value = 0
    for (byte in bytes) {
        value = (value shl 8) or (byte.toInt() and 0xff)
    }
    val mask = if (prefix == 0) 0 else -1 shl (32 - prefix)
    val broadcast = mask.inv() or value
    return runCatching {
        InetAddress.getByAddress(
            byteArrayOf(
                (broadcast ushr 24).toByte(),
                (broadcast ushr 16).toByte(),
                (broadcast ushr 8).toByte(),
                broadcast.toByte()
            )
        )
    }.getOrNull()
}

internal fun LinkAddress.hostAddress(): String? = address.hostAddress
