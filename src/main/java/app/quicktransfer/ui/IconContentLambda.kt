/*
 * Renders the stored vector as a padded icon with the app's action tint, as a two-argument
 * composable callback that goes through composeTraced.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import kotlin.jvm.internal.Lambda

class IconContentLambda(@JvmField val vector: ImageVector) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = composeTraced(p1, p2, -982371212,
        "com.dalvovio.feature.quicktransfer.ui.ContentActionButton.<anonymous>.<anonymous>.<anonymous> (TransferSendScreen.kt:1033)") {
        // A null content description leaves the icon without a label for accessibility services.
        Icon(imageVector = vector, contentDescription = null, modifier = Modifier.padding(8.dp), tint = AppColors.actionIcon)
    }
}
