package com.dalvovio.appinspector

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's start through MainActivity: the privacy gate and the home menu. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppInspectorApplication::class)
class StartTest {
    init { TestHost.prepare() }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** The consent is saved to the DataStore off the main thread; the gate closes after that. */
    private fun waitUntilGone(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    @Test
    fun acceptingConsentOpensTheMenuAndATileOpensItsRoute() {
        rule.onNodeWithText("同意").performClick()
        waitUntilGone("不同意仅使用访客模式")
        rule.onNodeWithText("扫一扫").assertIsDisplayed()
        rule.onNodeWithText("九宫格切图").performScrollTo().performClick()
        rule.onNodeWithText("选择一张图片开始切图").assertIsDisplayed()
        // The choice holds across a restart: no gate the second time.
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText("不同意仅使用访客模式").assertDoesNotExist()
    }

    @Test
    fun guestModeAsksForConsentOnAToolTap() {
        rule.onNodeWithText("不同意仅使用访客模式").performClick()
        waitUntilGone("不同意仅使用访客模式")
        rule.onNodeWithText("九宫格切图").performScrollTo().performClick()
        rule.onNodeWithText("开启完整功能").assertIsDisplayed()
    }
}
