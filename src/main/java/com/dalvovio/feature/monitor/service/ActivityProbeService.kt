package com.dalvovio.feature.monitor.service

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.content.IntentFilter
import android.view.accessibility.AccessibilityEvent
import app.probe.FloatingOverlayController
import app.probe.ProbeEngineStarter
import app.probe.ScreenStateReceiver
import app.probe.detach
import app.probe.engine.ProbeEngine
import app.probe.engine.ProbeFlows
import app.probe.engine.refreshProbe
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The "Activity probe": an accessibility service that follows window-state changes, records the
 * foreground activity into [ProbeFlows] and shows it in a floating window.
 */
class ActivityProbeService : AccessibilityService() {
    lateinit var engine: ProbeEngine
        private set

    private var overlay: FloatingOverlayController? = null
    private var screenReceiver: ScreenStateReceiver? = null

    override fun onServiceConnected() {
        super.onServiceConnected()
        engine = ProbeEngine(this)
        overlay = FloatingOverlayController(this, engine)
        screenReceiver = ScreenStateReceiver(this).also { receiver ->
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction(Intent.ACTION_SCREEN_ON)
                addAction(Intent.ACTION_USER_PRESENT)
            }
            registerReceiver(receiver, filter)
        }
        engine.scope.launch { ProbeEngineStarter(this@ActivityProbeService).run() }
        engine.scope.launch { engine.refreshProbe() }
        ProbeFlows.running.value = true
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        if (event == null || !::engine.isInitialized) return
        if (event.eventType != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) return
        val packageName = event.packageName?.toString() ?: return
        engine.onWindowChanged(packageName, event.className?.toString())
    }

    override fun onInterrupt() = Unit

    override fun onDestroy() {
        ProbeFlows.running.value = false
        screenReceiver?.let { runCatching { unregisterReceiver(it) } }
        screenReceiver = null
        overlay?.detach()
        overlay?.scope?.cancel()
        overlay = null
        if (::engine.isInitialized) engine.release()
        super.onDestroy()
    }
}
