package app.quicktransfer.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.AppColors

// Navigation icon of the quick transfer home top bar
val BackArrowIcon: @Composable () -> Unit = {
    Icon(Icons.Default.ArrowBack, "返回", tint = AppColors.textPrimary)
}
