/*
 * Title content laid out in one vertically centred Row: a 22 dp settings icon, an 8 dp gap, then
 * the title text in titleLarge, coloured by settingsTitleColor.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object SettingsTitleRowLambda {
    val instance: @Composable (() -> Unit) = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null contentDescription keeps the icon out of accessibility reading, so the Text
            // next to it is the only label spoken.
            Icon(
                Icons.Default.Settings,
                contentDescription = null,
                modifier = Modifier.size(22.dp)
            )
            Spacer(Modifier.width(8.dp))
            Text(
                "探针设置",
                color = settingsTitleColor,
                style = MaterialTheme.typography.titleLarge
            )
        }
    }
}
