/*
 * Helpers for the activity monitor screen: dp spacers, a rounded clip, a check of the system's
 * accessibility and overlay settings that fills two Compose states, and composable slots that are
 * built once.
 */
package monitor.ui

import android.content.ComponentName
import android.content.Context
import android.provider.Settings
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.dalvovio.feature.monitor.service.ActivityProbeService

@Composable
internal fun verticalSpace(height: Int) = Spacer(Modifier.height(height.dp))

@Composable
internal fun horizontalSpace(width: Int) = Spacer(Modifier.width(width.dp))

internal fun Modifier.clipRounded(radius: Int): Modifier = clip(RoundedCornerShape(radius.dp))

/** True when the user has switched the probe on in the accessibility settings. */
internal fun isProbeServiceEnabled(context: Context): Boolean {
    // The setting lists enabled services as flattened component names joined by ':'. A null value
    // means none are enabled.
    val enabled = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES) ?: return false
    val component = ComponentName(context, ActivityProbeService::class.java)
    // Each entry is unflattened before the comparison, so both the short form (package/.Class) and
    // the full class name match. Entries that cannot be parsed give null and never match.
    return enabled.split(':').any { ComponentName.unflattenFromString(it) == component }
}

/** Re-reads whether the probe service is enabled and whether overlays are allowed. */
internal fun refreshStatus(context: Context, running: MutableState<Boolean>, shellOk: MutableState<Boolean>) {
    running.value = isProbeServiceEnabled(context)
    // shellOk receives the draw-over-other-apps permission.
    shellOk.value = Settings.canDrawOverlays(context)
}

/** Cached composable slots of the monitor screen. */
internal object PrivacyComposables {
    /**
     * These lambdas live in an object, so they are created once and every use passes the same
     * instances.
     */
    val navigationIcon: @Composable () -> Unit = { BackIconLambda() }
    val topBarTitle: @Composable () -> Unit = { TitleLambda() }
    val previewContent: @Composable () -> Unit = { MonitorLambda.paymentLambda() }
}
