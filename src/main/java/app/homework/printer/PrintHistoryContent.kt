/*
 * Renders a print-history panel from a full record list and a pre-filtered subset supplied by the
 * caller, together with a shared search-text state. The search field only writes into searchQuery;
 * no filtering happens here, so filteredRecords is shown exactly as given. When there are no
 * records at all, the field is hidden and one message appears. When records exist but none pass
 * the filter, a second message appears. Otherwise each entry becomes a row with a status icon, the
 * title, a metadata line and an optional error.
 */
package app.homework.printer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import java.text.SimpleDateFormat
import java.util.Date

/**
 * records decides whether anything exists at all; filteredRecords decides what is listed. Both are
 * read only at composition time.
 */
internal class PrintHistoryContent(
    private val records: List<PrintHistoryEntry>,
    private val searchQuery: MutableState<String>,
    private val filteredRecords: List<PrintHistoryEntry>,
    private val dateFormat: SimpleDateFormat
) {
    @Composable
    internal operator fun invoke() {
        // Everything after this point is stacked vertically with 10 dp gaps between the search
        // field and the message or the list.
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            if (records.isNotEmpty()) {
                OutlinedTextField(
                    value = searchQuery.value,
                    onValueChange = { searchQuery.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { PrintHistorySearchPlaceholder() },
                    singleLine = true,
                    shape = RoundedCornerShape(14.dp)
                )
            }
            // Checking records before filteredRecords means an empty history always shows the
            // first message, even when the filtered list is also empty.
            if (records.isEmpty()) {
                Text("\u8fd8\u6ca1\u6709\u6253\u5370\u8bb0\u5f55\u3002", color = AppColors.textSecondary)
            } else if (filteredRecords.isEmpty()) {
                Text("\u6ca1\u6709\u5339\u914d\u7684\u8bb0\u5f55\u3002", color = AppColors.textSecondary)
            } else {
                // The height cap plus verticalScroll keeps the panel at most 380 dp tall. Longer
                // histories scroll inside it instead of growing the surrounding layout.
                Column(
                    Modifier.heightIn(max = 380.dp).verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    for (e in filteredRecords) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Only FAILED switches the icon shape, but the tint is chosen by
                            // declaration position in PrintResult. Reordering its constants
                            // changes the colours, and a fourth constant reaching this when throws
                            // NoWhenBranchMatchedException.
                            Icon(
                                if (e.result == PrintResult.FAILED) Icons.Default.ErrorOutline else Icons.Default.Print,
                                null,
                                Modifier.size(18.dp),
                                when (e.result.ordinal) {
                                    0 -> AppColors.success
                                    1 -> AppColors.accent
                                    2 -> AppColors.error
                                    else -> throw NoWhenBranchMatchedException()
                                }
                            )
                            // weight(1f) gives the text column the width left after the icon, so
                            // the single-line texts are ellipsised rather than pushing the row
                            // wider.
                            Column(Modifier.weight(1.0f)) {
                                Text(
                                    e.documentTitle,
                                    color = AppColors.textPrimary,
                                    fontWeight = FontWeight.Medium,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                                // java.util.Date(long) reads timestamp as milliseconds since the
                                // epoch. Display then follows whatever pattern and zone the
                                // injected dateFormat carries.
                                val date = Date(e.timestamp)
                                val format = dateFormat.format(date)
                                Text(
                                    "${e.printerName} · ${e.protocol} · $format",
                                    color = AppColors.textSecondary,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = MaterialTheme.typography.bodySmall
                                )
                                // Copying into a local lets the compiler smart-cast the nullable
                                // property. Rows without an error get no third line, and long
                                // errors are cut after two lines.
                                val error = e.error
                                if (error != null) {
                                    Text(
                                        error,
                                        color = AppColors.error,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 2,
                                        style = MaterialTheme.typography.labelSmall
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
