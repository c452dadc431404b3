/*
 * Renders the transfer history list with multi-select deletion, the per-session and per-file
 * cards, and formats byte counts for display. TransferHistoryScreen keeps the selection mode, the
 * set of selected ids and the confirm dialog flag as remembered state. It passes them to the top
 * bar and content through callbacks. Deletes go to the view model only after the dialog is
 * confirmed. Session cards collect their files from a flow the view model gives for each session.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.navigation.PopBackStackAction
import app.theme.AppColors
import app.transfer.ContentItem
import app.transfer.TransferFile
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

@Composable
fun TransferHistoryScreen(viewModel: QuickTransferViewModel, navController: PopBackStackAction) {
    val sessions by viewModel.sessions.collectAsState()
    var isSelectionMode by remember { mutableStateOf(false) }
    var selectedIds by remember { mutableStateOf(setOf<String>()) }
    var showDeleteConfirmDialog by remember { mutableStateOf(false) }
    
    // True only when the list is not empty and the selection size equals the session count, so
    // with no sessions the toggle selects instead of clearing.
    val allSelected = sessions.isNotEmpty() && selectedIds.size == sessions.size
    
    // Drop selections whose sessions no longer exist
    LaunchedEffect(sessions) {
        // Outside selection mode the set is left untouched here.
        if (isSelectionMode) {
            val currentIds = sessions.map { it.id }.toSet()
            // Intersecting with live ids keeps the count comparable to sessions.size; e.g. 3
            // selected, one removed elsewhere, leaves 2.
            selectedIds = selectedIds.intersect(currentIds)
            // If every selected session vanished, selection mode ends instead of showing zero
            // selected.
            if (selectedIds.isEmpty()) isSelectionMode = false
        }
    }
    
    // Confirming deletes the selected ids first, then closes the dialog and resets mode and
    // selection; dismissing closes it but keeps the selection.
    if (showDeleteConfirmDialog) {
        AlertDialog(
            onDismissRequest = { showDeleteConfirmDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.deleteSessions(selectedIds)
                    showDeleteConfirmDialog = false
                    isSelectionMode = false
                    selectedIds = emptySet()
                }) { Text("刪除") }
            },
            dismissButton = { TextButton(onClick = { showDeleteConfirmDialog = false }) { Text("取消", color = Color.Gray) } },
            title = { Text("刪除歷史記錄") },
            text = { Text("已選擇 ${selectedIds.size} 項。此操作不可恢復。一旦歷史記錄被刪除，您將無法重新發送這些檔案或在當前設備上重新查看。") },
            shape = RoundedCornerShape(22.dp),
            containerColor = AppColors.Surface
        )
    }
    
    // Select-all clears the set when everything is selected and otherwise selects every current
    // session id; exiting selection mode also empties the set, and the content can set both values
    // directly through its callbacks.
    Scaffold(topBar = { TransferHistoryTopBar(isSelectionMode, onEnterSelectionMode = { isSelectionMode = true }, onExitSelectionMode = { isSelectionMode = false; selectedIds = emptySet() }, selectedCount = selectedIds.size, allSelected = allSelected, onSelectAllToggle = { selectedIds = if (allSelected) emptySet() else sessions.map { it.id }.toSet() }, onDeleteClick = { showDeleteConfirmDialog = true }, onNavigateBack = { navController.invoke() }) }, containerColor = AppColors.Background, content = { innerPadding -> TransferHistoryContent(innerPadding, sessions, isSelectionMode, selectedIds, onSelectedIdsChange = { selectedIds = it }, isSelectionModeChange = { isSelectionMode = it }, viewModel = viewModel) })
}

@Composable
fun HistorySessionItem(session: ContentItem, viewModel: QuickTransferViewModel, isSelectionMode: Boolean, isSelected: Boolean, onToggleSelection: () -> Unit, onEnterSelectionMode: () -> Unit) {
    // The flow is requested again on each recomposition of this item, not remembered, and then
    // collected as state.
    val filesFlow = viewModel.getSessionFiles(session.id)
    val files = filesFlow.collectAsState()
    // Whole-card taps toggle selection only in selection mode; otherwise the card itself gets no
    // click handler here.
    val containerModifier = if (isSelectionMode) Modifier.clickable { onToggleSelection.invoke() } else Modifier
    
    Surface(modifier = Modifier.fillMaxWidth().then(containerModifier), shape = RoundedCornerShape(14.dp), color = AppColors.Surface, border = BorderStroke(1.dp, AppColors.BorderSoft))
    {
        HistorySessionItemContent(session, isSelectionMode, isSelected, onToggleSelection, onEnterSelectionMode, files, viewModel)
    }
}

@Composable
fun ReceivedFileRow(file: TransferFile, viewModel: QuickTransferViewModel) {
    // The composition's context is read here and handed to the row content.
    val context = LocalContext.current

    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = AppColors.SurfaceVariant, border = BorderStroke(1.dp, AppColors.BorderSoft))
    {
        ReceivedFileRowContent(file, viewModel, context)
    }
}

/**
 * Picks the unit by 1024-based thresholds: under 1024 shows raw bytes, KB uses integer division
 * (1536 gives 1 KB), MB one decimal (5242880 gives 5.0 MB), GB two decimals.
 */
fun formatFileSize(size: Long): String {
    return when {
        size < 1024L -> "$size B"
        size < 1024L * 1024L -> "${size / 1024} KB"
        // String.format uses the default locale, so the decimal separator may be a comma.
        size < 1024L * 1024L * 1024L -> String.format("%.1f MB", size.toDouble() / (1024.0 * 1024.0))
        else -> String.format("%.2f GB", size.toDouble() / (1024.0 * 1024.0 * 1024.0))
    }
}
