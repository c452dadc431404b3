package app.quicktransfer.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppColors

/**
 * Cached top-bar lambdas of the quick-transfer home screen.
 */
internal object ButtonLambdas {
    /** Navigation icon of the home top bar: the back arrow. */
    val iconLambda: @Composable () -> Unit = BackArrowIcon

    /** Title of the home top bar. */
    val titleLambda: @Composable () -> Unit = {
        Text("快传", color = AppColors.textPrimary, fontWeight = FontWeight.SemiBold)
    }
}
