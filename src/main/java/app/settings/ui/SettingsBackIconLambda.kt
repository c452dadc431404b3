/*
 * Back-arrow icon content kept as one shared composable lambda, with a spoken content description
 * for accessibility services.
 */
package app.settings.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object SettingsBackIconLambda {
    val instance: @Composable (() -> Unit) = {
        Icon(Icons.Default.ArrowBack, contentDescription = "返回")
    }
}
