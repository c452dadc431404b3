/*
 * Shows a message above a rounded button that asks the view model to refresh, stacked in a padded
 * column with 8dp spacing.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import com.dalvovio.feature.settings.ui.CacheManagementViewModel

@Composable
fun CacheMessageContent(message: String, viewModel: CacheManagementViewModel) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(text = message, color = AppColors.textColor)
        // The method reference calls refresh with no arguments on each tap, so this composable
        // holds no state of its own.
        Button(
            onClick = viewModel::refresh,
            shape = RoundedCornerShape(13.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = AppColors.primary,
            ),
        ) {
            // The label comes from ScopedComposableLambda.buttonLambda, which is handed the
            // button's RowScope receiver.
            ScopedComposableLambda.buttonLambda(this)
        }
    }
}
