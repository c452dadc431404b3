/*
 * Renders the body of a certificate status card as composable content for a ColumnScope slot. It
 * shows a wrapping row of status tags, a caption and, when a serial number is present, a one-line
 * monospace serial with a copy button. Everything is derived from the constructor values on each
 * composition, and no state is kept. The button hands the serial to onClick along with an empty
 * array.
 */
package signature.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

private class SignatureHeroCardContent(
    private val serialNumber: String,
    private val valid: Boolean,
    private val daysLeft: Long,
    private val onClick: (String, Array<String>) -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            // FlowRow moves the tags onto a new line, spaced 8dp both ways, when they don't fit
            // the width.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                maxItemsInEachRow = Int.MAX_VALUE,
            ) {
                // The first tag is always shown, and valid picks both its text and its colour
                // pair.
                StatusTag(
                    text = if (valid) "证书在有效期内" else "证书已过期或未生效",
                    bg = if (valid) accentColor else disabledColor,
                    fg = if (valid) onSurfaceVariantColor else tertiaryColor,
                )
                // The days tag appears only for a positive count, so with daysLeft 0 or negative
                // only the validity tag is shown.
                if (daysLeft > 0) {
                    StatusTag(
                        text = "剩余 $daysLeft 天",
                        bg = itemCardColor,
                        fg = boldTextColor,
                    )
                }
            }
            Spacer(Modifier.height(14.dp))
            Text(
                text = "证书状态",
                color = secondaryTextColor,
                style = MaterialTheme.typography.labelLarge,
            )
            // A blank serial, whether empty or whitespace only, skips the row and its spacer, so
            // no empty line or lone copy button is left.
            if (serialNumber.isNotBlank()) {
                Spacer(Modifier.height(10.dp))
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // weight(1f) gives the serial all the width left after the 26dp button, and a
                    // long serial is cut with an ellipsis instead of pushing the button out.
                    Text(
                        text = serialNumber,
                        modifier = Modifier.weight(1f),
                        color = secondaryTextColor,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.bodySmall.copy(
                            fontFamily = FontFamily.Monospace,
                        ),
                    )
                    // The click passes the full serial to onClick, not the shortened text on
                    // screen.
                    IconButton(
                        onClick = { onClick(serialNumber, emptyArray()) },
                        modifier = Modifier.size(26.dp),
                    ) {
                        // The shared copy icon, the same content SignatureComposables holds as
                        // signatureHeaderLambda.
                        CopyIconLambda.instance()
                    }
                }
            }
        }
    }
}
