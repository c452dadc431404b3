package app.quicktransfer

import android.util.Base64
import java.security.SecureRandom

/**
 * Checks for the keys and certificate fingerprints exchanged through a QR invite, and the pairing
 * token this device shows in its own invite.
 */
object QrCodeUtil {
    @Volatile
    private var token: String? = null

    /** The invite [payload] as a QR code bitmap (version 5, level L); at most 104 UTF-8 bytes. */
    fun encodeQrBitmap(payload: String): android.graphics.Bitmap = app.quicktransfer.encodeQrBitmap(payload)

    /** A URL-safe Base64 encoding of exactly 32 bytes. */
    fun isValidKey(value: String?): Boolean = app.quicktransfer.isValidKey(value)

    /** A certificate fingerprint is the SHA-256 of the DER certificate, so it has the key format. */
    fun isValidCertificate(fingerprint: String?): Boolean = isValidKey(fingerprint)

    /**
     * The pairing token of this process: 32 random bytes in unpadded URL-safe Base64 (43 chars),
     * created on first use and kept until the process ends.
     */
    fun currentToken(): String = token ?: synchronized(this) {
        token ?: ByteArray(32).also(SecureRandom()::nextBytes)
            .let { Base64.encodeToString(it, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) }
            .also { token = it }
    }
}
