/*
 * Shows a semibold label stating how many signers there are, padded 12dp horizontally and 8dp
 * vertically.
 */
package signature.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** 多签者标签 */
internal class MultiSignatureCountText(val count: Int) : @Composable () -> Unit {
    @Composable override fun invoke() {
        // The count is inserted as given, so a count of 3 reads 共 3 个签名者, and a zero is shown
        // unchanged.
        Text(
            "共 ${count} 个签名者",
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            color = boldTextColor,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
