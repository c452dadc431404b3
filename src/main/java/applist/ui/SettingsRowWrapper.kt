/*
 * Holds row parameters and, when invoked in composition, renders them through one of two row
 * composables chosen by variant.
 */
package applist.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import app.homework.ui.LearningImportOption

class SettingsRowWrapper(
    private val changedFlags: Int,
    private val variant: Int,
    private val iconTint: Color,
    private val accentColor: Color,
    private val icon: ImageVector,
    private val title: String,
    private val subtitle: String,
    private val onClick: () -> Unit,
    private val clickable: Boolean,
) {
    @Composable
    operator fun invoke() {
        // Only variant 0 maps to SystemManagementRow; any other value, such as 1 or -1, falls
        // through to LearningImportOption.
        if (variant == 0) {
            SystemManagementRow(
                icon = icon,
                iconTint = iconTint,
                accentColor = accentColor,
                title = title,
                subtitle = subtitle,
                clickable = clickable,
                onClick = onClick,
            )
        } else {
            // The same fields appear under other names here: accentColor becomes
            // iconContainerColor, subtitle becomes supportingText and clickable becomes enabled.
            LearningImportOption(
                icon = icon,
                iconTint = iconTint,
                iconContainerColor = accentColor,
                title = title,
                supportingText = subtitle,
                enabled = clickable,
                onClick = onClick,
            )
        }
    }
}
