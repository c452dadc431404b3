/*
 * Composable that shows the fixed version line in bodySmall type, coloured by versionTextColor and
 * padded 12 dp left and right and 10 dp top and bottom.
 */
package app.settings.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object LegalVersionTextLambda {
    val instance: @Composable (() -> Unit) = {
        Text(
            "当前版本 1.2.4",
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            color = versionTextColor,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
