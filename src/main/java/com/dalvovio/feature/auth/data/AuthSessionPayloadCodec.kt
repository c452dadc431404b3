/*
 * Packs a version byte, an IV length byte, the IV and the ciphertext into Base64 and back; decode
 * yields null on bad Base64 or a truncated IV.
 */
package com.dalvovio.feature.auth.data

import java.util.Base64

/**
 * Codec for the Base64-packed encrypted session payload:
 * `base64([version:u8][iv_len:u8][iv][ciphertext])`.
 *
 * Failure to decode returns null.
 */
internal object AuthSessionPayloadCodec {

  const val CURRENT_VERSION = 1

  data class Decoded(val version: Int, val iv: ByteArray, val ciphertext: ByteArray)

  fun encode(version: Int, iv: ByteArray, ciphertext: ByteArray): String {
    /**
     * Version and IV length must each fit one unsigned byte; a 12-byte IV plus 40 ciphertext bytes
     * packs to 54 bytes.
     */
    require(version in 0..255) { "version out of range" }
    require(iv.size <= 255) { "iv too long" }
    val total = 1 + 1 + iv.size + ciphertext.size
    val packed = ByteArray(total)
    packed[0] = version.toByte()
    packed[1] = iv.size.toByte()
    iv.copyInto(packed, destinationOffset = 2)
    ciphertext.copyInto(packed, destinationOffset = 2 + iv.size)
    return Base64.getEncoder().encodeToString(packed)
  }

  fun decode(payload: String): Decoded? {
    val packed = runCatching { Base64.getDecoder().decode(payload) }.getOrNull() ?: return null
    if (packed.size < 2) return null
    // Masking with 0xFF reads the bytes unsigned, so values 128 to 255 written by encode come back
    // unchanged.
    val version = packed[0].toInt() and 0xFF
    val ivLen = packed[1].toInt() and 0xFF
    if (packed.size < 2 + ivLen) return null
    val iv = packed.copyOfRange(2, 2 + ivLen)
    // An empty ciphertext is accepted.
    val ciphertext = packed.copyOfRange(2 + ivLen, packed.size)
    return Decoded(version, iv, ciphertext)
  }
}
