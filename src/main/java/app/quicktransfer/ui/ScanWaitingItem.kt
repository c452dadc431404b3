/*
 * Shows a centered two-line prompt inside a lazy list item, saying to wait for the other device to
 * scan and that the app will be received automatically once it connects.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

internal class ScanWaitingItem {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column(
            modifier = (Modifier.Companion as Modifier).fillMaxWidth().padding(top = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(5.dp),
        ) {
            Text(text = "等待对方扫码", color = AppColors.textPrimary, fontWeight = FontWeight.Companion.SemiBold, style = MaterialTheme.typography.headlineSmall)
            Text(text = "对方扫码连接后将自动接收应用", color = AppColors.textSecondary, style = MaterialTheme.typography.bodyMedium)
        }
    }
    companion object {
        /**
         * Callers share this one instance, and because the class has no fields, every call renders
         * the same content.
         */
        val instance = ScanWaitingItem()
    }
}
