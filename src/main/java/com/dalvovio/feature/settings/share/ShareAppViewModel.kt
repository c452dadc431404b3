package com.dalvovio.feature.settings.share

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import qrcode.AppListLaunchEffect
import app.core.StringResources
import app.settings.share.PosterContent
import app.settings.share.PosterExport
import app.settings.share.PosterRenderer
import app.settings.share.ResolvedShareConfig
import app.settings.share.ShareAppUiState
import app.settings.share.ShareConfigRepository

class ShareAppViewModel(
    private val context: Context,
    private val repository: ShareConfigRepository,
    private val qrCodeEngine: AppListLaunchEffect,
    private val posterRenderer: PosterRenderer,
    private val shareIntentHelper: PosterExport
) : ViewModel() {

    /**
     * Starts with the same fallback landing URL that applyRemoteConfig uses when the remote one is
     * blank.
     */
    private val _uiState = MutableStateFlow(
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
    val uiState: StateFlow<ShareAppUiState> = _uiState.asStateFlow()

    /**
     * collect handles emissions one at a time for the view model's lifetime, so each later config
     * replaces the earlier state.
     */
    init {
        viewModelScope.launch {
            repository.observeConfig().collect { resolved ->
                applyRemoteConfig(resolved)
            }
        }
    }

    private fun setStatusMessage(message: String?) {
        _uiState.update { state ->
            state.copy(statusMessage = message)
        }
    }

    private suspend fun applyRemoteConfig(resolved: ResolvedShareConfig) {
        val remote = resolved.config
        // A disabled config only clears loading; earlier text and poster stay in state.
        if (!remote.enabled) {
            _uiState.update { state ->
                state.copy(isLoading = false, isEnabled = false)
            }
            return
        }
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
            // The bundled body is filled with the resolved landing URL, so a blank remote URL
            // still yields the fallback link.
            context.getString(StringResources.share_app_share_body, landingUrl)
        }
        val posterContent = PosterContent(
            context.getString(StringResources.share_app_poster_headline),
            context.getString(StringResources.share_app_default_tagline),
            context.getString(StringResources.share_app_poster_scan_title),
            context.getString(StringResources.share_app_poster_scan_subtitle)
        )
        // Reuse the rendered poster while the landing URL is unchanged.
        val bitmap = _uiState.value.takeIf { it.landingUrl == landingUrl }?.posterBitmap
            ?: withContext(Dispatchers.Default) {
                // Poster and QR rendering run on Dispatchers.Default, off the main thread.
                posterRenderer.render(
                    landingUrl = landingUrl,
                    qrCodeEngine = qrCodeEngine,
                    content = posterContent
                )
            }
        if (resolved.usingFallback) {
            AppLogger.logger.e()
        }
        // One update applies all fields together, so collectors never see a half-applied config.
        _uiState.update { state ->
            state.copy(
                isLoading = false,
                isEnabled = true,
                posterContent = posterContent,
                landingUrl = landingUrl,
                shareTitle = shareTitle,
                shareText = shareText,
                posterBitmap = bitmap
            )
        }
    }

}
