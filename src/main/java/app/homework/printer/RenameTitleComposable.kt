/*
 * Shows a fixed rename-printer heading in the primary text color at semi-bold weight.
 */
package app.homework.printer

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppColors

@Composable
private fun RenameTitle() {
    Text(
        "重命名打印机",
        color = AppColors.textPrimary,
        fontWeight = FontWeight.SemiBold,
    )
}
