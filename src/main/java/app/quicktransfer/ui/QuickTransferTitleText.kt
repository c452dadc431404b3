package app.quicktransfer.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppColors

// Title shown in the quick transfer home top bar
val QuickTransferTitleText: @Composable () -> Unit = {
    Text("快传", color = AppColors.textPrimary, fontWeight = FontWeight.SemiBold)
}
