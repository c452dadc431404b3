/*
 * Runs one splash ad per launch using a main-looper handler, gated by consent, an ad-free check
 * and a stored frequency cap. onConsentAccepted enables the flow and marks it eligible, then
 * startSplash sets IdleCheckContinuation and arms a 4.5-second deadline. SplashCallbackTask moves
 * a loaded ad to SplashReady, showSplash places it in a container, and the show callback moves it
 * to SplashShowing. Deadlines, refusals and show failures end in CacheUiState, either through
 * dismissSplash or directly.
 */
package app.rewardads

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.ads.AdSlotConfig
import app.callback.PostCallbacksTask
import app.codec.SplashAdInteractionListener
import app.convert.ActionCallback
import logging.AppLogger
import com.byazt.va.tc
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import privacy.gate.PrivacyConsentStore
import java.util.Calendar

class SplashAdManager(
    val appContext: Context,
    val privacyConsentRepository: PrivacyConsentStore,
    val adFreeStore: AdFreeStore,
) {

    /**
     * Set by the first startSplash, so later calls return at once; isEligible also reads it.
     */
    var launched = false
    var splashShowing = false
    var restricted = false
    var splashEnabled = false
    var cachedEligibility: Boolean? = null
    var splashAd: tc? = null
    internal var timeoutTask: SplashTimeoutTask? = null
    var startedAt: Long? = null
    var canceled = false
    var completedFlag = false
    var failedFlag = false

    var paused = false

    val handler = Handler(Looper.getMainLooper())
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val prefs by lazy { appContext.getSharedPreferences("gromore_splash_frequency", Context.MODE_PRIVATE) }
    /**
     * Starts at IosScaffoldContent and moves through IdleCheckContinuation, SplashReady and
     * SplashShowing to CacheUiState.
     */
    val state = MutableStateFlow<HistoryItemComposables>(IosScaffoldContent)
    val stateHolder: StateFlow<HistoryItemComposables> = state.asStateFlow()
    val eligibility = MutableStateFlow<ShareAppsConfig>(ShareAppsConfig.Unknown)
    val shownEvents = linkedSetOf<String>()
    val pendingCallbacks = mutableListOf<Pair<() -> Unit, () -> Unit>>()

    fun dismissSplash() {
        // Unqueuing the deadline first keeps it from firing after dismissal; a repeat call redoes
        // the resets and logs nothing new.
        timeoutTask?.let { handler.removeCallbacks(it) }
        timeoutTask = null
        splashAd?.mediationManager?.destroy()
        splashAd = null
        splashShowing = false
        if (launched) {
            logEventOnce("splash_cover_removed")
        }
        state.value = CacheUiState
    }

    fun dismissIfIdle() {
        // SplashReady counts as idle too, so a loaded but unshown ad is dropped.
        if (state.value !is SplashShowing) {
            dismissSplash()
        }
    }


    fun postCallbacks(onComplete: () -> Unit, onFailure: () -> Unit) {
        handler.post(PostCallbacksTask(this, onComplete, onFailure))
    }

    fun flushCallbacks(success: Boolean) {
        // Each pair runs onComplete or onFailure; clearing first sends pairs queued during the
        // loop to a later flush.
        val callbacks = pendingCallbacks.toList()
        pendingCallbacks.clear()
        callbacks.forEach { (onComplete, onFailure) ->
            if (success) onComplete() else onFailure()
        }
    }

    @JvmName("loadPrefs")
    fun getPrefs(): SharedPreferences = prefs

    // Frequency cap: two hours between shows and at most three shows per day.
    fun canShowSplash(): Boolean {
        if (adFreeStore.isAdFreeToday()) return false
        // Example: a show 90 minutes ago is 5,400,000 ms, under the 7,200,000 ms gap, so this
        // returns false; with no stored time it reads as 0.
        if (System.currentTimeMillis() - getPrefs().getLong("last_show_at", 0L) < 2 * 60 * 60 * 1000) return false
        val today = dayKey()
        // A stored day other than today counts as 0 shows.
        val count = if (getPrefs().getString("day", null) == today)
            getPrefs().getInt("daily_show_count", 0) else 0
        return count < 3
    }

    // The first result is cached for later calls.
    fun isEligible(forceCheck: Boolean): Boolean {
        // Nothing here resets the cache, so a first call with forceCheck true, or before
        // splashEnabled is set, fixes the answer at false.
        cachedEligibility?.let { return it }
        val eligible =
            !forceCheck && splashEnabled && !launched && !restricted && !adFreeStore.isAdFreeToday() &&
                    eligibility.value == ShareAppsConfig.Eligible
        cachedEligibility = eligible
        return eligible
    }

    // Logs each event once, with the time elapsed since the first logged event.
    fun logEventOnce(event: String) {
        if (!shownEvents.add(event)) return
        val now = SystemClock.elapsedRealtime()
        // The first logged event sets startedAt and logs 0.
        val start = startedAt ?: run {
            startedAt = now; now
        }
        AppLogger.printer.logDebug(event, now - start)
    }

    internal fun showSplash(activity: Activity, container: FrameLayout) {
        val ready = state.value as? SplashReady ?: return
        val owner = activity as? LifecycleOwner
        // If the activity is not a LifecycleOwner, is finishing or destroyed, or is below STARTED,
        // the ad is dropped rather than shown.
        if (owner == null || activity.isFinishing || activity.isDestroyed || !owner.lifecycle.currentState.isAtLeast(
                Lifecycle.State.STARTED
            )
        ) {
            dismissSplash();return
        }
        // The listener removes itself and retries once attached, rechecking every condition above.
        if (!container.isAttachedToWindow) {
            container.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this); showSplash(
                    activity, container
                )
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
            return
        }
        if (splashShowing) return
        splashShowing = true
        val timeout = SplashTimeoutTask(manager = this, kind = 0)
        // If no show callback moves the state past SplashReady within 1000 ms, kind 0 dismisses.
        handler.postDelayed(timeout, 1000)
        timeoutTask = timeout
        val listener = SplashAdInteractionListener(6, this, ready)
        ready.ad.setSplashAdListener(listener)
        // A throw from showSplashView dismisses at once instead of waiting for the deadline.
        runCatching { ready.ad.showSplashView(container) }.onFailure {
            AppLogger.printer.logTrace(*emptyArray()); dismissSplash()
        }
    }

    /**
     * Privacy consent is given: the ad SDK starts (set up as [buildAdRequest]; the SDK build here
     * takes no init call), which settles the callbacks waiting on it, such as the reward ad's
     * load. A launch the frequency cap allows is then eligible for a splash ad.
     */
    fun onConsentAccepted(activity: Activity) {
        // Queued ahead of startSplash's PostCallbacksTask, so on this handler the flush runs
        // first.
        if (!completedFlag) handler.post(SplashTimeoutTask(manager = this, kind = 3))
        splashEnabled = true
        if (canShowSplash()) eligibility.value = ShareAppsConfig.Eligible
        startSplash(activity)
    }

    internal fun startSplash(activity: Activity) {
        if (launched) return
        launched = true
        // Refusal sets CacheUiState directly, so the cover-removed event is not logged.
        if (restricted || adFreeStore.isAdFreeToday() || eligibility.value != ShareAppsConfig.Eligible) {
            state.value = CacheUiState
        } else {
            state.value = IdleCheckContinuation
            // Load deadline: after 4500 ms, dismissIfIdle ends the flow unless the ad is showing.
            handler.postDelayed(SplashTimeoutTask(manager = this, kind = 1), 4500)
            postCallbacks(
                onComplete = ActionCallback(
                    12, this@SplashAdManager, activity
                ),
                onFailure = { dismissIfIdle() },
            )
        }
    }

    companion object {
        fun buildAdRequest(): AdSlotConfig = AdSlotConfig().apply {
            appId = "YOUR_APP_ID"
            appName = "方舟工具箱"
            enabled = true
            service = ComposableSingletons2()
            adPosition = 2
            isAutoDispose = true
            extras = hashMapOf("csj_b_st_ts" to SystemClock.elapsedRealtime())
        }

        fun dayKey(): String {
            val calendar = Calendar.getInstance()
            // Joins the year with the unpadded day of year in the default time zone, so the key
            // turns over at local midnight.
            return "${calendar.get(Calendar.YEAR)}-${
                calendar.get(Calendar.DAY_OF_YEAR).toString()
            }"
        }
    }
}
