/*
 * Picks one of eight composables by an integer kind and casts three untyped arguments to the types
 * that target expects. Which argument fills which parameter differs per case, and any kind outside
 * 0 to 6 falls through to QuickScanAction.
 */
package app.pdftools.ui

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import app.valvono.screen.PermissionLauncherAction
import app.qrcode.ui.HistoryRow
import app.qrcode.ui.LogoSelector
import app.qrcode.ui.QuickScanAction
import app.qrcode2.QrHistoryItem
import app.core.groMoreSplashHost
import app.quicktransfer.ui.ActionsLambda
import app.rewardads.PickerConfig
import com.dalvovio.feature.pdftools.PdfToolsViewModel

class PdfToolsDialogAdapter(
  private val kind: Int,
  private val first: Any?,
  private val second: Any?,
  private val third: Any?,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    when (kind) {
      // Arguments go in as first, third, second; an argument of the wrong type throws
      // ClassCastException during composition.
      0 -> PdfSourceChooserDialog(first as () -> Unit, third as PermissionLauncherAction, second as () -> Unit)
      // Here second and third are the two strings and first is the click lambda.
      1 -> PdfSourceOption(second as String, third as String, first as () -> Unit)
      2 -> PdfToolsImageEditor(first as PdfToolsState, second as PdfToolsViewModel, third as PermissionLauncherAction)
      // The List and lambda casts are unchecked because of type erasure, so element and parameter
      // types are not verified here.
      3 -> QuickTransferPdfPickerDialog(second as List<Uri>, first as () -> Unit, third as (Uri) -> Unit)
      4 -> groMoreSplashHost(first as Activity, second as PickerConfig, third as ActionsLambda)
      5 -> HistoryRow(first as QrHistoryItem, second as (QrHistoryItem) -> Unit, third as (QrHistoryItem) -> Unit)
      6 -> LogoSelector(first as Bitmap, second as () -> Unit, third as () -> Unit)
      else -> QuickScanAction(first as String, second as ImageVector, third as () -> Unit)
    }
  }
}
