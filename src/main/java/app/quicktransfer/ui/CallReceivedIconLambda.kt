/*
 * Supplies a fixed composable that draws the filled CallReceived icon with 13 dp padding and the
 * app's icon tint.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CallReceived
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

object CallReceivedIconLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The null content description leaves the icon without accessibility text.
        Icon(
            Icons.Default.CallReceived,
            null,
            Modifier.padding(13.dp),
            AppColors.iconTint
        )
    }
}
