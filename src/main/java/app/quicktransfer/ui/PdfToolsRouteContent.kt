package app.quicktransfer.ui

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
