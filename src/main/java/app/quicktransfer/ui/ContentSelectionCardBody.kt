package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * Inside of the content-selection card: the headline for the current selection and, once files
 * are chosen, how many there are and their total size. Selection counts as active once a target
 * device is chosen.
 */
@Composable
internal fun LazyItemScope.ContentSelectionCardBody(state: QuickTransferUiState) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        ContentSelectionHeader(selectionActive = state.selectedTarget != null, selectionModel = state)
        if (state.selectedFiles.isNotEmpty()) {
            Text(
                text = "已选择 ${state.selectedFiles.size} 项 · ${formatFileSize(state.selectedFilesTotalSize)}",
                color = AppColors.TextSecondary,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
