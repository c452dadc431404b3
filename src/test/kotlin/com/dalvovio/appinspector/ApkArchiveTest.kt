package com.dalvovio.appinspector

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Test

/** APK archive: an APK extracted while sharing an app is listed on the archive page and deleted there. */
class ApkArchiveTest : AppTest() {
    @Test
    fun sharedApkIsListedInTheArchiveAndDeleted() {
        acceptConsent()
        tap("分享应用")
        tap("允许并加载")
        tap("分享")
        val dir = File(rule.activity.filesDir, "apk_archive")
        rule.waitUntil(10_000) { dir.listFiles().orEmpty().any { it.name.endsWith(".apk") } }
        val apk = dir.listFiles()!!.single { it.name.endsWith(".apk") }
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        tap("APK 归档")
        waitForText("APK 备份中心")
        waitForText("com.dalvovio.appinspector", substring = true)
        rule.onNodeWithContentDescription("删除").performClick()
        tap("删除")
        waitForText("暂无 APK 归档")
        assertFalse(apk.exists())
    }
}
