/*
 * Fills the inside of an open-link button with a 14 dp icon, a 3 dp gap and a label, all tinted
 * AppColors.i. As a RowScope extension, it must be called inside a Row-based slot such as a
 * button's content. The icon has no content description because the label already follows it.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun RowScope.OpenLinkButtonContent() {
    Icon(
        Icons.Default.OpenInNew,
        contentDescription = null,
        modifier = Modifier.size(14.dp),
        tint = AppColors.i
    )
    Spacer(modifier = Modifier.width(3.dp))
    Text(
        text = "\u6253\u5F00",
        color = AppColors.i,
        style = MaterialTheme.typography.labelMedium
    )
}
