/*
 * Draws a 54dp circular Material3 surface in the receive circle colour and fills it with the
 * shared receive circle content from CategoryListContent.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/** 接收界面中的 54dp 圆形容器 */
class ReceiveCircleSurface : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Surface(
            modifier = Modifier.size(54.dp), shape = CircleShape,
            color = AppColors.receiveCircleColor
        ) {
            CategoryListContent.receiveCircleContent()
        }
    }
}
