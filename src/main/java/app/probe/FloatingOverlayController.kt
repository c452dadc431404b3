/*
 * Holds the shared state of the floating overlay: the window manager, a main-thread coroutine
 * scope, the overlay views and the last snapped position. On construction it starts collecting the
 * engine's flows and passes each value to the collector that observeOverlay builds for this
 * controller. collectLatest cancels an unfinished handler when a newer value arrives.
 */
package app.probe

import android.content.Context
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import app.probe.engine.ProbeEngine
import com.dalvovio.feature.monitor.service.ActivityProbeService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class FloatingOverlayController(
    val service: ActivityProbeService,
    engine: ProbeEngine
) {
    val windowManager = service.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val scope = CoroutineScope(
        Job() + Dispatchers.Main
    )
    val visibleState = MutableStateFlow(false)
    /**
     * Null until a view is assigned; the touch listener then falls back to the view that received
     * the touch.
     */
    var rootView: FrameLayout? = null
    var titleView: TextView? = null
    var statusView: TextView? = null
    /**
     * Written by FloatingViewTouchListener when a drag ends, so these hold the last edge-snapped
     * window position in pixels.
     */
    var snapX = 0
    var snapY = 100
    val alpha = 0.56f

    init {
        scope.launch {
            engine.flows.collectLatest(
                observeOverlay(this@FloatingOverlayController)
            )
        }
    }

}
