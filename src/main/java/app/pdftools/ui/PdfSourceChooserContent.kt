/*
 * Lays out the PDF source picker body: a short prompt, then two options, one for the phone's files
 * and one for PDFs received through the app's quick-transfer records, spaced 10 dp apart.
 */
package app.pdftools.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.valvono.screen.PermissionLauncherAction
import app.theme.AppColors

class PdfSourceChooserContent(
  private val onSystemPickClick: PermissionLauncherAction,
  private val onQuickShareClick: () -> Unit,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
      Text(
        text = "选择你要处理的 PDF 来自哪里。",
        color = AppColors.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
      )
      // This option takes a PermissionLauncherAction rather than a plain lambda and passes it
      // straight through.
      PdfSourceOption(
        title = "从手机文件选择",
        subtitle = "从系统最近文件、下载等位置选择",
        onClick = onSystemPickClick,
      )
      PdfSourceOption(
        title = "从快传记录选择",
        subtitle = "选择本应用通过快传接收的 PDF",
        onClick = onQuickShareClick,
      )
    }
  }
}
