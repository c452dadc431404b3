/*
 * Draws a 17 dp edit icon in the app's icon tint, with a spoken content description for
 * accessibility services.
 */
package app.homework.printer

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
private fun RenameIcon() {
    // Arguments are positional: image, content description, modifier, then tint.
    Icon(
        Icons.Default.Edit,
        "重命名",
        Modifier.size(17.dp),
        AppColors.iconTint,
    )
}
