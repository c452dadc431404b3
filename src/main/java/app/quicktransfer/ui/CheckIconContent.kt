/*
 * Draws a check-circle icon with 16 dp padding on every side, tinted with theme colour k and given
 * no content description, so accessibility services pass over it.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

object CheckIconContent {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.CheckCircle,
            contentDescription = null,
            modifier = Modifier.padding(16.dp),
            tint = AppColors.k
        )
    }
}
