package com.dalvovio.appinspector

import android.content.Intent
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

/**
 * A job test starts where a user starts: MainActivity from the launcher, consent given. Native
 * graphics, so that images the app draws hold real pixels.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppInspectorApplication::class)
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
}
