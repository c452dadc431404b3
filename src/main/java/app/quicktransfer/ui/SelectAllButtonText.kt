/*
 * Labels the select-all toggle, choosing its text from the selectAll flag and always using the
 * accent colour.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.theme.AppColors

@Composable
fun RowScope.SelectAllButtonText(selectAll: Boolean) {
    Text(if (selectAll) "取消全选" else "全选", color = AppColors.Accent)
}
