/*
 * Emits a titled permission list into the caller's column: a heading, then one row per item. It
 * adds no layout of its own, so spacing and padding come from the enclosing column.
 */
package app.settings.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

class PermissionListContent(
    private val items: List<PermissionBrief>
) : @androidx.compose.runtime.Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Text(
            text = "权限清单",
            fontWeight = FontWeight.SemiBold,
            color = LegalScreens.titleColor,
            style = MaterialTheme.typography.titleSmall
        )
        items.forEachIndexed { index, item ->
            if (index > 0) {
                Spacer(modifier = Modifier.fillMaxWidth().height(1.dp).background(AppColors.dividerColor))
            }
            LegalScreens.PermissionItemRow(item = item)
        }
    }
}
