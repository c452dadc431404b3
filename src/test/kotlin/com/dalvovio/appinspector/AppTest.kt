package com.dalvovio.appinspector

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.tencent.mm.opensdk.channel.a.b as WeChatChecksum
import com.tencent.mm.opensdk.constants.Build as WeChatSdk
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zhijianyun.appinspector.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.rules.ActivityScenarioRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.printToString
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.AuthCloudServer

/**
 * A job test starts where a user starts: MainActivity from the launcher, consent given. Native
 * graphics, so that images the app draws hold real pixels; PDF pages are drawn by the host's
 * [PdfRendererStandIn].
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppInspectorApplication::class, shadows = [PdfRendererStandIn::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {
    init { TestHost.prepare() }

    /**
     * The intent MainActivity is started with (another app's VIEW or SEND); null: the launcher's.
     * Read while the test is constructed: an override is a getter on constants only.
     */
    open val launchIntent: Intent? get() = null

    @get:Rule
    val rule = launchIntent?.let { intent ->
        AndroidComposeTestRule(ActivityScenarioRule<MainActivity>(intent.setClassName("com.dalvovio.appinspector", MainActivity::class.java.name))) { scenarioRule ->
            var activity: MainActivity? = null
            scenarioRule.scenario.onActivity { activity = it }
            activity!!
        }
    } ?: createAndroidComposeRule<MainActivity>()

    val app: Application get() = ApplicationProvider.getApplicationContext()

    private var startIntent: Intent? = null

    /**
     * The app swaps a handled VIEW/SEND intent for a plain one; ActivityScenario knows its activity
     * by the start intent, so that intent is given back for the scenario to close it.
     */
    @Before
    fun keepStartIntent() {
        if (launchIntent != null) startIntent = rule.activity.intent
    }

    @After
    fun giveBackStartIntent() {
        startIntent?.let { intent -> rule.runOnUiThread { rule.activity.intent = intent } }
    }

    fun waitForText(text: String, substring: Boolean = false) = try {
        rule.waitUntil(20_000) { rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() || scrolledTo(text, substring) }
    } catch (e: Throwable) {
        throw AssertionError("'$text' not shown; the screen holds: " + rule.onAllNodes(isRoot()).printToString(50).lines().filter { "Text =" in it }.joinToString(" ") { it.substringAfter("= ") }, e)
    }

    /** Lazy lists compose only what is in view: scrolls each of them to a node with [text]. */
    private fun scrolledTo(text: String, substring: Boolean): Boolean {
        val lists = rule.onAllNodes(hasScrollToNodeAction())
        for (i in lists.fetchSemanticsNodes().indices) {
            if (runCatching { lists[i].performScrollToNode(hasText(text, substring)) }.isSuccess) return true
        }
        return false
    }

    fun acceptConsent() {
        rule.onNodeWithText("同意").performClick()
        rule.waitUntil(5_000) { rule.onAllNodesWithText("不同意仅使用访客模式").fetchSemanticsNodes().isEmpty() }
    }

    /** Taps [text] (scrolled into view when it is in a scrolling list) through its click action. */
    fun tap(text: String) {
        waitForText(text)
        val node = rule.onNodeWithText(text)
        runCatching { node.performScrollTo() }
        node.performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
    }

    /** WeChat is installed (for sign-in): its package, signed with the certificate the OpenSDK checks for. */
    fun installWeChat() {
        val certificate = ReflectionHelpers.getStaticField<String>(Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(certificate))
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
    }

    /** 我的 → 微信登录, answered by WeChat for 小明, whom [server] then holds. */
    fun signInAsXiaoming(server: AuthCloudServer) {
        tap("我的")
        tap("微信登录")
        answerAsWeChat(0, server.authorize("openid-xiaoming", "小明"))
        waitForText("小明")
    }

    /**
     * Takes the app's SendAuth request to WeChat and answers it as WeChat does: an intent to the
     * app's `<package>.wxapi.WXEntryActivity` (the manifest's alias of the app's WXEntryActivity)
     * carrying the response and WeChat's message checksum.
     */
    fun answerAsWeChat(errCode: Int, code: String?) {
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); shadowOf(app).peekNextStartedActivity()?.component?.packageName == "com.tencent.mm" }
        val request = SendAuth.Req(shadowOf(app).nextStartedActivity.extras)
        assertEquals("snsapi_userinfo", request.scope)
        val response = SendAuth.Resp().also { it.errCode = errCode; it.code = code; it.state = request.state }
        val content = "weixin://sendresp"
        val intent = Intent().setClassName(app, "${app.packageName}.wxapi.WXEntryActivity")
            .putExtras(Bundle().also(response::toBundle))
            .putExtra("_mmessage_sdkVersion", WeChatSdk.SDK_INT)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_checksum", WeChatChecksum.a(content, WeChatSdk.SDK_INT, "com.tencent.mm"))
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        val entry = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(WXEntryActivity::class.java.name, entry.targetActivity ?: entry.name)
        Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup()
    }
}
