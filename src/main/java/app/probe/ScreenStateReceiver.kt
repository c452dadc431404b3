/*
 * Tracks screen state for the probe engine from system broadcasts. Screen off sets the engine's
 * screenOff flag. Screen on and user unlock clear the flag and launch refreshProbe on the engine's
 * own scope, so the refresh runs asynchronously after onReceive returns.
 */
package app.probe

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import logging.AppLogger
import app.probe.engine.refreshProbe
import com.dalvovio.feature.monitor.service.ActivityProbeService
import kotlinx.coroutines.launch

class ScreenStateReceiver(private val service: ActivityProbeService) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action

        // Any other broadcast action falls through with no effect.
        when (action) {
            Intent.ACTION_SCREEN_OFF -> {
                AppLogger.printer.logWarning()
                val engine = service.engine
                AppLogger.printer.logWarning()
                engine.screenOff = true
            }

            Intent.ACTION_SCREEN_ON -> {
                AppLogger.printer.logWarning()
                val engine = service.engine
                AppLogger.printer.logWarning()
                engine.screenOff = false
                // The refresh is launched rather than awaited because onReceive runs on the main
                // thread and cannot suspend.
                engine.scope.launch {
                    engine.refreshProbe()
                }
            }

            // Both screen on and unlock trigger a refresh, so turning the screen on and then
            // unlocking can refresh twice.
            Intent.ACTION_USER_PRESENT -> {
                AppLogger.printer.logWarning()
                val engine = service.engine
                AppLogger.printer.logWarning()
                engine.screenOff = false
                engine.scope.launch {
                    engine.refreshProbe()
                }
            }
        }
    }


}
