/*
 * Shows a fixed text either as an inline transfer message inside a lazy list or as a plain Text in
 * a row.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.theme.AppColors

internal class TransferTextLambda(private val kind: Int, private val text: String) {
    @Composable
    fun LazyItemScope.Content() {
        // Both branches render the same message, so kind has no effect in this variant.
        when (kind) {
            0 -> InlineTransferMessage(text)
            else -> InlineTransferMessage(text)
        }
    }

    // kind 2 is the accent-coloured text button label, other kinds use the default text colour
    @Composable
    fun RowScope.Content() {
        when (kind) {
            2 -> Text(text = text, color = AppColors.accent)
            else -> Text(text = text)
        }
    }
}
