/*
 * Draws the inside of an add-image button as one vertically centred row: a small photo icon tinted
 * with AppColors.Primary, then a label in the same colour. The image list is read only to choose
 * the label.
 */
package app.garviro.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.collage.model.CollageImage

@Composable
fun AddImageButtonContent(images: List<CollageImage>) {
    Row(
        modifier = Modifier.padding(horizontal = 11.dp, vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // contentDescription is null because the Text beside the icon already names the action.
        Icon(
            Icons.Default.AddPhotoAlternate,
            contentDescription = null,
            modifier = Modifier.size(17.dp),
            tint = AppColors.Primary,
        )
        Spacer(Modifier.width(5.dp))
        // An empty list shows the first-time add label. Once any image exists, the label switches
        // to the keep-adding text, so one button serves both states.
        Text(
            if (images.isEmpty()) "添加图片" else "继续添加",
            color = AppColors.Primary,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
