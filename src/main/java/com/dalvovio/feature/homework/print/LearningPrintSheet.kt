/*
 * Shows the network-print bottom sheet for one file and, on request, a dialog of past print jobs.
 * The composable loads the file into LearningPrintViewModel when it first appears or the file
 * changes. It collects the view model's state and hands it, with the callbacks and several
 * remembered flags, to LearningPrintSheetContent. Closing goes through onDismiss, either straight
 * from the sheet or when the visible flag turns false.
 */
package com.dalvovio.feature.homework.print

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.homework.printer.BlankStateSupplier
import app.homework.printer.LearningPrintSheetContent
import app.homework.printer.NetworkPrinter
import app.homework.printer.PrintHistoryContent
import app.homework.printer.PrintHistoryEntry
import app.homework.printer.PrintRecordTitleLambda
import app.quicktransfer.ui.ComposeContentLambda
import app.quicktransfer.ui.ScreenLambda3
import app.quicktransfer.ui.ViewModelActionCallback
import app.theme.AppColors
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Prints a prepared learning file on a network printer: the printers found nearby or typed in by
 * address, the job's progress and outcome, the print history, and the way over to the system
 * print ([onSystemPrint]). [onDismiss] closes the sheet; [onPrinted] runs when the user leaves a
 * finished job.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LearningPrintSheet(
    file: File,
    title: String,
    onDismiss: () -> Unit,
    onPrinted: () -> Unit,
    onSystemPrint: () -> Unit,
    viewModel: LearningPrintViewModel = hiltViewModel(),
) {
    val uiState = viewModel.uiState.collectAsState()
    // The sheet's 取消 clears this flag.
    val visible = remember { mutableStateOf(true) }
    val historyVisible = remember { mutableStateOf(false) }
    // Keyed on file, so the view model reloads only when a different file is passed, not on every
    // recomposition.
    LaunchedEffect(file) { viewModel.loadFile(file, title) }
    // Runs on each change of the flag; only a change to false calls onDismiss, and the first run
    // with true does nothing.
    LaunchedEffect(visible.value) { if (!visible.value) onDismiss() }
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = AppColors.panel) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp), horizontalArrangement = Arrangement.End) {
            // The lambda is built and invoked at once; the action it is given opens the history
            // dialog.
            ComposeContentLambda(7) { historyVisible.value = true }()
        }
        LearningPrintSheetContent(
            onPrinted, onDismiss, viewModel, remember { mutableStateOf<NetworkPrinter?>(null) }, remember(calculation = BlankStateSupplier),
            file, uiState, visible, onSystemPrint, remember { mutableStateOf(false) },
        )(this)
    }
    if (historyVisible.value) {
        // Clearing goes to the view model through ViewModelActionCallback; closing only resets the
        // flag and leaves the sheet open.
        PrintHistoryDialog(uiState.value.history, ViewModelActionCallback(29, viewModel)) { historyVisible.value = false }
    }
}

/** The print history, searchable by file or printer name, with a button that clears it. */
@Composable
internal fun PrintHistoryDialog(records: List<PrintHistoryEntry>, onClear: () -> Unit, onDismiss: () -> Unit) {
    val searchQuery = remember(calculation = BlankStateSupplier)
    val query = searchQuery.value.trim()
    // The query is trimmed and matched case-insensitively, so " math " keeps an entry titled "Math
    // sheet" or one printed on "Mathlab"; a blank query keeps every record.
    val filtered = records.filter { query.isEmpty() || it.documentTitle.contains(query, true) || it.printerName.contains(query, true) }
    // The clear button gets the full records list while the content shows the filtered one; times
    // use a month-day and 24-hour pattern in the China locale.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("关闭") } },
        dismissButton = { ScreenLambda3(9, records, onClear).invoke(currentComposer, 0) },
        title = { PrintRecordTitleLambda() },
        text = { PrintHistoryContent(records, searchQuery, filtered, SimpleDateFormat("M月d日 HH:mm", Locale.CHINA))() },
    )
}
