/*
 * Lays out an intro card as one row: a 46 dp rounded tile with a tinted security icon, a 12 dp
 * gap, then a text column. That column holds the title, the body and the note shown as a tag.
 */
package app.settings.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class IntroCardContent(
    private val title: String,
    private val body: String,
    private val note: String,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(46.dp)
                    .background(AccentContainer, RoundedCornerShape(18.dp)),
                contentAlignment = Alignment.Center,
            ) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services skip it and read only the texts beside it.
                Icon(
                    imageVector = Icons.Default.Security,
                    contentDescription = null,
                    tint = AccentColor,
                )
            }
            Spacer(Modifier.width(12.dp))
            // Inside the Row the RowScope weight applies, so this column takes all width left
            // after the 46 dp tile and 12 dp spacer, and long text wraps instead of widening the
            // row. spacedBy puts 5 dp between its three children.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(5.dp),
            ) {
                Text(
                    text = title,
                    color = TextPrimary,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    text = body,
                    color = TextSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
                // The tag's colors come from TagContent and TagContainer, not from the accent pair
                // used by the icon tile.
                Tag(
                    text = note,
                    color = TagContent,
                    background = TagContainer,
                )
            }
        }
    }
}
