/*
 * Supplies the top bar pieces of the cloud detail screen: the title, a back button, the
 * more-button actions and the menu content. State arrives as star-projected State and MutableState
 * and each piece casts it back: the title and menu read the value with a safe cast to
 * DetailUiState, while the actions entry point casts the flags without checks before handing them
 * to DetailTopBarActions. The menu only changes shared flags or calls the view model, and the
 * screen reads the flags to show its dialogs.
 */
package app.homework.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import com.dalvovio.feature.homework.ui.CloudHomeworkDetailViewModel

/** Title of the cloud detail bar: the item's title once loaded. */
@Composable
fun CloudHomeworkDetailTitle(state: State<*>) {
    // A value that is not a DetailUiState, or a detail not yet loaded, gives the fallback title
    // instead of failing.
    val detail = (state.value as? DetailUiState)?.detail
    Text(detail?.item?.title ?: "学习资料", maxLines = 1, overflow = TextOverflow.Ellipsis, color = AppColors.inkPrimary)
}

/** Back button of a top bar. */
@Composable
fun BackNavigationIcon(navigator: () -> Unit) {
    IconButton(onClick = navigator) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回", tint = AppColors.inkPrimary)
    }
}

/** The "more" button of the cloud detail bar with its menu; see [DetailTopBarActions]. */
@Suppress("UNCHECKED_CAST")
@Composable
fun RowScope.CloudHomeworkDetailActions(
    menuExpanded: MutableState<*>,
    editorVisible: MutableState<*>,
    deleteConfirm: MutableState<*>,
    state: State<*>,
    viewModel: CloudHomeworkDetailViewModel,
) {
    // These casts do not check element types, so a flag holding another type fails only when it is
    // read or written later; Content runs with DetailTopBarActions as its receiver.
    with(
        DetailTopBarActions(
            menuExpanded as MutableState<Boolean>,
            editorVisible as MutableState<Boolean>,
            deleteConfirm as MutableState<Any?>,
            state as State<Any?>,
            viewModel,
        )
    ) { Content() }
}

/**
 * Items of the detail bar's menu. Each closes the menu first; edit and delete only raise their
 * dialog flags, which the screen reads.
 */
@Composable
internal fun ScreenContentLambda(
    menuExpanded: MutableState<Boolean>,
    editorVisible: MutableState<Boolean>,
    deleteConfirm: MutableState<Any?>,
    state: State<Any?>,
    viewModel: CloudHomeworkDetailViewModel,
) {
    val ui = state.value as? DetailUiState
    val item = ui?.detail?.item
    // With no ui state the item is null, so enabled is false; otherwise edit, toggle and delete
    // also wait until no save or bundle is running.
    val enabled = item != null && ui?.busy != true
    Surface(shape = RoundedCornerShape(14.dp), color = AppColors.panel, shadowElevation = 6.dp) {
        Column(modifier = Modifier.width(168.dp).padding(vertical = 4.dp)) {
            // Each row clears menuExpanded before acting, so the popup closes even when the action
            // opens a dialog.
            DropdownMenuItem(text = { Text("编辑") }, enabled = enabled, onClick = {
                menuExpanded.value = false
                editorVisible.value = true
            })
            // Export needs only a loaded detail, not the busy check the other rows use.
            DropdownMenuItem(text = { Text("导出 PDF") }, enabled = ui?.detail != null, onClick = {
                menuExpanded.value = false
                viewModel.requestExport()
            })
            // Only the exact status "COMPLETED" shows the label for returning to pending; any
            // other status, or no item, shows the label for marking completed.
            DropdownMenuItem(text = { Text(if (item?.status == "COMPLETED") "标为待处理" else "标记已完成") }, enabled = enabled, onClick = {
                menuExpanded.value = false
                viewModel.toggleCompleted()
            })
            DropdownMenuItem(text = { Text("删除", color = AppColors.statusFailed) }, enabled = enabled, onClick = {
                menuExpanded.value = false
                deleteConfirm.value = true
            })
        }
    }
}
