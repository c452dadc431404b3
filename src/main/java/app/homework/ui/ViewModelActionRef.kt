/*
 * Wraps one view model, held as Any, behind two invoke operators: a two-index move used for
 * reordering, and a label and value copy to the clipboard.
 */
package app.homework.ui

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.dalvovio.feature.homework.ui.HomeworkBoxViewModel
import com.dalvovio.feature.pdftools.PdfToolsViewModel
import com.dalvovio.feature.qrcode.QrCodeViewModel
import kotlinx.coroutines.flow.update

// kind selects the target: 0 homework box, 1 PDF tools, otherwise QR code.
internal class ViewModelActionRef(
    private val kind: Int,
    private val source: Any
) {
    /**
     * Kind 0 reorders homework box items, and any other kind moves a PDF tools image; a source of
     * another type makes the cast throw.
     */
    operator fun invoke(first: Int, second: Int) {
        when (kind) {
            0 -> (source as HomeworkBoxViewModel).reorderItems(first, second)
            else -> (source as PdfToolsViewModel).moveImage(first, second)
        }
    }

    /**
     * Treats source as a QrCodeViewModel whatever kind is, copies the value as plain text, then
     * sets a confirmation message in the state.
     */
    operator fun invoke(label: String, value: String) {
        val viewModel = source as QrCodeViewModel
        val clipboard = viewModel.getApplication<Application>().getSystemService(
            Context.CLIPBOARD_SERVICE
        ) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, value))
        viewModel.stateFlow.update { it.copy(message = "已复制") }
    }
}
