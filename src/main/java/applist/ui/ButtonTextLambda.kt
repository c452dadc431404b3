/*
 * Chooses fixed composable content by integer index, and the companion holds one shared instance
 * for each index that callers use.
 */
package applist.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.theme.AppColors

class ButtonTextLambda(
    val index: Int
) {
    @Composable
    operator fun invoke() {
        // Indices 2 and 3 draw an empty-state card rather than text, while 5 or any unmatched
        // value goes to the else branch.
        when (index) {
            0 -> Text("删除", color = AppColors.destructive)
            1 -> Text("取消")
            2 -> ActivityEmptyCard("暂未读取到用户应用的安装记录")
            3 -> ActivityEmptyCard("暂未发现独立于首次安装的更新记录")
            4 -> Text("重新加载")
            else -> Text("允许并加载")
        }
    }

    companion object {
        val DELETE_LABEL = ButtonTextLambda(0)
        val CANCEL_LABEL = ButtonTextLambda(1)
        val NO_INSTALL_RECORDS_EMPTY_STATE = ButtonTextLambda(2)
        val NO_UPDATE_RECORDS_EMPTY_STATE = ButtonTextLambda(3)
        val RELOAD_LABEL = ButtonTextLambda(4)
        val ALLOW_LOAD_LABEL = ButtonTextLambda(5)
    }
}
