/*
 * Groups a Screen with a text label and a vector icon for one top-level entry.
 */
package app.navigation

import androidx.compose.ui.graphics.vector.ImageVector
import app.screens.Screen

data class TopLevelItem(
    val screen: Screen,
    val label: String,
    val icon: ImageVector,
)
