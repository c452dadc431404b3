/*
 * Draws the list of saved printers as rows separated by thin dividers. Tapping a row passes that
 * printer to the view model's selectPrinter. The delete button hands the printer to the caller's
 * onRemove callback, so removal is handled outside this list. Each row shows an icon tile, the
 * printer's display name, and its host, port and protocol.
 */
package app.homework.printer

import com.dalvovio.feature.homework.print.LearningPrintViewModel

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun PrinterListContent2(
    printers: List<NetworkPrinter>,
    viewModel: LearningPrintViewModel,
    onRemove: (NetworkPrinter) -> Unit,
) {
    Column(verticalArrangement = Arrangement.Top) {
        // The index is used only to decide whether a divider follows the row.
        printers.forEachIndexed { index, printer ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { viewModel.selectPrinter(printer) }
                    .padding(start = 14.dp, top = 10.dp, end = 6.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The 34dp rounded tile holds an 18dp icon centred inside it.
                Box(
                    modifier = Modifier
                        .size(34.dp)
                        .background(AppColors.j, RoundedCornerShape(11.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Default.History,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = AppColors.i,
                    )
                }
                // Weight 1f gives the text column all the width left over, so the tile and the
                // delete button keep their size. Long names are cut off with an ellipsis on one
                // line.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = printer.displayName(),
                        color = AppColors.f,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Text(
                        text = "${printer.host}:${printer.port}" + "" + printer.protocolName(),
                        color = AppColors.g,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // A tap on this button goes to its own click handler, which removes the printer,
                // rather than to the row's selection click.
                IconButton(
                    onClick = { onRemove(printer) },
                ) {
                    Icon(Icons.Default.Delete, contentDescription = null)
                }
                Text(text = "", color = AppColors.i, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelLarge)
            }
            // Dividers appear only between rows: one printer gives none, three printers give two,
            // and an empty list draws an empty column.
            if (index != printers.lastIndex) {
                // The 60dp inset is the row's 14dp start padding plus the 34dp tile plus the 12dp
                // spacing, so the divider starts where the text column does.
                Divider(
                    modifier = Modifier.padding(start = 60.dp),
                    thickness = 0.5.dp,
                    color = AppColors.e,
                )
            }
        }
    }
}
