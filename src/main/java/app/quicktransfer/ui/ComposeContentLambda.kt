/*
 * Renders one Material button picked by an integer variant and wires the supplied click handler
 * into it. Callers build it with a variant and a handler, then invoke it from a composable
 * context. Each branch takes its content from shared composable labels or icons. Any variant
 * outside 0 to 9, negatives included, falls through to the quick-transfer picker label.
 */
package app.quicktransfer.ui

import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.settings.ui.LegalScreenComposables
import app.settings.ui.SettingsTopBar
import app.settings.ui.SettingsTopBarComposables
import applist.ui.ButtonTextLambda
import app.homework.printer.PrintDialogActions
import app.pdftools.ui.PdfToolsLambdas

/**
 * Button content shared by several dialogs and top bars; [variant] selects which button is shown,
 * [onClick] is passed to it.
 */
internal class ComposeContentLambda(private val variant: Int, private val onClick: () -> Unit) {
    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> TextButton(onClick = onClick, content = ComposableSingletons2.exitConfirmLabel)
            1 -> IconButton(onClick = onClick, content = LegalScreenComposables.staticPageBackIcon)
            2 -> IconButton(onClick = onClick, content = LegalScreenComposables.webViewBackIcon)
            // Unlike the other branches, variant 3 hands the handler to SettingsTopBar itself
            // rather than wrapping it in a button here.
            3 -> SettingsTopBar(onClick)
            4 -> IconButton(onClick = onClick, content = SettingsTopBarComposables.backIcon)
            // Variant 5 builds its label inline by invoking the DELETE_LABEL lambda, not by
            // passing a stored content lambda.
            5 -> TextButton(onClick = onClick) { ButtonTextLambda.DELETE_LABEL() }
            6 -> TextButton(onClick = onClick, content = PrintDialogActions.printDiagnosticLabel)
            7 -> TextButton(onClick = onClick, content = PrintDialogActions.printHistoryLabel)
            8 -> TextButton(onClick = onClick, content = PrintDialogActions.renameLabel)
            9 -> TextButton(onClick = onClick, content = PdfToolsLambdas.sourceChooserLabel)
            else -> TextButton(onClick = onClick, content = PdfToolsLambdas.quickTransferPickerLabel)
        }
    }
}
