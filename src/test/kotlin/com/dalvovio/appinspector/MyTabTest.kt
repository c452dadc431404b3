/*
 * Checks the 我的 tab by tapping its entries and asserting what each one opens: card pages, legal
 * documents loaded in a WebView, the cache size and its clean-up, permission cards under the
 * developer tools, and saving and sharing the poster. Every test starts with openMyTab, which
 * accepts consent first. back() presses back through the activity's dispatcher on the UI thread.
 * The loops wait for 本机数据 after each return, so the next tap finds the tab again.
 */
package com.dalvovio.appinspector

import android.app.AppOpsManager
import android.content.Intent
import android.os.Process
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.io.File

/** The "我的" tab and the pages it leads to: monitor, cache, share this app, legal pages. */
class MyTabTest : AppTest() {
    private fun openMyTab() {
        acceptConsent()
        tap("我的")
    }

    private fun back() {
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
    }

    /**
     * Walks the view tree depth first from the given root and collects every WebView found.
     */
    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The URL the page's WebView was asked to load. */
    private fun loadedUrl(): String? {
        // Waits up to 10 seconds for a WebView to appear. single() then fails on zero or several,
        // and lastLoadedUrl comes from Robolectric's WebView shadow.
        rule.waitUntil(10_000) { webViews(rule.activity.window.decorView).isNotEmpty() }
        return shadowOf(webViews(rule.activity.window.decorView).single()).lastLoadedUrl
    }

    /** Taps the clickable node with [text] (a card title can also be its section's heading). */
    private fun tapClickable(text: String) {
        waitForText(text)
        // Several nodes can carry the same text, so only clickable ones are kept, and the first
        // one is scrolled into view before the click.
        rule.onAllNodes(hasText(text) and hasClickAction()).onFirst().performScrollTo().performClick()
        rule.waitForIdle()
    }

    @Test
    fun myTabCardsLeadToTheirPages() {
        openMyTab()
        // With consent the boost card is offered, not held back for consent.
        waitForText("看完一个广告，今天不再展示开屏广告")
        // Each pair is a card title and a text expected on the page it opens, matched as a
        // substring.
        for ((card, page) in listOf(
            "分享应用" to "保存海报",
            "已扫描应用" to "开启应用列表访问",
            "缓存占用" to "安全清理",
            "关于" to "检查更新",
            "开发者工具" to "权限状态",
        )) {
            tapClickable(card)
            waitForText(page, substring = true)
            back()
            waitForText("本机数据")
        }
    }

    @Test
    fun legalPagesOpenTheirDocuments() {
        openMyTab()
        for ((entry, url) in listOf(
            "隐私政策" to "https://docs.example/app/privacy-policy.html?v=3",
            "用户协议" to "https://docs.example/app/user-agreement.html?v=3",
            "第三方 SDK 清单" to "https://docs.example/app/third-party-info-collection-list.html?v=3",
        )) {
            tap(entry)
            // The full URL is compared, query string included.
            assertEquals(url, loadedUrl())
            back()
            waitForText("本机数据")
        }
        tap("权限说明")
        waitForText("QUERY_ALL_PACKAGES")
        back()
        tap("功能请求")
        waitForText("support@mail.example")
    }

    @Test
    fun cacheScreenShowsAndClearsTheCache() {
        val app = rule.activity.application
        // 3 MB in the cache folder plus 1 MB in the external cache make the 4.0 MB shown on the
        // clean button.
        File(app.cacheDir, "test-cache.bin").writeBytes(ByteArray(3 * 1024 * 1024))
        File(app.externalCacheDir, "test-ext.bin").writeBytes(ByteArray(1024 * 1024))
        openMyTab()
        tap("缓存占用")
        waitForText("安全清理 4.0 MB")
        tap("安全清理 4.0 MB")
        tap("清理")
        waitForText("当前无需清理")
        // isNullOrEmpty also accepts a null listing. The !! relies on the external cache existing,
        // which the write above already needed.
        assertTrue(app.cacheDir.listFiles().isNullOrEmpty() && app.externalCacheDir!!.listFiles().isNullOrEmpty())
    }

    @Test
    fun monitorShowsPermissionStates() {
        ShadowSettings.setCanDrawOverlays(true)
        val appOps = rule.activity.getSystemService(AppOpsManager::class.java)
        // MODE_ERRORED denies usage access to this app while overlays are granted above. So one
        // card shows 已开启, and the 使用情况 card opens the usage access settings.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), rule.activity.packageName, AppOpsManager.MODE_ERRORED)
        openMyTab()
        tapClickable("开发者工具")
        waitForText("权限状态")
        // Overlay granted, usage access not: one card is on, the usage card offers the setting.
        waitForText("已开启")
        tapClickable("使用情况")
        val started = shadowOf(rule.activity.application).nextStartedActivity
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, started.action)
    }

    /**
     * Poster saves are picked from the content resolver's recorded inserts: only inserts into
     * external images whose display name starts with ark_poster_.
     */
    private fun posterInserts() = shadowOf(rule.activity.contentResolver).insertStatements
        .filter { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
        .filter { it.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("ark_poster_") }

    @Test
    fun shareThisAppSavesAndSharesThePoster() {
        openMyTab()
        tapClickable("分享应用")
        // The poster is drawn off the main thread; the actions wait for it.
        rule.waitUntil(20_000) { rule.onAllNodesWithContentDescription("海报预览").fetchSemanticsNodes().isNotEmpty() }
        tap("保存海报")
        rule.waitUntil(10_000) { posterInserts().isNotEmpty() }
        // single() also checks that exactly one poster was saved.
        assertEquals("image/png", posterInserts().single().contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        tap("分享海报")
        rule.waitUntil(10_000) { shadowOf(rule.activity.application).peekNextStartedActivity() != null }
        val started = shadowOf(rule.activity.application).nextStartedActivity
        val send = if (started.action == Intent.ACTION_CHOOSER) started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else started
        assertEquals(Intent.ACTION_SEND, send.action)
    }
}
