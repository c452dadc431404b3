/*
 * Holds one shared composable that renders a padded row with a small info icon followed by a fixed
 * notice text, using colours from AppColors.
 */
package app.homework.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

object InfoRowContent {
    /**
     * Kept as a single val so every caller gets the same lambda instance rather than a new one for
     * each composition.
     */
    val lambdaInstance: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 11.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null description leaves the icon out of accessibility output, and the text beside
            // it carries the message.
            Icon(imageVector = Icons.Default.Info, contentDescription = null, modifier = Modifier.size(15.dp), tint = AppColors.iconTint)
            Text(text = "\u672c\u5e94\u7528\u4e0d\u4f1a\u8bfb\u53d6\u5fae\u4fe1\u804a\u5929\u8bb0\u5f55\uff1b\u53ea\u6709\u4f60\u786e\u8ba4\u5bfc\u5165\u7684\u6587\u4ef6\u624d\u4f1a\u4fdd\u5b58\u5230\u4e91\u7aef\u3002", color = AppColors.textColor, style = MaterialTheme.typography.bodySmall)
        }
    }
}
