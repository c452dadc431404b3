/*
 * Holds a composable lambda that shows a fixed short label in small, primary-colored text, padded
 * 8dp horizontally and 4dp vertically.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * As a top-level val, one lambda instance is shared by every caller instead of being created each
 * time.
 */
internal val WaitingInviteTextLambda: @Composable () -> Unit
= {
        Text(
            text = "\u7b49\u5f85\u9080\u8bf7",
            style = MaterialTheme.typography.labelSmall,
            color = AppColors.primary,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        )
    }
