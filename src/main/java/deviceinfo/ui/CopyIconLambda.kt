/*
 * Supplies a parameterless composable that draws the filled copy icon in the shared icon tint. Its
 * own content description lets it stand alone, for example as an icon button's content.
 */
package deviceinfo.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.AppColors

private object CopyIconLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = Icons.Default.ContentCopy,
            contentDescription = "复制环境信息",
            tint = AppColors.iconTint
        )
    }
}
