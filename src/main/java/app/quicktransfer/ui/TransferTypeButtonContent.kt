/*
 * Lays out the inside of a transfer-type choice: an icon stacked over a one-line label, centred,
 * with a 5dp gap between them. The selected flag switches both parts to the accent colour. When
 * unselected, the icon and the label take two different neutral colours.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
internal fun TransferTypeButtonContent(
    selected: Boolean,
    icon: ImageVector,
    label: String
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 4.dp, vertical = 9.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Unselected icons use secondaryText while unselected labels use textPrimary, so the two
        // parts of an unselected button differ in colour.
        Icon(
            icon,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = if (selected) AppColors.accent else AppColors.secondaryText
        )
        Spacer(Modifier.height(5.dp))
        // maxLines = 1 keeps each button one text line tall. A long label is cut off instead of
        // wrapping onto a second line.
        Text(
            label,
            color = if (selected) AppColors.accent else AppColors.textPrimary,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium
        )
    }
}
