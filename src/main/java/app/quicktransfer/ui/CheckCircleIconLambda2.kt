/*
 * Draws the filled check-circle icon in the accent color with 18 dp of padding, as a composable
 * function object.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

object CheckCircleIconLambda2 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // With a null contentDescription, accessibility services treat the icon as decorative and
        // announce nothing for it.
        androidx.compose.material3.Icon(
            imageVector = Icons.Default.CheckCircle,
            contentDescription = null,
            modifier = Modifier.padding(18.dp),
            tint = AppColors.accent,
        )
    }

}
