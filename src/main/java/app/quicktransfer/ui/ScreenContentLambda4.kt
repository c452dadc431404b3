/*
 * Compose callback that draws one small piece of several dialogs and app bars. Every branch shares
 * a single MutableState whose expected value type depends on kind. Button branches wrap that state
 * in setter, reset or homework actions that carry a fixed code. Text branches read the state value
 * directly.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import account.ui.StateResetAction
import applist.ui.StateSetter
import app.valvono.screen.DocumentScanButtons
import app.homework.printer.PrintDialogActions
import app.homework.ui.HomeworkStateAction
import app.homework.ui.LearningImportSingletons
import app.homework.ui.LearningReaderSingletons
import app.theme.AppColors

/** Renders one of several screen fragments, chosen by [kind]. */
class ScreenContentLambda4(
    private val state: MutableState<*>,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            // Kinds 0 and 2 pair a StateSetterLambda, using fixed codes 1 and 4, with prebuilt
            // button content.
            0 -> TextButton(onClick = StateSetterLambda(state, 1), content = TransferHistorySingletons.confirmButtonContent)
            // Requires the state to hold a Set, and its size, for example 3, is placed between the
            // two prompt fragments.
            1 -> Text(a_2.p((state.value as Set<*>).size, "确定删除已选择的 ", " 条传输记录吗？该操作不会删除已保存到相册或下载目录的文件。"))
            2 -> TextButton(onClick = StateSetterLambda(state, 4), content = TransferReceiveSingletons.dialogButtonContent)
            3 -> IconButton(onClick = StateSetterLambda(state, 6), content = TransferReceiveSingletons.navigationIconContent)
            // The navigation icon is another instance with kind 3, so that branch is reached
            // through this app bar.
            4 -> TopAppBar(
                title = TransferReceiveSingletons.topBarTitle,
                navigationIcon = ScreenContentLambda4(state, 3),
                colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.topBarContainer)
            )
            // Kinds 5 and 6 use StateResetAction with codes 8 and 12 instead of a setter.
            5 -> TextButton(onClick = StateResetAction(state, 8), content = DocumentScanButtons.archiveDetailButtonContent)
            6 -> TextButton(onClick = StateResetAction(state, 12), content = DocumentScanButtons.resultButtonContent)
            // Requires a String state, and edits go back through StateSetter with code 7.
            7 -> OutlinedTextField(
                value = state.value as String,
                onValueChange = StateSetter(state, 7),
                label = PrintDialogActions.printerNameLabel,
                singleLine = true,
                shape = RoundedCornerShape(14.dp)
            )
            // Kind 8 and the fallback branch both use HomeworkStateAction, with codes 4 and 8
            // respectively.
            8 -> TextButton(onClick = HomeworkStateAction(state, 4), content = LearningReaderSingletons.confirmButtonContent)
            9 -> {
                // A null value falls back to 1 before being placed into the page-range label.
                val pageNumber = state.value as Int?
                Text(a_2.p(pageNumber ?: 1, "页码（1–", "）"))
            }
            else -> TextButton(onClick = HomeworkStateAction(state, 8), content = LearningImportSingletons.dialogButtonContent)
        }
    }
}
