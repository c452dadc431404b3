/*
 * Applies the two splash callbacks to the manager's state. The two-argument constructor gives kind
 * 0, which stores a loaded ad and moves IdleCheckContinuation to SplashReady. The constructor
 * taking SplashReady gives kind 1, which records a show and moves SplashReady to SplashShowing.
 * Each acts only from its expected state; otherwise kind 0 calls dismissIfIdle and kind 1 does
 * nothing.
 */
package app.rewardads

import com.byazt.va.tc

internal class SplashCallbackTask private constructor(
    private val kind: Int,
    private val manager: SplashAdManager,
    private val ad: tc,
) : Runnable {
    constructor(manager: SplashAdManager, ad: tc, ready: SplashReady) : this(1, manager, ad)

    constructor(ad: tc, manager: SplashAdManager) : this(0, manager, ad)

    override fun run() {
        when (kind) {
            0 -> {
                val updater = manager.state
                if (updater.value !is IdleCheckContinuation) {
                    manager.dismissIfIdle()
                } else {
                    manager.splashAd = ad
                    updater.value = SplashReady(ad)
                }
            }

            else -> {
                val updater = manager.state
                if (updater.value is SplashReady) {
                    manager.timeoutTask?.let { manager.handler.removeCallbacks(it) }
                    manager.timeoutTask = null
                    val today = SplashAdManager.dayKey()
                    val storedDay = manager.getPrefs().getString("day", null)
                    // A new day restarts the count, so its first show stores 1; last_show_at feeds
                    // the two-hour gap in canShowSplash.
                    val currentCount =
                        if (storedDay == today) manager.getPrefs().getInt("daily_show_count", 0) else 0
                    manager.getPrefs().edit()
                        .putLong("last_show_at", System.currentTimeMillis())
                        .putString("day", today)
                        .putInt("daily_show_count", currentCount + 1)
                        .apply()
                    manager.logEventOnce("ad_show_callback")
                    updater.value = SplashShowing(ad)
                }
            }
        }
    }
}
