/*
 * Draws one padded row with a single semibold label in the secondary color and the medium label
 * style, telling the user that both devices must be on the same WiFi network. Invoking it takes no
 * arguments and keeps no state, so callers can share the companion instance. The row centers its
 * content vertically, with 12dp of horizontal and 8dp of vertical padding.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * Same WiFi requirement hint.
 */
@Suppress("LocalVariableName")
class SameWifiHintLambda(
    private val arity: Int,
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "需同一 WiFi",
                color = AppColors.textSecondary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }

    companion object {
        /**
         * This is the single shared instance; invoke reads no field, so every call draws the same
         * row.
         */
        val instance: SameWifiHintLambda = SameWifiHintLambda(arity = 2)
    }
}
