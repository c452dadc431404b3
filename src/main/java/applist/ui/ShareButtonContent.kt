/*
 * Fills a share button's row. While isLoading is true, it shows a small spinner with a "preparing"
 * label. Otherwise it shows a share icon with a "share" label.
 */
package applist.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun RowScope.ShareButtonContent(isLoading: Boolean) {
    if (isLoading) {
        // The spinner is 15.dp with a 2.dp stroke and is tinted with the theme's primary colour.
        // Its spacing is close to the icon branch, so the button barely changes size when the
        // state flips.
        CircularProgressIndicator(
            modifier = Modifier.size(15.dp),
            strokeWidth = 2.dp,
            color = AppColors.primary
        )
        Spacer(Modifier.width(6.dp))
        Text("准备中", maxLines = 1)
    } else {
        // With a null description, accessibility services do not announce the icon. The text
        // beside it carries the label.
        Icon(
            imageVector = Icons.Default.Share,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(Modifier.width(5.dp))
        Text("分享", maxLines = 1)
    }
}
