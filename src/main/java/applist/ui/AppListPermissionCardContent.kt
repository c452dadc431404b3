/*
 * Fills a column with the consent prompt. It shows a title meaning "show apps on this device", a
 * note saying the installed-app list is read only for local use and never uploaded, and a
 * full-width rounded button. Spacers of 6 dp and 14 dp separate these three parts. The button's
 * label comes from a shared content value in AppListComposableSingletons instead of being built
 * here.
 */
package applist.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun ColumnScope.AppListPermissionCardContent(onClick: () -> Unit) {
    Text(
        text = "显示本机应用",
        color = AppColors.titleColor,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.titleMedium
    )
    Spacer(modifier = Modifier.height(6.dp))
    Text(
        text = "需要读取已安装应用列表，数据只在本机使用，不会上传。",
        color = AppColors.bodyColor,
        style = MaterialTheme.typography.bodyMedium
    )
    Spacer(modifier = Modifier.height(14.dp))
    // The click is passed straight to the caller's callback, and the card changes no state itself.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(15.dp),
        colors = ButtonDefaults.buttonColors(containerColor = AppColors.buttonColor),
        content = AppListComposableSingletons.permissionButtonContent
    )
}
