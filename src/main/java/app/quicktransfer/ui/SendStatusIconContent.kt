/*
 * Renders a send-status glyph inside 10 dp padding, chosen from the two flags. It shows either a
 * check-circle icon tinted AppColors.success or a circular spinner in AppColors.progress with a 3
 * dp stroke.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * The icon passes a null contentDescription, so accessibility services announce nothing for it.
 */
@Composable
internal fun SendStatusIconContent(
    inProgress: Boolean,
    success: Boolean
) {
    when {
        inProgress || success -> Icon(
            imageVector = Icons.Default.CheckCircle,
            contentDescription = null,
            modifier = Modifier.padding(10.dp),
            tint = AppColors.success
        )

        else -> CircularProgressIndicator(
            color = AppColors.progress,
            modifier = Modifier.padding(10.dp),
            strokeWidth = 3.dp
        )
    }
}
