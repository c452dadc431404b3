package app.quicktransfer

import java.io.DataInputStream

/**
 * Reads a length prefix and checks it lies in 0..[max] before any buffer is allocated; [label]
 * names the frame in the error.
 */
internal fun DataInputStream.readLength(max: Int, label: String): Int {
    val length = readInt()
    require(length in 0..max) { "${label}长度超出协议限制" }
    return length
}
