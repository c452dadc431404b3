/*
 * Draws the more-menu of a cloud item's detail as a rounded panel of four rows. The caller
 * computes which rows are enabled and what each tap does, and the composable keeps no state of its
 * own, so any change to rename or delete rules belongs to the caller.
 */
package app.homework.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import com.dalvovio.feature.homework.cloud.CloudItem

/**
 * More-menu of the cloud homework detail: rename, details and delete. Each item closes the menu
 * through its own callback; [onExpandChange] closes it without an action.
 */
@Composable
fun CloudDetailMoreMenu(
    item: CloudItem?,
    canRename: Boolean,
    canDelete: Boolean,
    onExpandChange: () -> Unit,
    onRequestRename: () -> Unit,
    onRequestDelete: () -> Unit,
    onRequestMetadata: () -> Unit,
) {
    Surface(shape = RoundedCornerShape(14.dp), color = AppColors.panel, shadowElevation = 6.dp) {
        Column(modifier = Modifier.width(168.dp).padding(vertical = 4.dp)) {
            DropdownMenuItem(text = { Text("重命名") }, enabled = canRename, onClick = onRequestRename)
            // Details depends only on a loaded item, unlike rename and delete, whose flags the
            // caller passes in; with a null item this row is greyed out.
            DropdownMenuItem(text = { Text("详细信息") }, enabled = item != null, onClick = onRequestMetadata)
            DropdownMenuItem(text = { Text("删除", color = AppColors.statusFailed) }, enabled = canDelete, onClick = onRequestDelete)
            // Cancel has no enabled flag, so it stays tappable even when every action above it is
            // disabled.
            DropdownMenuItem(text = { Text("取消") }, onClick = onExpandChange)
        }
    }
}
