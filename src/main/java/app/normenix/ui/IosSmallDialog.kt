/*
 * Builds a rounded card whose parts are stacked in one centered column: a circular icon badge, a
 * semibold title, the caller's content and a right-aligned button row. The caller's content runs
 * inside the same column, so it follows that column's alignment and spacing. The card uses theme
 * colors defined outside this function, so the caller passes only the icon's tint and badge fill.
 */
package app.normenix.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Card of the download progress dialog: icon badge, title, the caller's content and up to two
 * buttons. A null confirmText or cancelText hides that button. The dismiss settings belong to the
 * Dialog that hosts the card.
 */
@Composable
fun IosSmallDialog(
    icon: ImageVector,
    title: String,
    iconTint: Color,
    iconBackground: Color,
    dismissOnBackPress: Boolean,
    dismissOnClickOutside: Boolean,
    onDismissRequest: () -> Unit,
    confirmText: String?,
    onConfirm: () -> Unit,
    cancelText: String?,
    onCancel: (() -> Unit)?,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The card fills the width it is given, less 28dp on each side, so it never reaches the screen
    // edges.
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 28.dp),
        shape = RoundedCornerShape(24.dp),
        color = cardColor,
    ) {
        // spacedBy puts a 10dp gap between every child of this column, including each child the
        // caller's content adds.
        Column(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 22.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The clip comes before the background, so the fill takes the circle's shape; in the
            // reverse order a square would be painted.
            Box(
                modifier = Modifier.size(52.dp).clip(CircleShape).background(iconBackground),
                contentAlignment = Alignment.Center,
            ) {
                // With a null description, accessibility services skip the icon and the title
                // below gives the meaning.
                Icon(icon, contentDescription = null, tint = iconTint)
            }
            Text(title, color = titleColor, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            // Content runs in this ColumnScope, so its children are centered and spaced 10dp like
            // the badge and title.
            content()
            // Spacing aligned to End packs the buttons at the right edge, 8dp apart; a single
            // button sits at the right edge.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
                // The cancel button needs both its text and its callback; a text with a null
                // onCancel still hides it.
                if (cancelText != null && onCancel != null) {
                    TextButton(onClick = onCancel) { Text(cancelText, color = subtitleColor) }
                }
                // Only confirmText decides this button, because onConfirm is never null.
                if (confirmText != null) {
                    TextButton(onClick = onConfirm) { Text(confirmText, color = mutedColor, fontWeight = FontWeight.SemiBold) }
                }
            }
        }
    }
}
