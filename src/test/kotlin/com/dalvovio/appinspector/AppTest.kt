package com.dalvovio.appinspector

import androidx.compose.ui.test.junit4.createAndroidComposeRule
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
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A job test starts where a user starts: MainActivity from the launcher, consent given. Native
 * graphics, so that images the app draws hold real pixels.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppInspectorApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {
    init { TestHost.prepare() }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    fun waitForText(text: String, substring: Boolean = false) = try {
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() || scrolledTo(text, substring) }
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
}
