/*
 * Renders a titled system management block for one package: a heading, then two rows. Each row is
 * wired to an AppActionHandler, one opening app settings and the other notification settings. The
 * block must be invoked inside a ColumnScope, and context and packageName go straight to the
 * handlers.
 */
package applist.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class SystemManagementSection(
    private val context: Context,
    private val packageName: String,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top
        ) {
            // The heading's color comes from valueTextColor rather than the theme, and 14 dp of
            // horizontal padding insets it from the column edge.
            Text(
                text = "系统管理",
                style = MaterialTheme.typography.titleSmall,
                color = valueTextColor,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp)
            )
            // Kind 0 makes the handler log the settings click event and then launch the app
            // settings intent.
            SystemManagementRow(
                icon = Icons.Default.Tune,
                title = "应用设置",
                subtitle = "查看存储、流量、电量等系统信息",
                iconTint = iconTintColor,
                accentColor = accentColor,
                onClick = AppActionHandler(context, packageName, 0),
                clickable = true
            )
            // Kind 1 tries the notification settings intent before app settings. This row uses the
            // error and placeholder colors and passes clickable = false.
            SystemManagementRow(
                icon = Icons.Default.Notifications,
                title = "通知管理",
                subtitle = "管理通知开关与提醒方式",
                iconTint = errorTextColor,
                accentColor = placeholderColor,
                onClick = AppActionHandler(context, packageName, 1),
                clickable = false
            )
        }
    }
}
