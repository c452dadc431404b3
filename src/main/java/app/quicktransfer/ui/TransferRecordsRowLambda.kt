/*
 * Draws a full-width row with a history icon and the label 传输记录 (transfer records) on the left,
 * and a chevron on the right. The row takes no arguments and holds no state, so callers use the
 * companion's shared instance.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * Transfer records row with chevron.
 */
@Suppress("LocalVariableName")
class TransferRecordsRowLambda(
    private val arity: Int,
) {
    @Composable
    operator fun invoke() {
        // SpaceBetween pushes the icon-and-label group to the start and the chevron to the end,
        // within 14dp of padding on every side.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon and label are grouped in their own row, so the outer SpaceBetween treats
            // them as one item with a fixed 10dp gap.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Both icons have null content descriptions, so accessibility services announce
                // only the label text.
                Icon(Icons.Default.History, contentDescription = null, modifier = Modifier.size(22.dp), tint = AppColors.iconTint)
                Text("传输记录", color = AppColors.textPrimary, style = MaterialTheme.typography.bodyLarge)
            }
            Icon(Icons.Default.ChevronRight, contentDescription = null, modifier = Modifier.size(20.dp), tint = AppColors.iconTint)
        }
    }

    companion object {
        /**
         * This is the single shared instance; invoke reads no field, so every call draws the same
         * row.
         */
        val instance: TransferRecordsRowLambda = TransferRecordsRowLambda(arity = 2)
    }
}
