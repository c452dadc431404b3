/*
 * Adds one compact settings row inside a Column, labelled as an Activity probe with a bug icon and
 * tool accent colours, that passes taps to onClick.
 */
package app.settings.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.runtime.Composable

import app.theme.AppColors

@Composable
internal fun ColumnScope.DeveloperToolsContent(onClick: () -> Unit) {
    CompactSettingsRow(Icons.Default.BugReport, "Activity 探针", null, AppColors.ToolAccent, AppColors.ToolAccentContainer, onClick)
}
