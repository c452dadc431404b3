/*
 * Provides a persistent self-signed RSA TLS identity, along with the key managers and the
 * certificate fingerprint derived from it. The identity is loaded lazily from a password-protected
 * PKCS12 file in the no-backup directory. If that file is absent or fails validation, a new
 * identity is generated and saved with a temp-file-then-move write. Both keyManagers and
 * fingerprint read identity, so the first access to either one triggers loading or creation. Older
 * AndroidKeyStore aliases are removed after either path succeeds.
 */
package app.quicktransfer

import android.content.Context
import android.util.Base64
import java.io.File
import java.io.FileOutputStream
import java.math.BigInteger
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.util.Date
import javax.net.ssl.KeyManager
import javax.net.ssl.KeyManagerFactory
import javax.security.auth.x500.X500Principal

class TlsIdentityManager(private val context: Context) {
    private companion object {
        val legacyAliases = arrayOf("quick_transfer_tls_identity_v1", "quick_transfer_tls_identity_v2")
        /**
         * Exceptions during keystore lookup and deletion are reported to Analytics and swallowed,
         * so a cleanup failure does not abort identity loading.
         */
        fun removeLegacyIdentities() {
            runCatching {
                val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
                // count performs the deletion as a side effect and counts only the aliases that
                // existed, so the event is sent only when at least one alias was removed. An
                // exception partway through ends the loop and is reported as a failure instead.
                legacyAliases.count { alias ->
                    if (keyStore.containsAlias(alias)) {
                        keyStore.deleteEntry(alias)
                        true
                    } else {
                        false
                    }
                }
            }.onSuccess { count ->
                if (count > 0) Analytics.track("tls_identity_legacy_removed", "count" to count)
            }.onFailure { error ->
                Analytics.trackError("tls_identity_legacy_cleanup_failed", error)
            }
        }
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first accesses build the identity once.
     * If the initializer throws, the next access runs it again.
     */
    val identity by lazy {
        val preferences = context.getSharedPreferences("quick_transfer_tls_identity", Context.MODE_PRIVATE)
        // The keystore password is reused from preferences. A missing or blank value is replaced
        // by 32 random bytes encoded as unpadded Base64, which gives 43 characters.
        val password = preferences
            .getString("pkcs12_password", null)
            ?.takeUnless(String?::isNullOrBlank)
            ?.toCharArray()
            ?: ByteArray(32)
                .also(java.security.SecureRandom()::nextBytes)
                .let {
                    android.util.Base64.encodeToString(
                        it,
                        android.util.Base64.NO_PADDING or android.util.Base64.NO_WRAP
                    )
                }
                .also {
                    // commit() writes synchronously, and the check throws if it fails, so no
                    // keystore is written with a password that was not saved. If the password is
                    // lost while the .p12 file remains, loading fails below and a new identity
                    // replaces the file.
                    check(preferences.edit().putString("pkcs12_password", it).commit()) {
                        "Unable to persist Quick Transfer identity password"
                    }
                }
                .toCharArray()
        // noBackupFilesDir keeps the private key and certificate out of device backups.
        val file = File(context.noBackupFilesDir, "quick_transfer_identity_v3.p12")
        // Any load failure yields null, which falls through to generating a new identity. This
        // covers a wrong password, a missing entry, a non-X.509 certificate or an expired one.
        file.takeIf(File::isFile)?.let { existing ->
            runCatching {
                KeyStore.getInstance("PKCS12").let { keyStore ->
                    existing.inputStream().buffered().use { input ->
                        keyStore.load(input, password)
                    }
                    check(keyStore.isKeyEntry("quick_transfer_tls_identity")) {
                        "Quick Transfer identity entry is missing"
                    }
                    val certificate = checkNotNull(
                        keyStore.getCertificate("quick_transfer_tls_identity")
                            as? java.security.cert.X509Certificate
                    ) { "Quick Transfer identity certificate is missing" }
                    // checkValidity throws once the certificate's validity window has passed,
                    // which forces regeneration.
                    certificate.checkValidity()
                    IdentityMaterial(keyStore, password)
                }
            }.fold(
                onSuccess = { material ->
                    removeLegacyIdentities()
                    Analytics.track(
                        "tls_identity_loaded",
                        "version" to 3,
                        "backend" to "software_pkcs12"
                    )
                    material
                },
                onFailure = { error ->
                    Analytics.trackError("tls_identity_load_failed", error)
                    null
                }
            )
        } ?: run {
            val timestamp = System.currentTimeMillis()
            val keyPair = KeyPairGenerator.getInstance("RSA").apply {
                initialize(2048, java.security.SecureRandom())
            }.generateKeyPair()
            // The subject and issuer use the same name, which makes the certificate self-signed.
            val subject = X500Principal("CN=App Inspector Pro QuickTransfer")
            // The serial is a random 160-bit value kept at 1 or more. Validity starts one day
            // (86,400,000 ms) before now, so a peer whose clock is up to a day behind still
            // accepts it. It ends 7,300 days (630,720,000,000 ms) after now.
            val builder = org.bouncycastle.cert.X509v3CertificateBuilder(
                org.bouncycastle.asn1.x500.X500Name.getInstance(subject.encoded),
                BigInteger(160, java.security.SecureRandom())
                    .abs()
                    .max(BigInteger.ONE),
                Date(timestamp - 86_400_000L),
                Date(timestamp + 630_720_000_000L),
                org.bouncycastle.asn1.x500.X500Name.getInstance(subject.encoded),
                org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(
                    keyPair.public.encoded
                )
            )
            val signer = org.bouncycastle.operator.jcajce.JcaContentSignerBuilder("SHA256withRSA")
                .build(keyPair.private)
            val certificate = org.bouncycastle.cert.jcajce.JcaX509CertificateConverter()
                .getCertificate(builder.build(signer))
            certificate.checkValidity()
            // Confirms that the new certificate was signed by the generated key before anything is
            // stored.
            certificate.verify(keyPair.public)
            val keyStore = KeyStore.getInstance("PKCS12").apply {
                load(null, password)
                // The key entry uses the same password as the store, which keyManagers relies on
                // when it initializes the factory with a single password.
                setKeyEntry(
                    "quick_transfer_tls_identity",
                    keyPair.private,
                    password,
                    arrayOf(certificate)
                )
            }
            val material = IdentityMaterial(keyStore, password)
            file.parentFile?.mkdirs()
            // The store is written to a sibling .tmp file and synced to disk before being moved
            // over the target, so a failed write leaves any existing .p12 untouched.
            val temporary = File(file.parentFile, "${file.name}.tmp")
            runCatching {
                FileOutputStream(temporary).use { output ->
                    keyStore.store(output, password)
                    output.fd.sync()
                }
                runCatching {
                    Files.move(
                        temporary.toPath(),
                        file.toPath(),
                        StandardCopyOption.ATOMIC_MOVE,
                        StandardCopyOption.REPLACE_EXISTING
                    )
                }.getOrElse {
                    // This is the fallback when the filesystem rejects ATOMIC_MOVE. The
                    // replacement is then a plain move.
                    Files.move(
                        temporary.toPath(),
                        file.toPath(),
                        StandardCopyOption.REPLACE_EXISTING
                    )
                }
            }.getOrElse { error ->
                runCatching(temporary::delete)
                // The temp file is deleted and the error is rethrown, so the lazy initializer
                // fails and no identity is kept in memory.
                throw error
            }
            removeLegacyIdentities()
            Analytics.track(
                "tls_identity_created",
                "version" to 3,
                "backend" to "software_pkcs12"
            )
            material
        }
    }
    /**
     * The factory is initialized with the identity's store and password, so SSL contexts built
     * from these managers present this certificate.
     */
    val keyManagers: Array<KeyManager> by lazy {
        KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply {
            identity.let { init(it.keyStore, it.password) }
        }.keyManagers
    }
    /**
     * This is the SHA-256 digest of the DER-encoded certificate in URL-safe, unpadded Base64,
     * where the 32 digest bytes become 43 characters.
     */
    val fingerprint: String by lazy {
        identity.keyStore
            .getCertificate("quick_transfer_tls_identity")
            .encoded
            .let(java.security.MessageDigest.getInstance("SHA-256")::digest)
            .let {
                Base64.encodeToString(
                    it,
                    Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
                )
            }
    }
}
