/*
 * Draws a PDF mode button's label as centered semibold text, colored with the theme primary when
 * selected and the on-surface-variant color otherwise.
 */
package app.pdftools.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors

class PdfModeButtonContent(
  private val selected: Boolean,
  private val text: String,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // Filling the width lets the centered alignment act across the whole row; the 11 dp vertical
    // padding sets the label's height.
    val modifier = Modifier
      .fillMaxWidth()
      .padding(vertical = 11.dp)
    val color = if (selected) AppColors.primary else AppColors.onSurfaceVariant
    Text(
      text = text,
      modifier = modifier,
      color = color,
      fontWeight = FontWeight.SemiBold,
      textAlign = TextAlign.Center,
      style = MaterialTheme.typography.labelLarge,
    )
  }
}
