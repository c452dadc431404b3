/*
 * Shows a help panel for when no device has been found. It has a bold heading, a line of guidance,
 * an optional extra hint switched by showHint, and a text button whose tap is passed unchanged to
 * the caller's onClick. The button performs no action of its own.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun NetworkSearchHelpContent(showHint: Boolean, onClick: () -> Unit) {
    // The 6dp spacing applies only between children that are actually emitted.
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("\u8fd8\u6ca1\u6709\u53d1\u73b0\u8bbe\u5907", color = AppColors.onSurface, fontWeight = FontWeight.SemiBold)
        Text(
            "\u786e\u8ba4\u4e24\u53f0\u624b\u673a\u8fde\u63a5\u540c\u4e00 WiFi\uff0c\u5e76\u8ba9\u5bf9\u65b9\u505c\u7559\u5728\u201c\u6211\u8981\u63a5\u6536\u201d\u9875\u9762\u3002",
            color = AppColors.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        // When showHint is false this Text is not composed at all, so it leaves no empty gap and
        // adds no extra spacing.
        if (showHint) Text(
            "\u82e5\u4ecd\u65e0\u6cd5\u53d1\u73b0\uff0c\u53ef\u80fd\u662f\u8bbf\u5ba2\u7f51\u7edc\u6216\u8def\u7531\u5668\u5f00\u542f\u4e86\u8bbe\u5907\u9694\u79bb\uff0c\u53ef\u5c1d\u8bd5\u8fde\u63a5\u624b\u673a\u70ed\u70b9\u3002",
            color = AppColors.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        // Zero content padding removes the button's default inner padding, so its label lines up
        // with the texts above at the column's 16dp inset.
        TextButton(onClick = onClick, contentPadding = PaddingValues(0.dp)) { Text("连接手机热点") }
    }
}
