/*
 * Lists discovered printers as tappable rows, where tapping a row passes that printer to the view
 * model's selectPrinter, with indented dividers between adjacent rows.
 */
package app.homework.printer

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalvovio.feature.homework.print.LearningPrintViewModel
import app.theme.AppColors

/**
 * items is read once per composition and not copied, so the caller owns the list and its order.
 */
internal class PrinterListContent(
    private val items: ArrayList<DiscoveredPrinter>,
    private val viewModel: LearningPrintViewModel
) {
    @Composable
    internal operator fun invoke() {
        Column {
            items.forEachIndexed { index, printer ->
                PrinterRow(
                    printer,
                    { viewModel.selectPrinter(printer) }
                )
                // Separator between rows, none after the last printer
                if (index != items.lastIndex) {
                    // The 60 dp start padding indents the thin divider line, leaving its leading
                    // part blank.
                    Divider(
                        Modifier.padding(start = 60.dp),
                        0.5.dp,
                        AppColors.divider
                    )
                }
            }
        }
    }
}
