package app.quicktransfer.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.transfer.DeviceInfo

// Re-runs RadarDeviceNode with the captured arguments when its scope is recomposed.
class ComposableUpdateLambda(val state: DeviceInfo, val selected: Boolean, val enabled: Boolean, val fraction: Float, val onClick: () -> Unit, val modifier: Modifier, val flags: Int) {
    @Composable
    operator fun invoke() {
        // Each call reuses the values captured at construction, so changed arguments need a new
        // instance.
        RadarDeviceNode(state, selected, enabled, fraction, onClick, modifier)
    }
}
