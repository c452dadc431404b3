/*
 * Picks one status visual for a receive operation: a finished-state icon, a waiting sensor icon,
 * or a progress spinner, each with 10 dp padding.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Sensors
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * Terminal flags take precedence over isWaiting; error and cancelled share an error icon and tint,
 * while complete shows the check icon and success tint.
 */
@Composable
fun ReceiveStatusIcon(
    isComplete: Boolean,
    hasError: Boolean,
    isCancelled: Boolean,
    isWaiting: Boolean
) {
    if (isComplete || hasError || isCancelled) {
        // A cancelled receive is shown the same as an error, even when isComplete is also true.
        val failed = hasError || isCancelled
        Icon(
            imageVector = if (failed) Icons.Default.Error else Icons.Default.CheckCircle,
            contentDescription = null,
            modifier = Modifier.padding(10.dp),
            tint = if (failed) AppColors.error else AppColors.success
        )
    } else if (isWaiting) {
        // Reached only when none of the three terminal flags is set; the accent tint keeps it
        // distinct from both success and error.
        Icon(
            imageVector = Icons.Default.Sensors,
            contentDescription = null,
            modifier = Modifier.padding(10.dp),
            tint = AppColors.accent
        )
    } else {
        // This is the fallback when the state is neither terminal nor waiting; no progress value
        // is passed, so the spinner is indeterminate.
        CircularProgressIndicator(
            modifier = Modifier.padding(10.dp),
            color = AppColors.primary,
            strokeWidth = 3.dp
        )
    }
}
