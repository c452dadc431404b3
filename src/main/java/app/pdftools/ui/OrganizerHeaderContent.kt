/*
 * Draws a header row with a tinted PDF icon in a rounded square, beside a title and a line showing
 * the page count. It reads only pageCount from the OrganizerDocument given at construction.
 * Because it implements the composable ColumnScope function type, an instance can be passed
 * directly as a column's content.
 */
package app.pdftools.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.theme.AppColors

class OrganizerHeaderContent(private val uiState: OrganizerDocument) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The fixed 46dp square with 15dp corners keeps the icon area the same size whatever
            // the text beside it.
            Box(
                modifier = Modifier.size(46.dp).background(AppColors.iconBackground, RoundedCornerShape(15.dp)),
                contentAlignment = Alignment.Center
            ) {
                // A null contentDescription makes accessibility services skip the icon, so only
                // the texts are announced.
                Icon(Icons.Default.PictureAsPdf, contentDescription = null, tint = AppColors.iconTint)
            }
            // Weight 1 gives the texts the rest of the row after the icon box and the 12dp gap,
            // and stacks them 3dp apart.
            Column(modifier = Modifier.weight(1.0f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                Text("\u5df2\u9009\u62e9 PDF", color = AppColors.primaryText, fontWeight = FontWeight.SemiBold)
                // The page count is placed between the two characters, so a pageCount of 12 shows
                // 12 between them.
                Text(
                    "共 ${this@OrganizerHeaderContent.uiState.pageCount} 页",
                    color = AppColors.secondaryText,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
