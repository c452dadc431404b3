/*
 * Wraps the device-info copy as a () -> Unit object, and each call passes the stored view model
 * and clipboard manager to copyDeviceInfo.
 */
package deviceinfo.ui

import androidx.compose.ui.platform.ClipboardManager
import com.dalvovio.feature.deviceinfo.ui.DeviceInfoViewModel

class CopyEnvironmentInfoAction(
    private val viewModel: DeviceInfoViewModel,
    private val clipboardManager: ClipboardManager,
) : () -> Unit {
    override operator fun invoke() { copyDeviceInfo(viewModel, clipboardManager) }
}
