package app.settings.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Draws a back-arrow icon whose content description reads "back", with no click handling of its
 * own.
 */
@Composable internal fun LegalBackIcon() { Icon(Icons.Default.ArrowBack, "返回") }
