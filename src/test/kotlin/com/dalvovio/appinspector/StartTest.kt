package com.dalvovio.appinspector

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's start through MainActivity: the privacy gate (J31) and the home menu (J1). */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppInspectorApplication::class)
class StartTest {
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun acceptingConsentOpensTheMenuAndATileOpensItsRoute() {
        rule.onNodeWithText("同意").performScrollTo().performClick()
        rule.onNodeWithText("扫一扫").assertIsDisplayed()
        rule.onNodeWithText("九宫格切图").performScrollTo().performClick()
        rule.onNodeWithText("选择一张图片开始切图").assertIsDisplayed()
        // The choice holds across a restart: no gate the second time.
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText("不同意仅使用访客模式").assertDoesNotExist()
    }

    @Test
    fun guestModeAsksForConsentOnAToolTap() {
        rule.onNodeWithText("不同意仅使用访客模式").performScrollTo().performClick()
        rule.onNodeWithText("九宫格切图").performScrollTo().performClick()
        rule.onNodeWithText("开启完整功能").assertIsDisplayed()
    }
}
