package app.quicktransfer.ui

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.pdftools.ui.PdfToolsScreen
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/** Content of the "pdf_tools" route: the PDF tools, opened on a PDF another app handed in. */
class ComposeItemRenderers(
    private val pendingPdfUri: MutableState<String?>,
    private val pendingPdfName: MutableState<String?>,
    private val navController: NavHostController,
    private val context: Context,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) =
        PdfToolsDestination(pendingPdfUri, pendingPdfName, navController, context)
}

@Composable
fun PdfToolsDestination(
    pendingPdfUri: MutableState<String?>,
    pendingPdfName: MutableState<String?>,
    navController: NavHostController,
    context: Context,
) {
    // Clears the pending URI before leaving. When there is nothing to pop, it finishes the host,
    // but only if the context is an Activity.
    val onBack: () -> Unit = {
        pendingPdfUri.value = null
        if (!navController.popBackStack()) {
            (context as? Activity)?.finish()
        }
    }
    val uriString = pendingPdfUri.value
    val uri = if (uriString != null) Uri.parse(uriString) else null
    // Remembered per state holder, so the callback keeps the same identity across recompositions.
    val onUriConsumed = remember(pendingPdfUri) { { pendingPdfUri.value = null } }
    val pdfName = pendingPdfName.value
    // Same as the URI callback: clears the pending name once the screen has read it.
    val onNameConsumed = remember(pendingPdfName) { { pendingPdfName.value = null } }
    PdfToolsScreen(onBack, uri, onUriConsumed, pdfName, onNameConsumed)
}
