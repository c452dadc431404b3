/*
 * Shows the back-arrow icon tinted with CodeColor, labelled with its content description "返回".
 */
package monitor.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon

internal object BackIconLambda {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        Icon(Icons.Default.ArrowBack, "返回", tint = CodeColor)
    }
}
