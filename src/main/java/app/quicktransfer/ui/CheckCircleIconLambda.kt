/*
 * Supplies one shared composable lambda that draws the filled check-circle icon with no content
 * description, 6.dp of padding and the AppColors check tint, inside a traced composition call.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

class CheckCircleIconLambda private constructor() : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // The composer and change flags are handed on unchanged, along with a fixed key and label,
        // and the Icon call is the block that runs inside.
        composeTraced(
            p1,
            p2,
            87189637,
            "com.dalvovio.feature.quicktransfer.ui.ComposableSingletons\$TransferSendScreenKt.lambda-15.<anonymous> (TransferSendScreen.kt:1577)"
        ) {
            Icon(
                Icons.Default.CheckCircle,
                null as String?,
                Modifier.padding(6.dp),
                AppColors.checkTint
            )
        }
    }

    companion object {
        @JvmField
        val instance = CheckCircleIconLambda()
    }
}
