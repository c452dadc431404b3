/*
 * Builds the body of a help panel as one vertical column with four blocks: a header row with an
 * icon badge and two text lines, three numbered steps drawn by LearningHelpStep, a note on a muted
 * background, and a full-width button. The function keeps no state of its own. Its only input,
 * onDismiss, goes straight to the button.
 */
package app.homework.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.School
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.theme.primaryButton

@Composable
internal fun LearningHelpContent(onDismiss: () -> Unit) {
    // The 22dp padding applies on every side, and the 18dp gaps separate the four blocks from one
    // another.
    Column(
        modifier = Modifier.padding(22.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The badge is a 46dp rounded square, and the 24dp icon is centered in it, leaving (46
            // - 24) / 2 = 11dp of fill on each side.
            Box(
                modifier = Modifier
                    .size(46.dp)
                    .background(AppColors.accentContainer, RoundedCornerShape(15.dp)),
                contentAlignment = Alignment.Center
            ) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services skip it and read the text beside it.
                Icon(
                    Icons.Default.School,
                    contentDescription = null,
                    tint = AppColors.accent,
                    modifier = Modifier.size(24.dp)
                )
            }
            // The first text is 19sp bold in textPrimary. The second takes the theme's bodySmall
            // style, so its size follows the typography scale rather than a fixed value.
            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(
                    text = "\u5982\u4f55\u4f7f\u7528\u5b66\u4e60\u8d44\u6599",
                    color = AppColors.textPrimary,
                    fontSize = 19.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "\u4e09\u6b65\u6536\u597d\u8001\u5e08\u53d1\u6765\u7684\u8d44\u6599",
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }

        // Step numbers are passed explicitly as index, so reordering these calls also means
        // renumbering them.
        Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
            LearningHelpStep(
                index = 1,
                title = "\u6536\u8fdb\u6765",
                text = "\u70b9\u300c\u5bfc\u5165\u5b66\u4e60\u8d44\u6599\u300d\u9009\u76f8\u518c\u56fe\u7247\u6216 PDF\uff0c\u4e5f\u53ef\u5728\u5176\u4ed6\u5e94\u7528\u91cc\u5206\u4eab\u5230\u672c\u5e94\u7528\u3002"
            )
            LearningHelpStep(
                index = 2,
                title = "\u6574\u7406\u597d",
                text = "\u6838\u5bf9\u5185\u5bb9\u3001\u8c03\u6574\u987a\u5e8f\uff0c\u8d77\u4e2a\u5bb9\u6613\u8bb0\u4f4f\u7684\u540d\u5b57\uff0c\u4fdd\u5b58\u5230\u5f53\u524d\u5fae\u4fe1\u8d26\u53f7\u3002"
            )
            LearningHelpStep(
                index = 3,
                title = "\u968f\u65f6\u7528",
                text = "\u70b9\u5f00\u5373\u53ef\u9605\u8bfb\u3001\u653e\u5927\u3001\u6253\u5370\u6216\u8f6c\u53d1\uff1b\u770b\u8fc7\u7684\u8d44\u6599\u79bb\u7ebf\u4e5f\u80fd\u6253\u5f00\u3002"
            )
        }

        // The note sits on surfaceMuted with 14dp corners, and its text is inset 12dp horizontally
        // and 10dp vertically.
        Surface(
            shape = RoundedCornerShape(14.dp),
            color = AppColors.surfaceMuted
        ) {
            Text(
                text = "资料按微信账号分开保存，清除应用数据或卸载后可能无法恢复，建议及时分享到微信。",
                color = AppColors.textTertiary,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp)
            )
        }

        // The button is the only interactive element here; it spans the full width at 48dp tall
        // and calls onDismiss when clicked.
        primaryButton("\u77e5\u9053\u4e86", onDismiss, Modifier
            .fillMaxWidth()
            .height(48.dp))
    }
}
