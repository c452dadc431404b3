/*
 * A single one-argument function object that serves many screens. kind picks the branch, and
 * first, second and third hold captured objects that each branch casts to the types it expects. It
 * returns Unit for every kind except 10, which returns the view it builds. Any kind that no branch
 * names falls through to the final permission-result branch, so the kind and slot contents must
 * match the casts or a ClassCastException is thrown.
 */
package app.rewardads

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.widget.FrameLayout
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.AnnotatedString
import app.collage.model.CollageImage
import applist.ui.ShareArchiveCoroutine
import app.inspector.model.AppInfo
import com.dalvovio.feature.homework.print.LearningPrintViewModel
import com.dalvovio.feature.garviro.ui.GarviRoViewModel
import com.dalvovio.feature.pdftools.PdfToolsViewModel
import com.dalvovio.feature.qrcode.QrCodeViewModel
import com.byazt.va.u_2
import deeplink.DeepLinkHistory
import app.deeplink.ui.ShowCopiedSnackbar
import app.homework.printer.NetworkPrinter
import app.homework.printer.PrinterRecord
import app.garviro.ui.GarviRoState
import app.garviro.ui.thumbnailItem
import app.garviro.ui.showUriSnackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.pdftools.ui.PdfDocument
import app.pdftools.ui.PdfToolsState
import app.qrcode.QrContentUtils
import app.qrcode2.ImageMode
import app.quicktransfer.ui.ActionsLambda
import app.quicktransfer.ui.CallbackDispatcher
import app.quicktransfer.ui.ItemKeySelector
import app.quicktransfer.ui.pdfPageItems
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Shared one-argument callback; kind selects which screen action runs.
class ScreenActionHandler(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : (Any?) -> Any? {
    /**
     * The parameters are stored as state in first, activity in second and onAttachAd in third,
     * which is the order branch 10 casts them in.
     */
    constructor(
        state: AdDisplayState,
        onAttachAd: ActionsLambda,
        activity: Activity
    ) : this(10, state, activity, onAttachAd)

    override fun invoke(arg: Any?): Any?
    {
        when (kind) {
            0 -> {
                // arg is the loaded ad, which is forwarded with the captured activity and result
                // callback.
                val ad = arg as u_2
                val activity = second as Activity
                val callback = third as (Boolean) -> Unit
                (first as RewardAdManager).showRewardAd(activity, ad, callback)
            }

            1 -> {
                val app = arg as AppInfo
                val pendingExportPackage = second as MutableState<String?>
                // An export starts only when none is pending. The package name is set before
                // launching, so further taps while the coroutine runs are ignored.
                if (pendingExportPackage.value == null) {
                    pendingExportPackage.value = app.packageName
                    val context = third as Context
                    (first as CoroutineScope).launch(
                        block = ShareArchiveCoroutine(
                            context,
                            app,
                            pendingExportPackage,
                            null
                        )
                    )
                }
            }

            2 -> {
                // The URL goes to the clipboard synchronously, and the snackbar is shown in a
                // coroutine on the captured scope.
                val item = arg as DeepLinkHistory
                (first as ClipboardManager).setText(AnnotatedString(item.url))
                val snackbarHostState = third as SnackbarHostState
                (second as CoroutineScope).launch { ShowCopiedSnackbar(snackbarHostState) }
            }

            3 -> {
                val name = arg as String
                val viewModel = first as LearningPrintViewModel
                val printer = second as NetworkPrinter
                val repo = viewModel.historyRepository
                val printerId = printer.printerId
                // The name is trimmed and then capped at 40 characters, so "  Office  " becomes
                // "Office". A blank name skips the save but still refreshes the list and clears
                // the third state.
                val trimmed = name.trim()
                val newName = trimmed.take(40)
                if (newName.length != 0) {
                    // Only the record whose printerId matches is renamed, and its lastUsedAt is
                    // kept.
                    val printers = repo.loadKnownPrinters().map { record: PrinterRecord ->
                        if (record.printer.printerId == printerId)
                            PrinterRecord(
                                record.printer.copy(name = newName),
                                record.lastUsedAt
                            )
                        else
                            record
                    }
                    repo.saveKnownPrinters(printers)
                }
                // The UI list is reloaded from the repository whether or not a rename was saved.
                viewModel.uiState.update { currentState ->
                    currentState.copy(knownPrinters = repo.getPrinterList())
                }
                (third as MutableState<String?>).value = null
            }

            4 -> {
                val targetScale = first as MutableState<Float>
                // This toggles between two scales, so 1.5 becomes 1.0 and 1.0 becomes 2.0. The two
                // other float states are reset to 0 on each toggle.
                targetScale.value = if (targetScale.value > 1.0f) 1.0f else 2.0f
                (second as MutableState<Float>).value = 0.0f
                (third as MutableState<Float>).value = 0.0f
            }

            5 -> {
                // Selecting a category also resets the third float state to 0.
                val selectedCategory = second as MutableState<String?>
                selectedCategory.value = first as String
                (third as MutableState<Float>).value = 0.0f
            }

            6 -> {
                val lazyListScope = arg as LazyListScope
                val historyList = first as List<*>
                val content = second as GarviRoState
                val action = third as CallbackDispatcher
                // Keys and content types come from ItemKeySelector kinds 28 and 29 over the same
                // list. Each row forwards its event to the captured dispatcher.
                lazyListScope.items(
                    count = historyList.size,
                    key = ItemKeySelector(historyList as List<Any>, 28) as (Int) -> Any,
                    contentType = ItemKeySelector(historyList, 29),
                    itemContent = { index -> thumbnailItem(historyList[index] as CollageImage, index, {}, { action(it) }) }
                )
            }

            7 -> {
                // A null uri does nothing.
                val uri = arg as Uri?
                if (uri != null) {
                    val viewModel = third as GarviRoViewModel
                    val snackbarHostState = second as SnackbarHostState
                    (first as CoroutineScope).launch {
                        showUriSnackbar(
                            snackbarHostState,
                            viewModel,
                            uri
                        )
                    }
                }
            }

            8 -> {
                val lazyGridScope = arg as LazyGridScope
                val document = first as PdfDocument
                val pageCount = document.pageCount
                // Page numbers are 1-based, so a pageCount of 3 gives [1, 2, 3] and a pageCount of
                // 0 gives an empty list.
                val pages = (1..pageCount).toList()
                lazyGridScope.pdfPageItems(pages, document, second as PdfToolsState, third as PdfToolsViewModel)
            }

            9 -> {
                // The file is stored in the second state before the launcher opens. The suggested
                // name gets a part suffix only when there are several outputs: the file at index 1
                // of 3 gets "_part2", and a file not in the list would get "_part0".
                val pdfFile = arg as File
                (second as MutableState<File?>).value = pdfFile
                val state = (third as State<PdfToolsState>).value
                (first as ManagedActivityResultLauncher<String, *>).launch(
                    "PDF工具_${
                        SimpleDateFormat(
                            "yyyyMMdd_HHmm",
                            Locale.US
                        ).format(Date())
                    }${
                        if (state.outputs.size > 1)
                            "_part${state.outputs.indexOf(pdfFile) + 1}"
                        else ""
                    }.pdf"
                )
            }

            10 -> {
                val context = arg as Context
                // Making the frame clickable and focusable lets it take touches itself instead of
                // passing them to views underneath.
                val frameLayout = FrameLayout(context).apply {
                    setBackgroundColor(Color.rgb(246, 247, 250))
                    setClickable(true)
                    setFocusable(true)
                }
                // The ad is attached only when the state is AdVisibleState. Otherwise an empty
                // frame is returned.
                if (first is AdVisibleState) {
                    (third as ActionsLambda).invoke(
                        second as Activity,
                        frameLayout
                    )
                }
                // This branch returns the frame instead of Unit.
                return frameLayout
            }

            11 -> {
                // Focus is cleared and the keyboard hidden, and a null controller is skipped. Then
                // the input, tab and generation are updated in that order.
                val qrCode = arg as String
                (first as FocusManager).clearFocus(true)
                (second as SoftwareKeyboardController?)?.hide()
                val viewModel = third as QrCodeViewModel
                viewModel.onInputChanged(qrCode)
                viewModel.selectTab(ImageMode.Generate)
                viewModel.generateQrCode(qrCode)
            }

            else -> {
                // arg is the permission result. The pending bitmap is cleared before the check, so
                // it is used up whether or not permission was granted.
                val granted = arg as Boolean
                val pendingBitmap = third as MutableState<Bitmap?>
                val bitmapToSave = pendingBitmap.value
                pendingBitmap.value = null
                val viewModel = second as QrCodeViewModel
                // The save result picks between the success and failure messages. A denial or a
                // missing bitmap both show the permission message.
                if (granted && bitmapToSave != null) {
                    viewModel.setMessage(
                        if (QrContentUtils.saveQrImage(
                                first as Context,
                                bitmapToSave
                            )
                        ) "二维码已保存" else "保存失败"
                    )
                } else {
                    viewModel.setMessage("未获得保存权限")
                }
            }
        }
        // Unit is returned for every kind that does not return earlier.
        return Unit
    }
}
