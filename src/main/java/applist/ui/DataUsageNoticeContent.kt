/*
 * Shows a padded column of three label-and-description lines, each built by accessInfoLine. It is
 * a stateless composable reached through one shared instance.
 */
package applist.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class DataUsageNoticeContent {

    /**
     * The class holds no fields, so every caller can share this one instance.
     */
    companion object {
        @JvmField
        val INSTANCE: DataUsageNoticeContent = DataUsageNoticeContent()
    }

    @Composable
    operator fun invoke() {
        val modifier = Modifier
        // This gives 14 dp of padding on the left and right and 13 dp on the top and bottom.
        val background = modifier.padding(horizontal = 14.dp, vertical = 13.dp)
        // This puts 8 dp between neighbouring lines, with no extra space before the first line or
        // after the last.
        val content = Arrangement.spacedBy(8.dp)
        val horizontal = Alignment.Start
        Column(modifier = background, verticalArrangement = content, horizontalAlignment = horizontal) {
            accessInfoLine("\u8bfb\u53d6\u5185\u5bb9", "\u5e94\u7528\u540d\u79f0\u3001\u5305\u540d\u3001\u7248\u672c\u548c\u6743\u9650\u7b49\u57fa\u7840\u4fe1\u606f")

            accessInfoLine("\u5904\u7406\u65b9\u5f0f", "\u4ec5\u5728\u672c\u673a\u5c55\u793a\u3001\u641c\u7d22\u548c\u7ba1\u7406")

            accessInfoLine("\u6570\u636e\u4e0a\u4f20", "\u4e0d\u4f1a\u4e0a\u4f20\u5e94\u7528\u5217\u8868\u6216 APK \u6587\u4ef6")
        }
    }
}
