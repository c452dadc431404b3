package com.dalvovio.appinspector

import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import appconfig.ServerOverride
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import server.LocalAppServer

/** Check for updates from the about page, against the version service's loopback stand-in. */
class UpdateCheckTest : AppTest() {
    private val server = LocalAppServer().start().also { System.setProperty(ServerOverride.PROPERTY, it.origin) }
    private val checks get() = server.requests.count { it == "POST /app-inspector/api/v1/app/version/check" }

    @After fun stopServer() { server.stop(); System.clearProperty(ServerOverride.PROPERTY) }

    @Test
    fun aNewerReleaseOpensTheUpdateDialog() {
        acceptConsent()
        tap("我的")
        tap("关于")
        // The silent start-up check finds no release of this app yet; the one the user asks for does.
        rule.waitUntil(10_000) { checks == 1 && rule.onAllNodes(hasText("检查更新") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        server.publish(LocalAppServer.Release("com.example.appinspector", 130, "1.3.0", "发现新版本 1.3.0", "修复了下载中断的问题", ByteArray(64) { it.toByte() }))
        tap("检查更新")
        waitForText("发现新版本")
        waitForText("修复了下载中断的问题", substring = true)
        assertEquals(2, checks)
    }

    @Test
    fun aForcedUpdateStaysOpenAfterUpdateNow() {
        server.publish(LocalAppServer.Release("com.example.appinspector", 130, "1.3.0", "发现新版本 1.3.0", "必须更新", ByteArray(64) { it.toByte() }, minSupportedVersionCode = 130))
        acceptConsent()
        // The start-up check finds a release this version must take.
        waitForText("立即更新")
        tap("立即更新")
        assertEquals(Intent.ACTION_VIEW, shadowOf(rule.activity.application).nextStartedActivity.action)
        waitForText("立即更新")
    }

    @Test
    fun aServerErrorOnTheAskedCheckIsReported() {
        // The service knows no release of this app and answers code 404: the silent start-up
        // check says nothing, the one asked for reports the failure.
        acceptConsent()
        tap("我的")
        tap("关于")
        rule.waitUntil(10_000) { checks == 1 && rule.onAllNodes(hasText("检查更新") and isEnabled()).fetchSemanticsNodes().isEmpty().not() }
        tap("检查更新")
        waitForText("检查更新失败，请稍后重试")
        assertEquals(2, checks)
    }
}
