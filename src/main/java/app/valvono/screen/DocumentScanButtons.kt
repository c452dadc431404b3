package app.valvono.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Labels of the confirm buttons of the archive-detail delete dialog and the result discard dialog. */
internal object DocumentScanButtons {
    val archiveDetailButtonContent: @Composable RowScope.() -> Unit = { Text("删除", color = MaterialTheme.colorScheme.error) }
    val resultButtonContent: @Composable RowScope.() -> Unit = { Text("退出", color = MaterialTheme.colorScheme.error) }
}
