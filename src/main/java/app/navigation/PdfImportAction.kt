/*
 * Sorts a set of picked URIs into one of three paths and then calls onDone. A single picked file
 * that is a PDF is prepared in a coroutine before the PDF tools screen opens. Several files that
 * include at least one PDF set an error message and open PDF tools straight away. A pick with no
 * PDFs sends the whole list to the homework box screen. onDone runs right after the coroutine is
 * launched, so it does not wait for that preparation.
 */
package app.navigation

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PdfImportAction(
    val uris: List<Uri>,
    val scope: CoroutineScope,
    val navController: NavHostController,
    val onDone: Function0<Unit>,
    val context: Context,
    val pdfPathState: MutableState<String?>,
    val pdfErrorState: MutableState<String?>,
    val homeworkUrisState: MutableState<List<Uri>>
) : Function0<Unit> {
    override operator fun invoke() {
        // A URI counts as a PDF by its MIME type or by a ".pdf" ending before any query
        val pdfUris = ArrayList<Uri>()
        for (uri in uris) {
            // getType may return null or another type for some URIs, and in that case the path
            // check below decides.
            val type = context.contentResolver.getType(uri)
            if (type != "application/pdf") {
                val text = uri.toString()
                val path = text.substringBefore('?')
                val endsWithPdf = path.endsWith(".pdf", true)
                if (!endsWithPdf) {
                    continue
                }
            }
            pdfUris.add(uri)
        }
        // Both sizes are checked, so one PDF picked along with another file goes to the else
        // branch instead.
        if (pdfUris.size == 1 && uris.size == 1) {
            val only = pdfUris.first()
            // Clears any earlier path before the coroutine writes the new one.
            pdfPathState.value = null
            scope.launch(
                block = PdfImportCoroutine(
                    navController = navController,
                    context = context,
                    uri = only,
                    pdfPathState = pdfPathState,
                    pdfErrorState = pdfErrorState
                )
            )
        } else {
            val isEmpty = pdfUris.isEmpty()
            if (!isEmpty) {
                pdfErrorState.value = "\u6682\u65f6\u4e00\u6b21\u5904\u7406\u4e00\u4efd PDF\uff0c\u8bf7\u5728 PDF \u5de5\u5177\u4e2d\u9009\u62e9\u9700\u8981\u5904\u7406\u7684\u6587\u4ef6\u3002"
                navController.navigate("pdf_tools", NavOptionsConfigurator.singleTopConfig)
            } else {
                // Every picked URI is passed on, and in this branch none of them was recognised as
                // a PDF.
                homeworkUrisState.value = uris
                navController.navigate("homework_box", NavOptionsConfigurator.singleTopAltConfig)
            }
        }
        onDone.invoke()
    }
}
