/*
 * Runs one of the overlay's actions when invoked as a plain function. Type 0 stops the service.
 * Any other type copies a text summary of the engine's current activity to the clipboard, gives a
 * short vibration and shows a toast. When no activity is current, those other types do nothing.
 */
package app.probe

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.widget.Toast
import logging.AppLogger
import app.probe.engine.ProbeSource
import com.dalvovio.feature.monitor.service.ActivityProbeService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ProbeServiceAction(
    private val service: ActivityProbeService,
    private val type: Int
) : () -> Unit {
    override fun invoke() {
        when (type) {
            // Type 0 returns at once, so the copy code below serves every other type value.
            0 -> {
                service.stopSelf()
                return
            }
        }

        val engine = service.engine
        val currentActivity = engine.flows.value
        if (currentActivity == null) {
            return
        }

        // The lines give package, class (placeholder when null), the timestamp read as epoch
        // milliseconds in local time, and a source label that differs for
        // ProbeSource.CACHED_CLASS.
        val formattedText = buildString {
            append("包名: ${currentActivity.packageName}\n")
            append("类名: ${currentActivity.className ?: "系统未返回类名"}\n")
            append("时间: ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(currentActivity.timestamp))}\n")
            append(
                "来源: ${if (currentActivity.source == ProbeSource.CACHED_CLASS) {
                    "Activity 实时探针（最近识别类名）"
                } else {
                    "Activity 实时探针"
                }}\n"
            )
        }

        val clipboardManager = service.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText("probe_info", formattedText))
        // A failure here, including a null VibratorManager hitting the !!, only logs a trace, and
        // the toast below still shows.
        runCatching {
            // API 31 and later obtain the vibrator through VibratorManager; older versions use the
            // deprecated direct service.
            val vibrator = if (Build.VERSION.SDK_INT >= 31) {
                val vibratorManager =
                    service.getSystemService(VibratorManager::class.java)
                vibratorManager!!.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                service.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
            vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE))
        }.onFailure {
            AppLogger.printer.logTrace()
        }
        Toast.makeText(service, "已复制 Activity 信息", Toast.LENGTH_SHORT).show()
    }

}
