/*
 * Renders the default delete icon at 20 dp, tinted with the theme delete color, with a fixed
 * content description for accessibility services; calling the object draws it.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

object DeleteIconLambda2 {

    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = "删除",
            modifier = Modifier.size(20.dp),
            tint = AppColors.deleteColor
        )
    }

}
