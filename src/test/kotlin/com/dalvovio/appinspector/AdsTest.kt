package com.dalvovio.appinspector

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import app.rewardads.CacheUiState
import app.rewardads.SplashAdManager
import app.rewardads.SplashShowing
import org.robolectric.Shadows.shadowOf
import privacy.gate.ConsentState
import privacy.gate.PrivacyConsentStore

/** A rewarded ad makes the day free of splash ads; a splash ad at launch (the SDK stand-in in stubs/). */
class AdsTest : AppTest() {
    private val today = Calendar.getInstance().let { "${it[Calendar.YEAR]}-${it[Calendar.DAY_OF_YEAR]}" }

    private fun prefs(name: String) = rule.activity.getSharedPreferences(name, Context.MODE_PRIVATE)

    @Test
    fun noSplashAdOnTheLaunchThatAsksForConsent() {
        acceptConsent()
        waitForText("扫一扫")
        assertFalse(rule.activity.getSharedPreferences("gromore_splash_frequency", Context.MODE_PRIVATE).contains("daily_show_count"))
    }

    @Test
    fun watchingARewardAdMakesTodayAdFree() {
        acceptConsent()
        tap("我的")
        tap("看广告免开屏")
        waitForText("今日已免开屏，感谢支持")
        assertEquals(today, prefs("ad_free_prefs").getString("ad_free_day", null))
    }
}

/** Consent was given on an earlier run: this launch has no gate, and a splash ad may show. */
class SplashAdTest : AppTest() {
    init {
        runBlocking { PrivacyConsentStore(ApplicationProvider.getApplicationContext()).saveStatus(ConsentState.Accepted) }
    }

    @Test
    fun aSplashAdShowsAtLaunchAndCloses() {
        val frequency = rule.activity.getSharedPreferences("gromore_splash_frequency", Context.MODE_PRIVATE)
        val splash = (rule.activity.application as AppInspectorApplication).appComponent.splashAdManager.get() as SplashAdManager
        rule.waitForIdle()
        rule.waitUntil(10_000) { splash.state.value is SplashShowing }
        // The show is counted against the frequency cap.
        assertEquals(1, frequency.getInt("daily_show_count", 0))
        // The stand-in ad closes when its countdown ends; the home is then in front.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        rule.waitForIdle()
        assertEquals(CacheUiState, splash.state.value)
        waitForText("扫一扫")
    }
}
