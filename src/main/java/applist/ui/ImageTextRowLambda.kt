package applist.ui

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

private class ImageTextRowLambda(
    private val title: String,
    private val subtitle: String,
    private val color: Long,
    private val spacing: Float,
    private val modifier: Modifier,
    private val iconSize: Float,
    private val icon: Drawable,
    private val style: TextStyle
) {
    /**
     * Captures every argument of AppIconImage so the call can be passed around as one
     * composable value.
     */
    @Composable
    operator fun invoke(): Unit = AppIconImage(
        title, subtitle, color, Dp(spacing), modifier, Dp(iconSize), icon, style
    )
}
