/*
 * Wraps a DeviceInfo, a modifier and a click callback in a parameterless composable that renders
 * DeviceInfoContent with them, passing the callback through as the copy action.
 */
package deviceinfo.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import deviceinfo.model.DeviceInfo

private class DeviceInfoScreenUpdater(
    val info: DeviceInfo,
    val modifier: Modifier,
    val onClick: () -> Unit,
    val changedFlags: Int,
    val kind: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        DeviceInfoContent(
            deviceInfo = info,
            modifier = modifier,
            onCopy = onClick
        )
    }
}
