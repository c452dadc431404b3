/*
 * Turns a chosen device or a picker result into a view model call, with the action picked by kind.
 * Kind 0 connects to a device, and kinds 1 to 3 forward picked documents, photos or videos.
 */
package app.quicktransfer.ui

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import app.transfer.DeviceInfo
import kotlinx.coroutines.launch

class TransferUrisHandler(
    private val viewModel: QuickTransferViewModel,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val device = p1 as DeviceInfo
                // receiverConnect runs in viewModelScope, so invoke returns at once and the work
                // is tied to the view model's lifetime.
                viewModel.viewModelScope.launch { viewModel.receiverConnect(device) }
            }
            1 -> {
                val uris = p1 as List<Uri>
                QuickTransferViewModel.logPickerResult(uris.size, "document")
                // The picker result is logged even when empty. Only a non-empty selection reaches
                // onFilesPicked.
                if (uris.isNotEmpty()) viewModel.onFilesPicked(uris)
            }
            2 -> {
                val uris = p1 as List<Uri>
                QuickTransferViewModel.logPickerResult(uris.size, "photo")
                if (uris.isNotEmpty()) viewModel.onFilesPicked(uris)
            }
            else -> {
                // Kind 3 and any other unmatched value are treated as video.
                val uris = p1 as List<Uri>
                QuickTransferViewModel.logPickerResult(uris.size, "video")
                if (uris.isNotEmpty()) viewModel.onFilesPicked(uris)
            }
        }
    }
}
