/*
 * Draws the heading of the about page as one centred column with three texts: the title, the
 * subtitle and the version line. Colours come from the settings palette, and text sizes come from
 * the Material type scale.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Head of the about page: app name, what it is, and the version. */
@Composable
fun AboutHeader(title: String, subtitle: String, versionName: String, modifier: Modifier = Modifier) {
    // fillMaxWidth comes after the caller's modifier, so the column fills its parent and the
    // horizontal centring has room to work. Texts sit 4dp apart.
    Column(
        modifier = modifier.fillMaxWidth().padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(title, color = TextPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleLarge)
        Text(subtitle, color = TextSecondary, style = MaterialTheme.typography.bodyMedium)
        // The version name follows a fixed prefix. For example, versionName "1.2" is shown as "版本
        // 1.2".
        Text("版本 $versionName", color = TextSecondary, style = MaterialTheme.typography.bodySmall)
    }
}
