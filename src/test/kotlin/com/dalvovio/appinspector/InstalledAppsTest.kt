/*
 * Drives the installed-apps screens. One test gives the app's own package a newly generated
 * self-signed RSA certificate, opens that package's detail page, and expects its signature page to
 * show SHA256withRSA. The other test loads the app list for sharing and checks that tapping 分享
 * starts an ACTION_SEND.
 */
package com.dalvovio.appinspector

import android.content.Intent
import android.content.pm.Signature
import android.content.pm.SigningInfo
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.util.Date
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.robolectric.util.ReflectionHelpers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Browse installed apps, an app's signature, share an installed app's APK. */
class InstalledAppsTest : AppTest() {
    /** Robolectric's packages are unsigned: the app's own package gets a self-signed certificate. */
    private fun signOwnPackage(subject: String) {
        // Each call makes a new 2048-bit key pair. The certificate is valid from now for
        // 86,400,000 ms (one day), and its issuer equals its subject, so it signs itself.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val name = X500Name(subject)
        val cert = JcaX509v3CertificateBuilder(name, BigInteger.ONE, Date(), Date(System.currentTimeMillis() + 86_400_000), name, keys.public)
            .build(JcaContentSignerBuilder("SHA256withRSA").build(keys.private))
        // The signatures are set on the SigningInfo's shadow. That SigningInfo then replaces the
        // one in the package manager's own record for this package, so the app's later lookups see
        // the certificate.
        val signingInfo = ReflectionHelpers.callConstructor(SigningInfo::class.java)
        shadowOf(signingInfo).setSignatures(arrayOf(Signature(cert.encoded)))
        val pm = rule.activity.packageManager
        shadowOf(pm).getInternalMutablePackageInfo(rule.activity.packageName).signingInfo = signingInfo
    }

    @Test
    fun appListOpensTheDetailAndItsSignature() {
        signOwnPackage("CN=Test Signer")
        acceptConsent()
        tap("应用管理")
        tap("开启应用列表访问")
        tap("允许并查看应用")
        tap("应用检查器")
        waitForText("com.dalvovio.appinspector", substring = true)
        tap("签名信息")
        waitForText("签名算法")
        waitForText("SHA256withRSA", substring = true)
    }

    @Test
    fun shareAppsSendsTheApkThroughTheShareSheet() {
        acceptConsent()
        tap("分享应用")
        tap("允许并加载")
        tap("分享")
        rule.waitUntil(10_000) { shadowOf(rule.activity).peekNextStartedActivity() != null }
        val started = shadowOf(rule.activity).nextStartedActivity
        // The send intent may arrive wrapped in a chooser, in which case the inner intent is read
        // from EXTRA_INTENT; !! fails the test if it is missing.
        val send = if (started.action == Intent.ACTION_CHOOSER) started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else started
        assertEquals(Intent.ACTION_SEND, send.action)
    }
}
