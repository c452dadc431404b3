/*
 * Builds a composable lambda for a tile that shows a title line over a value line ending in a
 * chevron. The content has 10 dp padding at the sides, 12 dp at top and bottom, and 4 dp between
 * the two lines. Both strings are captured when the function is called, so showing different text
 * needs a new lambda.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * Content of a stat tile: the title above a row with the value and a trailing chevron.
 */
internal fun statTileContent(
    title: String,
    value: String
): @Composable () -> Unit = {
    Column(
        modifier = Modifier.padding(
            horizontal = 10.dp,
            vertical = 12.dp
        ),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.SemiBold,
            color = PrimaryTextColor
        )
        // CenterVertically lines up the small chevron with the middle of the value text.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the value all the width left after the fixed 14 dp chevron, which
            // keeps the icon at the row's end.
            Text(
                text = value,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.labelSmall,
                color = SecondaryTextColor
            )
            // With contentDescription null, accessibility services treat the chevron as
            // decoration.
            Icon(
                imageVector = Icons.Default.ChevronRight,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = AppColors.Muted
            )
        }
    }
}
