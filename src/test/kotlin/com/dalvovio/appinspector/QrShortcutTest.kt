/*
 * Launches MainActivity with the generate-shortcut action and plays the system's part. It builds
 * the scanner from the intent MainActivity started, checks the scanner finished during `create`,
 * and returns its result so the generate page shows.
 */
package com.dalvovio.appinspector

import android.app.Activity
import android.content.Intent
import com.dalvovio.feature.qrcode.FastQrScanActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The launcher's 生成二维码 shortcut: the fast scanner answers at once and closes. */
class QrShortcutTest : AppTest() {
    override val launchIntent: Intent get() = Intent("com.dalvovio.action.QR_GENERATE")

    @Test
    fun theGenerateShortcutOpensTheGeneratePage() {
        acceptConsent()
        // The scanner is started some time after consent; `peek` polls without consuming the
        // recorded intent that the next line takes.
        rule.waitUntil(10_000) { shadowOf(rule.activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(rule.activity).nextStartedActivityForResult
        val scanner = Robolectric.buildActivity(FastQrScanActivity::class.java, started.intent).create()
        assertTrue(scanner.get().isFinishing)
        scanner.destroy()
        // The scanner's own result intent is passed back, as the system would deliver it.
        shadowOf(rule.activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(scanner.get()).resultIntent)
        waitForText("生成二维码")
    }
}
