/*
 * Hosts a WebView inside a padded box and lays a centered loading text or error message over it,
 * driven by two caller-owned boolean states. The WebView is built once in the AndroidView factory.
 * The factory applies settings chosen by useDesktopAgent, attaches a client that is given both
 * states, and loads the url with or without extra headers. The overlays come after the WebView in
 * the Box, so they draw on top of it and recompose whenever those states change. No update block
 * is given, so later changes to url or the flags do not reload the page.
 */
package app.settings.ui

import android.annotation.SuppressLint
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.unit.dp

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewContent(
    paddingValues: PaddingValues,
    useDesktopAgent: Boolean,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<Boolean>,
    withHeaders: Boolean,
    url: String,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
    ) {
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    // JavaScript and DOM storage are on only when useDesktopAgent is false, so
                    // restricted mode runs pages without either.
                    settings.javaScriptEnabled = !useDesktopAgent
                    settings.domStorageEnabled = !useDesktopAgent
                    // LOAD_DEFAULT lets the WebView use its cache under normal HTTP caching rules.
                    settings.cacheMode =
                        WebSettings.LOAD_DEFAULT
                    // Restricted mode: custom user agent and no third-party cookies
                    if (useDesktopAgent) {
                        settings.userAgentString = AppConstants.userAgent
                        // The third-party cookie setting is applied to this WebView instance only.
                        CookieManager.getInstance().setAcceptThirdPartyCookies(this, false)
                    }
                    // The client is set before loadUrl so that events from the first load already
                    // reach loadingState and errorState.
                    webViewClient = AppOpenAction(loadingState, errorState)
                    if (withHeaders) {
                        // The extra headers go only with this initial request, not with later
                        // navigations inside the page.
                        loadUrl(url, AppConstants.noCacheHeaders)
                    } else {
                        loadUrl(url)
                    }
                }
            },
            modifier = Modifier.fillMaxSize(),
        )

        // The two overlays are checked separately, so both show at once if both states are true.
        if (loadingState.value) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "加载中...",
                    color = AppConstants.bodyColor,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }

        if (errorState.value) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                androidx.compose.foundation.layout.Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = "加载失败",
                        color = AppConstants.titleColor,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    androidx.compose.foundation.layout.Spacer(modifier = Modifier.padding(top = 8.dp))
                    Text(
                        text = "请检查网络连接后重试",
                        color = AppConstants.bodyColor,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
        }
}
