/*
 * Encrypts and decrypts strings with an AES-256 GCM key kept in Android Keystore under a fixed
 * alias and created on first use. encrypt packs version 1, the cipher's IV and the ciphertext
 * through AuthSessionPayloadCodec. decrypt reverses this and returns null for any payload it
 * cannot decode, whose version is not 1, or that fails authentication.
 */
package com.dalvovio.feature.auth.data

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 使用 Android Keystore 生成密钥，并对会话载荷做 AES-GCM 加密/解密。
 */
@Singleton
class AuthCrypto @Inject constructor() {
    private val keyStore: KeyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }

    /**
     * Lazy, so the Keystore lookup or key generation happens on the first encrypt or decrypt call
     * rather than at injection.
     */
    private val key by lazy { getOrCreateKey() }

    private fun getOrCreateKey(): SecretKey {
        val existing = keyStore.getKey(KEY_ALIAS, null) as? SecretKey
        if (existing != null) {
            return existing
        }
        val keyGen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
        val spec = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build()
        keyGen.init(spec)
        return keyGen.generateKey()
    }

    fun encrypt(plaintext: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // No IV is passed, so the Keystore cipher generates a fresh random IV for each call; it is
        // read back through cipher.iv when the payload is encoded.
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val ciphertext = cipher.doFinal(plaintext.toByteArray(Charsets.UTF_8))
        // 载荷格式版本号固定为 1
        return AuthSessionPayloadCodec.encode(1, cipher.iv, ciphertext)
    }

    fun decrypt(payload: String): String? {
        val decoded = AuthSessionPayloadCodec.decode(payload) ?: return null
        if (decoded.version != 1) return null
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // The tag length must equal the 128-bit tag produced on encryption, or doFinal fails
            // the authentication check.
            val spec = GCMParameterSpec(TAG_LENGTH_BITS, decoded.iv)
            cipher.init(Cipher.DECRYPT_MODE, key, spec)
            val plaintext = cipher.doFinal(decoded.ciphertext)
            String(plaintext, Charsets.UTF_8)
        } catch (ex: Exception) {
            null
        }
    }

    private companion object {
        const val KEY_ALIAS = "auth_session_v1"
        const val ANDROID_KEY_STORE = "AndroidKeyStore"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val TAG_LENGTH_BITS = 128
    }
}
