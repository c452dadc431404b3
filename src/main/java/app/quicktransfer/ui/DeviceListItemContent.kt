/*
 * Wraps a device's status card in a full-width surface with rounded corners and an outline, so it
 * can be used as a lazy list item. Every flag and callback is passed on unchanged.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.transfer.DeviceInfo

@Composable
internal fun LazyItemScope.DeviceListItemContent(
    device: DeviceInfo,
    connected: Boolean,
    paired: Boolean,
    pending: Boolean,
    connecting: Boolean,
    enabled: Boolean,
    onSendClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        color = AppColors.surface,
        border = BorderStroke(1.dp, AppColors.outline),
    ) {
        // These arguments are positional and follow DeviceCardContent's parameter order, which
        // differs from this function's own order. Reordering either signature would silently swap
        // same-typed flags or callbacks.
        DeviceCardContent(connected, paired, pending, connecting, onSendClick, onCancelClick, enabled, device)
    }
}
