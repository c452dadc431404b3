package com.dalvovio.appinspector

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J7 browse installed apps, J8 an app's signature, J11 share an installed app's APK. */
class InstalledAppsTest : AppTest() {
    @Test
    fun appListOpensTheDetailAndItsSignature() {
        acceptConsent()
        tap("应用管理")
        tap("开启应用列表访问")
        tap("应用检查器")
        waitForText("com.dalvovio.appinspector", substring = true)
        tap("签名信息")
        waitForText("签名算法")
    }

    @Test
    fun shareAppsSendsTheApkThroughTheShareSheet() {
        acceptConsent()
        tap("分享应用")
        tap("允许并加载")
        tap("分享")
        rule.waitUntil(10_000) { shadowOf(rule.activity).peekNextStartedActivity() != null }
        val started = shadowOf(rule.activity).nextStartedActivity
        val send = if (started.action == Intent.ACTION_CHOOSER) started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else started
        assertEquals(Intent.ACTION_SEND, send.action)
    }
}
