package applist.ui

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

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
     * Captures every argument of AppIcon.showAppIcon so the call can be passed around as one
     * composable value.
     */
    @Composable
    operator fun invoke(): Unit = AppIcon.showAppIcon(
        title, subtitle, color, spacing, modifier, iconSize, icon, style
    )
}
