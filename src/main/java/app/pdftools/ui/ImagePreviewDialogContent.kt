/*
 * Wraps the image preview in a black surface with 24 dp rounded corners that fills the width at a
 * fixed height, for use as dialog content.
 */
package app.pdftools.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import android.graphics.Bitmap
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class ImagePreviewDialogContent(
  private val onDismiss: () -> Unit,
  private val imageState: State<Bitmap?>,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    Surface(
      modifier = Modifier
        .fillMaxWidth()
        .height(560.dp),
      shape = RoundedCornerShape(24.dp),
      color = Color.Black,
    ) {
      // The State is handed over rather than its current value, so reading it is left to the
      // callee.
      ImagePreviewContent(onDismiss, imageState)
    }
  }
}
