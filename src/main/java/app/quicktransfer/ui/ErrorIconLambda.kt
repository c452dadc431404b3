/*
 * Provides one shared composable that draws the filled error icon with 18 dp padding, tinted with
 * the app's error colour; callers reuse the companion's instance.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

fun interface ErrorIconLambda : @Composable () -> Unit {
    companion object {
        /**
         * contentDescription is null, so accessibility services treat the icon as decorative.
         */
        val instance: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Default.Error,
                contentDescription = null,
                modifier = Modifier.padding(18.dp),
                tint = AppColors.errorColor,
            )
        }
    }

    @Composable
    override fun invoke()
}
