/*
 * Renders a full-width text block with a SemiBold title above a smaller description, spaced 3dp
 * apart inside 13dp padding; it takes no click handler or modifier, so any selection behavior must
 * come from the enclosing layout.
 */
package app.pdftools.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun PdfSourceOptionContent(
    title: String,
    description: String
) {
    // fillMaxWidth makes the block stretch across whatever container wraps it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(13.dp),
        verticalArrangement = Arrangement.spacedBy(3.dp)
    ) {
        // The title sets no style, so its size follows the ambient text style.
        Text(
            text = title,
            color = AppColors.textPrimary,
            fontWeight = FontWeight.SemiBold
        )
        Text(
            text = description,
            color = AppColors.textSecondary,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
