/*
 * Most tests first set up device state through Robolectric shadows: installed packages, hardware
 * and memory, intent filters, or the overlay permission. Each test then accepts consent and
 * reaches its screen by driving MainActivity's NavHostController directly, then works the screen
 * through Compose semantics. Results are read back from the shadows too: started activities and
 * services, the clipboard, and the views added to the window manager. The open and back helpers do
 * their work on the UI thread and then wait for idle, so each lookup that follows sees the settled
 * screen.
 */
package com.dalvovio.appinspector

import android.Manifest
import android.app.ActivityManager
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.view.WindowManager
import android.view.WindowManagerImpl
import android.view.accessibility.AccessibilityEvent
import android.widget.TextView
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavHostController
import app.navigation.DeepLinkTesterNavigator
import app.navigation.DeviceInfoNavigator
import com.dalvovio.feature.floating.service.FloatingWindowService
import com.dalvovio.feature.monitor.service.ActivityProbeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.util.ReflectionHelpers

/**
 * Screens whose routes no screen of the app opens: each is opened on MainActivity's navigation (by
 * the app's navigator where one exists): permission insight, device information, deep-link
 * tester, floating window.
 */
class UnlinkedScreensTest : AppTest() {

    /**
     * Runs the navigation on the UI thread, where the activity's navigation and Compose state
     * live. Waiting for idle afterwards lets Compose recompose, so the next node lookup finds the
     * new destination.
     */
    private fun open(navigate: (NavHostController) -> Unit) {
        rule.runOnUiThread { navigate(rule.activity.navController) }
        rule.waitForIdle()
    }

    /**
     * Goes through the activity's OnBackPressedDispatcher, as a system back press does, so any
     * registered back callbacks handle it before the default pop.
     */
    private fun back() {
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
    }

    /**
     * Registers a package with the shadow package manager so package queries list it. The label is
     * set as nonLocalizedLabel so it resolves without resources. For example,
     * install("com.example.maps", "地图", ACCESS_FINE_LOCATION) adds an app whose
     * requestedPermissions holds just that one permission.
     */
    private fun install(packageName: String, label: String, vararg permissions: String) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            this.packageName = packageName
            requestedPermissions = arrayOf(*permissions)
            applicationInfo = ApplicationInfo().apply {
                this.packageName = packageName
                nonLocalizedLabel = label
                sourceDir = "/data/app/$packageName/base.apk"
                dataDir = "/data/user/0/$packageName"
            }
        })
    }

    @Test
    fun permissionInsightCountsAppsByCategoryAndOpensThem() {
        // Two apps are installed: 扫描器 requests camera and contacts, and 地图 requests only fine
        // location. The per-category counts checked below follow from these.
        install("com.example.scanner", "扫描器", Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS)
        install("com.example.maps", "地图", Manifest.permission.ACCESS_FINE_LOCATION)
        acceptConsent()
        // The user has let the app read the installed apps (应用管理).
        tap("应用管理")
        tap("开启应用列表访问")
        tap("允许并查看应用")
        back()
        open { it.navigate("insight") }
        // This app itself declares CAMERA too.
        for ((category, count) in listOf("相机" to 2, "通讯录与账号" to 1, "位置信息" to 1, "麦克风" to 0)) {
            // Worked example: 相机 expects 2 (扫描器 plus this app), 通讯录与账号 expects 1 (扫描器), and 位置信息
            // expects 1 (地图). 麦克风, which no app requests, expects the zero wording instead of "0
            // 个应用声明".
            val text = if (count == 0) "暂无应用声明" else "$count 个应用声明"
            waitForText(category)
            // All three matchers apply to one node, so the category name and its count must sit in
            // the same merged, clickable row, not merely somewhere on screen.
            rule.onNode(hasText(category) and hasText(text) and hasClickAction()).assertExists()
        }
        // Opening the contacts category should list only apps that request a contacts permission.
        // 扫描器 appears with a count of one, and 地图, which asks only for location, must be absent.
        tap("通讯录与账号")
        waitForText("扫描器")
        waitForText("1 个应用")
        assertTrue(rule.onAllNodesWithText("地图").fetchSemanticsNodes().isEmpty())
        back()
        // Tapping the app leads to its detail route. The destination keeps the route pattern with
        // its placeholder, while the arguments bundle carries the actual package name.
        tap("扫描器")
        val entry = rule.activity.navController.currentBackStackEntry!!
        assertEquals("app_detail/{packageName}", entry.destination.route)
        assertEquals("com.example.scanner", entry.arguments?.getString("packageName"))
    }

    @Test
    fun deviceInfoShowsTheDeviceAndCopiesIt() {
        // Sets the hardware name that the screen is expected to present as Google Tensor G4.
        ShadowBuild.setHardware("zumapro")
        val activityManager = app.getSystemService(ActivityManager::class.java)
        // Worked numbers: 7,945,940,992 bytes divided by 1024³ is about 7.40, shown as 7.4 GB, and
        // 3 × 1024³ available gives 3.0 GB. The copied text also expects a nominal 8 GB beside
        // these two values.
        shadowOf(activityManager).setMemoryInfo(ActivityManager.MemoryInfo().apply {
            totalMem = 7_945_940_992L
            availMem = 3L * 1024 * 1024 * 1024
        })
        acceptConsent()
        open { DeviceInfoNavigator(it)() }
        waitForText("${Build.BRAND} ${Build.MODEL}")
        waitForText("Google Tensor G4")
        waitForText("7.4 GB")
        val metrics = app.resources.displayMetrics
        // Taken from the Robolectric display metrics, so the expectation holds for whatever screen
        // size the test configuration sets.
        waitForText("${metrics.widthPixels} × ${metrics.heightPixels} px")
        tap("复制环境信息")
        waitForText("环境信息已复制")
        // Reads the first clip item. The !! operators make the test fail at once if nothing was
        // copied.
        val copied = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        // The copied text is passed as the assertion message, so a failure prints what was
        // actually copied.
        assertTrue(copied, "- 机型：${Build.BRAND} ${Build.MODEL}" in copied)
        assertTrue(copied, "Google Tensor G4" in copied)
        assertTrue(copied, "- 内存：8 GB (系统可见 7.4 GB，可用 3.0 GB)" in copied)
    }

    /**
     * The field is found by its label text plus hasSetTextAction, so only the editable node
     * matches. performTextInput inserts at the cursor, so callers need the field empty or cleared
     * first.
     */
    private fun enterLink(link: String) {
        rule.onNode(hasSetTextAction() and hasText("链接 / URI")).performTextInput(link)
        tap("发送 Intent")
    }

    /** The history rows of [link] (its text, not the form field). */
    private fun historyRow(link: String) = rule.onAllNodes(hasText(link) and hasClickAction() and !hasSetTextAction())

    @Test
    fun deepLinkTesterOpensALinkAndKeepsItsHistory() {
        // Registers an activity whose filter takes VIEW intents with the shop scheme.
        // CATEGORY_DEFAULT is needed because implicit activity starts add that category, and
        // BROWSABLE matches the category the sent intent carries. With both, resolveActivity below
        // returns this component.
        val target = ComponentName("com.example.shop", "com.example.shop.ProductActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(target)
        shadowOf(app.packageManager).addIntentFilterForActivity(target, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("shop")
        })
        acceptConsent()
        open { DeepLinkTesterNavigator(it)() }
        enterLink("shop://product/42")
        waitForText("已发送 Intent")
        // nextStartedActivity removes and returns the oldest recorded start, so each started
        // intent is checked once. The later read therefore sees only the start caused by the
        // history row.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("shop://product/42"), started.data)
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE))
        assertEquals(target, started.resolveActivity(app.packageManager))

        // After a restart the history still lists it, from deep_link_history.db.
        back()
        rule.activityRule.scenario.recreate()
        open { DeepLinkTesterNavigator(it)() }
        // Polls for up to 10 seconds instead of asserting once, since the rows need not be present
        // on the first frame after opening.
        rule.waitUntil(10_000) { historyRow("shop://product/42").fetchSemanticsNodes().isNotEmpty() }
        historyRow("shop://product/42").onFirst().performSemanticsAction(SemanticsActions.OnClick)
        waitForText("已发送 Intent")
        assertEquals(Uri.parse("shop://product/42"), shadowOf(app).nextStartedActivity.data)

        // Only one history entry exists at this point, so the first Delete control removes that
        // row. Both its confirmation text and the row's disappearance are awaited.
        rule.onAllNodesWithContentDescription("Delete").onFirst().performSemanticsAction(SemanticsActions.OnClick)
        waitForText("已删除历史记录")
        rule.waitUntil(10_000) { historyRow("shop://product/42").fetchSemanticsNodes().isEmpty() }

        tap("清空输入")
        enterLink("shop://cart")
        rule.waitUntil(10_000) { historyRow("shop://cart").fetchSemanticsNodes().isNotEmpty() }
        // The first Clear opens a confirmation dialog. The second match is restricted to nodes
        // inside the dialog because the button that opened it carries the same text.
        tap("Clear")
        rule.onNode(hasText("Clear") and hasAnyAncestor(isDialog())).performClick()
        waitForText("历史记录已清空")
        rule.waitUntil(10_000) { historyRow("shop://cart").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun deepLinkTesterReportsALinkNothingOpens() {
        acceptConsent()
        open { DeepLinkTesterNavigator(it)() }
        // An empty field: nothing is sent.
        tap("发送 Intent")
        waitForText("链接格式不正确")
        enterLink("nohandler://anything")
        // No activity filters the nohandler scheme, so the tester reports that nothing can open
        // it. assertNull then confirms that neither send recorded an activity start.
        waitForText("没有应用可以打开该链接")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun floatingWindowShowsTheActivityTheProbeRecorded() {
        // Registered so that the component the accessibility event names exists in the package
        // manager.
        val target = ComponentName("com.example.shop", "com.example.shop.ProductActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(target)
        acceptConsent()
        open { it.navigate("settings") }
        // Without the permission, the app asks for it.
        tap("授予")
        // The grant button sends the user to the system overlay-permission screen. Only the
        // intent's action is checked.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).nextStartedActivity.action)
        // The user grants it and comes back.
        ShadowSettings.setCanDrawOverlays(true)
        // Moving a resumed activity to STARTED pauses it, and moving back to RESUMED resumes it,
        // as returning from the settings screen would. The screen is then expected to re-read the
        // permission and show 已开启.
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        waitForText("已开启")
        tap("进入权限设置")
        // This tap starts a service rather than an activity. Its recorded intent is reused below
        // to build the service.
        val started = shadowOf(app).nextStartedService
        assertEquals(FloatingWindowService::class.java.name, started.component?.className)

        // Android starts the service, and connects the probe, which receives a window-state event.
        Robolectric.buildService(FloatingWindowService::class.java, started).create().startCommand(0, 1)
        val probe = Robolectric.buildService(ActivityProbeService::class.java).create().get()
        // onServiceConnected is protected in AccessibilityService, hence the reflective call.
        ReflectionHelpers.callInstanceMethod<Unit>(probe, "onServiceConnected")
        probe.onAccessibilityEvent(AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply {
            packageName = target.packageName
            className = target.className
        })
        // The shadow window manager keeps the views added to it, and that is where the floating
        // window's text is looked for.
        val windowManager = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java) as WindowManagerImpl)
        rule.waitUntil(10_000) {
            // Idling the paused main looper on each poll runs work posted to the main thread. The
            // expected text is the simple class name: com.example.shop.ProductActivity shows as
            // ProductActivity.
            shadowOf(Looper.getMainLooper()).idle()
            windowManager.views.any { it is TextView && it.text.toString() == "ProductActivity" }
        }
    }
}
