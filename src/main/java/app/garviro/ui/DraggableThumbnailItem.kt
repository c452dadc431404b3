package app.garviro.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.collage.model.CollageImage
import app.theme.AppColors

/**
 * One thumbnail of the reorderable strip: its position, a highlighted border and shadow while it
 * is dragged, and a remove button that is hidden while busy. [modifier] carries the drag gesture.
 */
@Composable
internal fun thumbnailItem(
    image: CollageImage,
    index: Int,
    isBusy: Boolean,
    isDragging: Boolean,
    modifier: Modifier,
    onRemove: () -> Unit,
) {
    Surface(
        modifier = modifier.size(72.dp),
        shape = RoundedCornerShape(12.dp),
        color = AppColors.surfaceMuted,
        border = BorderStroke(if (isDragging) 1.5.dp else 0.dp, if (isDragging) AppColors.accent else Color.Transparent),
        shadowElevation = if (isDragging) 8.dp else 0.dp,
    ) {
        Box {
            thumbnailFace(image, index)
            if (!isBusy) {
                Icon(
                    Icons.Default.Close,
                    contentDescription = "移除",
                    tint = Color.White,
                    modifier = Modifier.align(Alignment.TopEnd).padding(3.dp).size(20.dp)
                        .background(Color(0x99000000), CircleShape).clickable(onClick = onRemove).padding(2.dp),
                )
            }
        }
    }
}
