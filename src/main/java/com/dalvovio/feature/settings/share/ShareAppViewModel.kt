/*
 * Runs the app-sharing screen through one ShareAppUiState flow, which the UI reads but cannot
 * change. On construction, the view model passes itself to a starter coroutine that loads the
 * config. shareApp turns a resolved config into a title, share text, poster content and a poster
 * bitmap. Saving and sharing the poster each run as their own coroutine in viewModelScope and
 * receive this view model. A status message stays in state until messageShown clears it.
 */
package com.dalvovio.feature.settings.share

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import app.qrcode2.AppListLaunchEffect
import app.core.StringResources
import app.settings.share.PosterContent
import app.settings.share.PosterExport
import app.settings.share.PosterRenderer
import app.settings.share.RenderPosterLambda
import app.settings.share.ResolvedShareConfig
import app.settings.share.SavePosterCoroutine
import app.settings.share.ShareFlowStarter
import app.settings.share.SharePosterTask
import app.settings.share.ShareAppUiState
import app.settings.share.ShareConfigRepository

class ShareAppViewModel(
    @JvmField internal val context: Context,
    @JvmField internal val repository: ShareConfigRepository,
    @JvmField internal val qrCodeEngine: AppListLaunchEffect,
    @JvmField internal val posterRenderer: PosterRenderer,
    @JvmField internal val shareIntentHelper: PosterExport
) : ViewModel() {

    /**
     * Internal, so the helper objects that receive this view model can update state; outside code
     * only sees the read-only uiState.
     */
    internal val mutableUiState = MutableStateFlow(
        ShareAppUiState(
            true,
            true,
            PosterContent("", "", "", ""),
            "https://landing.example/app/index.html",
            "",
            "",
            null,
            false,
            false,
            null
        )
    )
    val uiState: StateFlow<ShareAppUiState> = mutableUiState.asStateFlow()

    /**
     * The cached config fills the screen first; a fresh fetch then replaces it if anything visible
     * changed.
     */
    init {
        viewModelScope.launch {
            ShareFlowStarter(viewModelScope, this@ShareAppViewModel).start()
        }
    }

    /**
     * Replaces only the message field and keeps the rest of the state, so it is safe to call while
     * a load is still under way.
     */
    internal fun setStatusMessage(message: String?) {
        mutableUiState.update { state ->
            state.copy(message = message)
        }
    }

    suspend fun shareApp(resolved: ResolvedShareConfig) {
        val remote = resolved.config
        // A disabled config stops the loading state and keeps the poster and text already in
        // state; nothing is rendered.
        if (!remote.enabled) {
            mutableUiState.update { state ->
                state.copy(isLoading = false, enabled = false)
            }
            return
        }
        // A blank remote URL falls back to the same default URL the initial state holds.
        val landingUrl = remote.landingUrl.ifBlank {
            "https://landing.example/app/index.html"
        }
        val shareTitle = remote.shareTitle.ifBlank {
            context.getString(StringResources.share_app_share_title)
        }
        // Remote text that carries a link is used with the old wording swapped; otherwise the bundled text is used.
        val shareText = if (remote.shareText.isNotBlank() && remote.shareText.contains("http")) {
            remote.shareText.replace("数据全程本机处理", "核心工具在本机处理")
        } else {
            context.getString(StringResources.share_app_share_body, landingUrl)
        }
        val posterContent = PosterContent(
            context.getString(StringResources.share_app_poster_headline),
            context.getString(StringResources.share_app_default_tagline),
            context.getString(StringResources.share_app_poster_scan_title),
            context.getString(StringResources.share_app_poster_scan_subtitle)
        )
        // Reuse the rendered poster while the landing URL is unchanged.
        // Poster and QR rendering run on Dispatchers.Default, off the main thread.
        val bitmap = mutableUiState.value.takeIf { it.landingUrl == landingUrl }?.posterBitmap
            ?: withContext(Dispatchers.Default, RenderPosterLambda(this, landingUrl, posterContent, null) as suspend CoroutineScope.() -> Bitmap?)
        if (resolved.usingFallback) {
            AppLogger.logger.e()
        }
        // Every field is written in one update, so observers never see a new URL paired with an
        // old poster or old text.
        mutableUiState.update { state ->
            state.copy(
                isLoading = false,
                enabled = true,
                poster = posterContent,
                landingUrl = landingUrl,
                shareTitle = shareTitle,
                shareText = shareText,
                posterBitmap = bitmap
            )
        }
    }

    /** Saves the poster to the gallery and reports the result. */
    fun downloadPoster() {
        // The coroutine is tied to viewModelScope, so it is cancelled when the view model is
        // cleared.
        viewModelScope.launch { SavePosterCoroutine(this@ShareAppViewModel).savePoster() }
    }

    /** Writes the poster to the cache and opens the share sheet with it. */
    fun sharePoster() {
        viewModelScope.launch { SharePosterTask(this@ShareAppViewModel).run() }
    }

    /**
     * Resets the message after the UI has shown it, so the same message is not shown again when
     * state is next collected.
     */
    fun messageShown() {
        mutableUiState.update { it.copy(message = null) }
    }
}
