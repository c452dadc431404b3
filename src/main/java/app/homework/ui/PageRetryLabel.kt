/*
 * Shows a one-based page number in a Row retry message, so pageIndex 0 reads as page 1.
 */
package app.homework.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.PageRetryLabel(pageIndex: Int) {
    Text("第 ${pageIndex + 1} 页加载失败，点击重试")
}
