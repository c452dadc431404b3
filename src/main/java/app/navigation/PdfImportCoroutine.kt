/*
 * Runs preparePdfUri for one URI. On success it stores the result's string form as the PDF path,
 * and on failure it stores an error message. Navigation to "pdf_tools" with single-top options
 * follows either outcome.
 */
package app.navigation

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

class PdfImportCoroutine(
    val navController: NavHostController,
    val context: Context,
    val uri: Uri,
    val pdfPathState: MutableState<String?>,
    val pdfErrorState: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // runCatching turns any exception thrown during preparation into a failed result, so the
        // navigation below still runs.
        val result = runCatching { preparePdfUri(context, uri) }
        result.onSuccess { pdfPathState.value = it.toString() }
        if (result.exceptionOrNull() != null) {
            pdfErrorState.value = "\u65e0\u6cd5\u8bfb\u53d6\u8fd9\u4efd PDF\uff0c\u8bf7\u4ece PDF \u5de5\u5177\u5185\u91cd\u65b0\u9009\u62e9\u6587\u4ef6\u3002"
        }
        navController.navigate("pdf_tools", NavOptionsConfigurator.unitConfig)
    }
}
