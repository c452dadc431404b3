/*
 * Builds the body of the print sheet as a class that is called as a composable: a header with the
 * file name and size, then one of three blocks picked from uiState (success, progress, or printer
 * choice), then an error surface whenever uiState carries an error. All state comes in through the
 * constructor. The body reads uiState.value while it composes, so any change to that state redraws
 * it. It writes only selectionState, searchQuery and dialogState. Print, cancel and discovery
 * requests go to the view model.
 */
package app.homework.printer

import app.theme.AppColors
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalvovio.feature.homework.print.LearningPrintViewModel
import app.homework.printer.NetworkPrinter
import java.io.File
import java.util.Locale

/**
 * The body for [LearningPrintSheet]: a single `Column(verticalScroll)` so all
 * content (header / printer list / manual section / buttons / error) lives in
 * one scrollable column.
 */
internal class LearningPrintSheetContent(
    val onRetry: () -> Unit,
    val onDismiss: () -> Unit,
    val viewModel: LearningPrintViewModel,
    val selectionState: MutableState<NetworkPrinter?>,
    val searchQuery: MutableState<String>,
    val file: File,
    val uiState: State<PrintUiState>,
    val dialogState: MutableState<Boolean>,
    val cancelAction: () -> Unit,
    val expandedState: MutableState<Boolean>
) {

    // The sheet's ColumnScope is unused: the content builds its own inner
    // Column to drive verticalScroll.
    @Suppress("UnusedParameter")
    @Composable
    operator fun invoke(innerScope: ColumnScope) {
        // Single scrollable column — header + printer list + manual section
        // + buttons all move together when the IME opens.
        val scrollColumnModifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .navigationBarsPadding()
            .imePadding()
            .padding(horizontal = 20.dp)
            .padding(bottom = 24.dp)
        // Each direct child (header, state block, error surface) is spaced 14.dp apart, while the
        // header's two lines use a tighter 3.dp below.
        val scrollColumnArrangement = Arrangement.spacedBy(14.dp)
        Column(
            modifier = scrollColumnModifier,
            verticalArrangement = scrollColumnArrangement
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
                Text(
                    "\u6253\u5370\u8fd9\u4efd\u8d44\u6599",
                    color = AppColors.textPrimary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                // The size label uses binary units: 1048576 is 1024×1024. For example, 1,572,864
                // bytes gives "1.5 MB", 2,500 bytes gives "2 KB" (Long division truncates), and
                // 500 bytes gives "500 B". Locale.CHINA fixes the decimal separator as a dot.
                // File.length() returns 0 for a missing file, so that case shows "0 B".
                val length = file.length()
                val fileSizeLabel = "${file.name} · " +
                    if (length >= 1048576L) {
                        String.format(
                            Locale.CHINA,
                            "%.1f MB",
                            length / 1024.0f / 1024.0f
                        )
                    } else if (length >= 1024L) {
                        "${length / 1024} KB"
                    } else {
                        "$length B"
                    }
                Text(
                    fileSizeLabel,
                    color = AppColors.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // done is checked before printing, so the success block wins if both flags are set at
            // once.
            if (uiState.value.done) {
                PrintSuccessBlock(
                    sentTo = uiState.value.sentTo,
                    confirmedCompleted = uiState.value.confirmedCompleted
                ) {
                    // The success action calls onRetry before onDismiss, so the retry callback
                    // runs while the sheet is still open.
                    onRetry()
                    onDismiss()
                }
            } else if (uiState.value.printing) {
                PrintProgressBlock(
                    status = uiState.value.status,
                    onCancel = viewModel::cancelPrint
                )
            } else {
                // Discovered printers that are not already in the known list.
                val filteredPrinters = uiState.value.printers.filter { printerModel ->
                    uiState.value.knownPrinters.none { learningPrinterModel -> learningPrinterModel.printerId == printerModel.printerId }
                }
                // Only the first three known printers are offered. Choosing the manual picker
                // stores that printer in selectionState instead of printing to it right away.
                if (uiState.value.knownPrinters.isNotEmpty()) {
                    KnownPrintersSection(
                        learningPrinterModels = uiState.value.knownPrinters.take(3),
                        onPrint = { printerModel ->
                            viewModel.printTo(printerModel)
                        },
                        onManualPicker = { printerModel ->
                            selectionState.value = printerModel
                        }
                    )
                }
                // The discovery list shows discovered printers whose printerId is not already
                // among the known printers, so no printer appears twice. The section appears when
                // such printers remain, while discovery runs, or when nothing is known. Example:
                // two known printers, discovery found the same two, and discovery has stopped, so
                // the list is empty and the section is hidden.
                if (filteredPrinters.isNotEmpty() ||
                    uiState.value.discovering ||
                    uiState.value.knownPrinters.isEmpty()
                ) {
                    PrintPrinterSection(
                        discovering = uiState.value.discovering,
                        printers = filteredPrinters,
                        onRefreshDiscovery = viewModel::refreshDiscovery,
                        onPrint = viewModel::printTo
                    )
                }
                // The typed address lives in the shared searchQuery state. The submit action reads
                // searchQuery.value when it is clicked, so it prints to whatever text is current
                // at that moment.
                ManualPrinterSection(query = searchQuery.value, onQueryChange = { newQuery ->
                    searchQuery.value = newQuery
                }) {
                    viewModel.printToAddress(searchQuery.value)
                }
                val dividerColor = AppColors.divider
                Divider(
                    thickness = 0.5.dp,
                    color = dividerColor
                )
                val buttonRowModifier = Modifier.fillMaxWidth()
                val buttonRowArrangement = Arrangement.SpaceBetween
                val buttonRowComposerAlignment = Alignment.CenterVertically
                Row(
                    modifier = buttonRowModifier,
                    horizontalArrangement = buttonRowArrangement,
                    verticalAlignment = buttonRowComposerAlignment
                ) {
                    // The first button only sets dialogState to false. The second passes control
                    // to the caller's cancelAction.
                    TextButton(onClick = {
                        dialogState.value = false
                    }, content = LearningPrintSheetButtons.dialogButtonContent)
                    TextButton(onClick = cancelAction, content = LearningPrintSheetButtons.cancelButtonContent)
                }
            }

            // The error check sits outside the three-way branch, so an error shows below the
            // success, progress or selection block alike.
            val errorMessage = uiState.value.error
            if (errorMessage != null) {
                val errorContainer = AppColors.errorContainer
                val errorShape = RoundedCornerShape(14.dp)
                Surface(
                    modifier = Modifier
                        .fillMaxWidth(),
                    shape = errorShape,
                    color = errorContainer
                ) {
                    // PrintSheetContent gets its own remembered empty string state, kept apart
                    // from searchQuery. Because it is remembered inside this conditional, it
                    // resets whenever the error clears and appears again.
                    PrintSheetContent(errorMessage, uiState, viewModel, remember { mutableStateOf("") })
                }
            }
        }
    }
}
