/*
 * Draws the cleaning-services icon at 30 dp, tinted with the primary accent and centred in a Box,
 * and keeps one shared instance in its companion.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CleaningServices
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

class CleaningIconLambda {
    @Composable
    operator fun invoke() {
        Box(contentAlignment = Alignment.Center) {
            // A null content description marks the icon as decorative, so accessibility services
            // skip it.
            Icon(
                imageVector = Icons.Filled.CleaningServices,
                contentDescription = null,
                modifier = Modifier.size(30.dp),
                tint = AppColors.accentPrimary
            )
        }
    }

    companion object {
        @JvmField
        val instance: CleaningIconLambda = CleaningIconLambda()
    }
}
