package app.homework.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Labels of the "放弃本次导入？" dialog's buttons on the learning import screen. */
internal object LearningImportSingletons {
    val confirmContent: @Composable RowScope.() -> Unit = { Text("放弃") }
    val dialogButtonContent: @Composable RowScope.() -> Unit = { Text("取消") }
}
