/*
 * Reusable composable slot that draws the filled back-arrow icon, with a fixed content description
 * for accessibility.
 */
package app.insight.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val BackIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.ArrowBack,
        contentDescription = "返回"
    )
}
