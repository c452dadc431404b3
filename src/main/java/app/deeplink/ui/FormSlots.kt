package app.deeplink.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Labels and placeholders of the deep-link form fields. */
internal val urlLabel: @Composable () -> Unit = { Text("链接 / URI") }
internal val urlPlaceholder: @Composable () -> Unit = { Text("https://example.com/path 或 scheme://host/path") }
internal val actionLabel: @Composable () -> Unit = { Text("Action") }
internal val packageLabel: @Composable () -> Unit = { Text("目标包名（可选）") }
internal val packagePlaceholder: @Composable () -> Unit = { Text("com.example.app") }
internal val clearButtonContent: @Composable RowScope.() -> Unit = { Text("清空输入") }

/** Cached button texts of the clear-history dialog. */
internal object ComposableSingletons2 {
    val clearButtonText: @Composable RowScope.() -> Unit = { Text("清空") }
    val cancelButtonText: @Composable RowScope.() -> Unit = { Text("取消") }
}
