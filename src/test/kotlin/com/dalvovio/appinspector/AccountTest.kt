package com.dalvovio.appinspector

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.tencent.mm.opensdk.channel.a.b as WeChatChecksum
import com.tencent.mm.opensdk.constants.Build as WeChatSdk
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zhijianyun.appinspector.wxapi.WXEntryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import server.AuthCloudServer

/** J20 sign in with WeChat and manage the account, against the loopback auth/cloud server. */
class AccountTest : AppTest() {
    private val server = AuthCloudServer().also { System.setProperty("appservice.baseUrl", it.baseUrl()) }
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stopServer() {
        server.close()
        System.clearProperty("appservice.baseUrl")
    }

    /** WeChat is installed: its package, signed with the certificate the OpenSDK checks for. */
    private fun installWeChat() {
        val certificate = ReflectionHelpers.getStaticField<String>(Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(certificate))
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
    }

    /**
     * Takes the app's SendAuth request to WeChat and answers it as WeChat does: an intent to the
     * app's WXEntryActivity carrying the response and WeChat's message checksum.
     */
    private fun answerAsWeChat(errCode: Int, code: String?) {
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); shadowOf(app).peekNextStartedActivity()?.component?.packageName == "com.tencent.mm" }
        val request = SendAuth.Req(shadowOf(app).nextStartedActivity.extras)
        assertEquals("snsapi_userinfo", request.scope)
        val response = SendAuth.Resp().also { it.errCode = errCode; it.code = code; it.state = request.state }
        val content = "weixin://sendresp"
        val intent = Intent().setClassName(app, WXEntryActivity::class.java.name)
            .putExtras(Bundle().also(response::toBundle))
            .putExtra("_mmessage_sdkVersion", WeChatSdk.SDK_INT)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_checksum", WeChatChecksum.a(content, WeChatSdk.SDK_INT, "com.tencent.mm"))
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup()
    }

    private fun startSignIn() {
        installWeChat()
        acceptConsent()
        tap("我的")
        tap("微信登录")
    }

    private fun signIn() {
        startSignIn()
        answerAsWeChat(0, server.authorize("openid-xiaoming", "小明"))
        waitForText("小明")
    }

    @Test
    fun weChatSignInShowsTheAccount() {
        signIn()
        waitForText("微信账号")
        assertEquals("小明", server.accounts.values.single().nickname)
        tap("小明")
        waitForText("已登录 · 当前设备")
    }

    @Test
    fun signOutEndsTheSessionOnTheServer() {
        signIn()
        tap("小明")
        tap("退出登录")
        rule.onAllNodesWithText("退出登录").onLast().performClick()
        waitForText("微信登录")
        assertEquals(0, server.sessionCount())
    }

    @Test
    fun deletingTheAccountRemovesItOnTheServer() {
        signIn()
        tap("小明")
        tap("从云端删除当前账号资料")
        rule.onNode(hasSetTextAction()).performTextInput(AuthCloudServer.ACCOUNT_DELETION_TEXT)
        tap("确认注销")
        waitForText("未登录")
        assertEquals(emptyMap<String, Any>(), server.accounts)
    }

    @Test
    fun cancellingInWeChatSignsNobodyIn() {
        startSignIn()
        answerAsWeChat(-2, null)
        waitForText("已取消微信登录")
        waitForText("微信登录")
        assertEquals(0, server.accounts.size)
    }
}
