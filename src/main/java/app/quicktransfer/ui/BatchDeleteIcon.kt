/*
 * Draws the delete icon. The tint is the danger colour while the selection set holds at least one
 * item, and muted when it is empty.
 */
package app.quicktransfer.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.theme.AppColors

@Composable
fun BatchDeleteIcon(
    selectedItems: MutableState<out Set<Any>>,
) {
    Icon(
        Icons.Default.Delete, contentDescription = "批量删除",
        tint = if (selectedItems.value.isNotEmpty()) AppColors.Danger else AppColors.Muted,
    )
}
