/*
 * Renders a fixed Chinese heading as a composable Text, using the app's primary text color and
 * semi-bold weight.
 */
package app.homework.printer

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppColors

@Composable
fun PrintRecordTitleLambda() {
    Text(
        text = "打印记录",
        color = AppColors.textPrimary,
        fontWeight = FontWeight.SemiBold
    )
}
