/*
 * Switches between two top bars based on isSelectionMode. The bar keeps no state, so the caller
 * owns the mode, the selected count and the all-selected flag, and must update them from the
 * callbacks.
 */
package app.quicktransfer.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Checklist
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

/**
 * Top bar of the transfer history. Outside selection mode it shows back and a button entering
 * selection mode; in selection mode it shows the selected count, select-all and delete.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TransferHistoryTopBar(
    isSelectionMode: Boolean,
    onEnterSelectionMode: () -> Unit,
    onExitSelectionMode: () -> Unit,
    selectedCount: Int,
    allSelected: Boolean,
    onSelectAllToggle: () -> Unit,
    onDeleteClick: () -> Unit,
    onNavigateBack: () -> Unit,
) {
    // Each branch builds a whole TopAppBar, so switching modes swaps the title, navigation icon
    // and actions together.
    if (isSelectionMode) {
        // The title shows selectedCount exactly as passed in. The select-all button changes its
        // label based on allSelected, but both labels call the same onSelectAllToggle. The caller
        // must decide whether that call selects everything or clears the selection.
        TopAppBar(
            title = { Text("已选择 $selectedCount 项") },
            navigationIcon = {
                IconButton(onClick = onExitSelectionMode) { Icon(Icons.Default.Close, contentDescription = "取消") }
            },
            actions = {
                TextButton(onClick = onSelectAllToggle) { Text(if (allSelected) "取消全选" else "全选") }
                // Delete is only offered while something is selected.
                IconButton(onClick = onDeleteClick, enabled = selectedCount > 0) {
                    Icon(Icons.Default.Delete, contentDescription = "删除")
                }
            },
        )
    } else {
        // Here the navigation icon leaves the screen through onNavigateBack. In selection mode,
        // the close icon only leaves the mode.
        TopAppBar(
            title = { Text("传输记录") },
            navigationIcon = {
                IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
            },
            actions = {
                IconButton(onClick = onEnterSelectionMode) { Icon(Icons.Default.Checklist, contentDescription = "选择") }
            },
        )
    }
}
