/*
 * Builds the quick-transfer list. The tab and top-bar rows come first, and the send actions appear
 * only outside app-share mode. Last comes either an empty placeholder or one row per selected
 * file.
 */
package app.quicktransfer.ui

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.transfer.TransferController
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

fun LazyListScope.TransferListBuilder(
    controller: TransferController,
    uiState: State<QuickTransferUiState>,
    selection: MutableState<Set<String>>,
    viewModel: QuickTransferViewModel,
    selectionMode: MutableState<Boolean>,
    pickerLauncher: ManagedActivityResultLauncher<*, *>,
) {
    item {
        SendTypeTabsContent(controller, uiState)
    }
    item {
        TopBarActionsContent(selection, uiState, viewModel)
    }
    if (!uiState.value.isAppShareMode) {
        item {
            SendActionsContent(selectionMode, uiState, controller, viewModel, pickerLauncher)
        }
    }
    // An empty selection shows a single placeholder row instead of any file rows.
    if (uiState.value.selectedFiles.isEmpty()) {
        item {
            EmptyFilesContent(uiState)
        }
    } else {
        val files = uiState.value.selectedFiles
        // Kind 0 renders each row as a selected file, so these entries must be TransferFile
        // values.
        items(
            count = files.size,
            itemContent = { i -> TransferItemsContent(0, files, i) },
        )
    }
}
