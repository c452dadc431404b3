/*
 * Handles lifecycle events, with the casts of target and payload fixed by kind. Kind 0 and the
 * fallback remember a pause in a BooleanRef and act only on the first resume that follows it.
 * Kinds 1, 2 and 4 act on every resume, and kind 3 cancels a job once the lifecycle reaches
 * DESTROYED. Each cast runs only on the path that needs it, so a kind paired with the wrong
 * objects fails with a ClassCastException only when that path is reached.
 */
package app.settings.ui

import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.homework.ui.statusLabels
import com.dalvovio.feature.deviceinfo.ui.DeviceInfoViewModel
import com.dalvovio.feature.menu.ui.MenuViewModel
import com.dalvovio.feature.settings.ui.MyViewModel
import deviceinfo.ui.loadDeviceInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.AppLogger

// One observer class shared by several screens; kind selects the screen and
// what target and payload hold.
class ScreenLifecycleObserver(
    val kind: Int,
    val target: Any,
    val payload: Any
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                // Set on pause and cleared on the next resume, so a resume with no pause before
                // it, such as the first one after attaching, leaves the job alone.
                val flag = target as Ref.BooleanRef
                if (event == Lifecycle.Event.ON_PAUSE) {
                    flag.element = true
                    return
                }
                if (event == Lifecycle.Event.ON_RESUME && flag.element) {
                    flag.element = false
                    val viewModel = payload as MyViewModel
                    val replacedJob = viewModel.job
                    // Cancelling the old job first stops it running beside the new one that
                    // replaces it.
                    replacedJob?.cancel()
                    val job = viewModel.viewModelScope.launch(block = StateUpdateCoroutine(viewModel))
                    // Stored so that the next resume after a pause can cancel it.
                    viewModel.job = job
                    viewModel.refreshAdFreeState()
                }
            }
            1 -> {
                val context = target as Context
                val overlayEnabled = payload as MutableState<Boolean>
                // Logging runs for every event, but only ON_RESUME re-syncs overlayEnabled with
                // the context.
                AppLogger.instance.tag("SettingsDebug")
                AppLogger.logWarning(event)
                if (event == Lifecycle.Event.ON_RESUME) {
                    syncOverlayState(context, overlayEnabled, "onResume")
                }
            }
            2 -> {
                val view = payload as View
                // Device info is reloaded on every resume, the first one included, and not only
                // after a pause.
                if (event == Lifecycle.Event.ON_RESUME) {
                    loadDeviceInfo(target as DeviceInfoViewModel, view)
                }
            }
            // The lifecycle controller's observer: its job ends with the lifecycle. The controller
            // itself is internal to androidx.lifecycle.
            3 -> if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) (payload as Job).cancel()
            // Turns a pending wait into a one-time signal. On the first resume after
            // awaitingSystemPrintReturn was set, that flag becomes false and systemPrintReturned
            // becomes true; later resumes change nothing until the wait is set again.
            4 -> {
                val awaitingSystemPrintReturn = target as MutableState<Boolean>
                val systemPrintReturned = payload as MutableState<Boolean>
                if (event == Lifecycle.Event.ON_RESUME) {
                    val labels = statusLabels
                    if (awaitingSystemPrintReturn.value) {
                        awaitingSystemPrintReturn.value = false
                        systemPrintReturned.value = true
                    }
                }
            }
            else -> {
                // Every kind outside 0 to 4 lands here. It uses the same pause-then-resume pattern
                // as kind 0, but it clears the menu cache instead of restarting a job.
                val pausedAfterComposition = target as Ref.BooleanRef
                if (event == Lifecycle.Event.ON_PAUSE) {
                    pausedAfterComposition.element = true
                    return
                }
                if (event == Lifecycle.Event.ON_RESUME && pausedAfterComposition.element) {
                    pausedAfterComposition.element = false
                    (payload as MenuViewModel).clearCache()
                }
            }
        }
    }
}
