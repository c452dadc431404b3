package app.settings.ui

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState

/**
 * Web view client of the legal pages: the spinner stops when the page finishes, and a failure of
 * the page itself (not of an image or script in it) shows the error.
 */
class AppOpenAction(
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>,
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        loadingState.value = false
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (request?.isForMainFrame == true) {
            errorState.value = true
            loadingState.value = false
        }
    }
}
