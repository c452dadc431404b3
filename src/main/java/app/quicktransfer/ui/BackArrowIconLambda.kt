/*
 * Renders the default back-arrow icon tinted with the theme icon color; calling the object draws
 * it, with a fixed content description for accessibility.
 */
package app.quicktransfer.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.AppColors

object BackArrowIconLambda {

    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "\u8fd4\u56de",
            tint = AppColors.iconTint
        )
    }

}
