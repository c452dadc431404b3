package com.dalvovio.appinspector

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import server.AuthCloudServer

/** Sign in with WeChat and manage the account, against the loopback auth/cloud server. */
class AccountTest : AppTest() {
    private val server = AuthCloudServer().also { System.setProperty("appservice.baseUrl", it.baseUrl()) }

    @After
    fun stopServer() {
        server.close()
        System.clearProperty("appservice.baseUrl")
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
