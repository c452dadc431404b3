/*
 * Fetches fresh share config and re-applies it through shareApp only when it would change what the
 * UI shows. A null fetch result ends the refresh with no change.
 */
package app.settings.share

import app.core.StringResources
import com.dalvovio.feature.settings.share.ShareAppViewModel

internal class ShareStateRefresh(
    private val viewModel: ShareAppViewModel,
) {
    suspend fun refresh() {
        val repositoryResult = viewModel.repository.fetchConfig() ?: return
        val uiState = viewModel.mutableUiState.value
        val config = repositoryResult.config
        // Blank values fall back to a fixed landing address and a resource title, so the
        // comparison below sees displayed values.
        val landingUrl = config.landingUrl.ifBlank { "https://share-landing.example/app/index.html" }
        val shareTitle = config.shareTitle.ifBlank {
            viewModel.context.getString(StringResources.share_app_share_title)
        }
        // Config text is used only if it contains "http", after one fixed phrase is replaced;
        // otherwise the resource body is formatted with landingUrl.
        val shareText = if (config.shareText.isNotBlank() && config.shareText.contains("http")) {
            config.shareText
                .replace("数据全程本机处理", "核心工具在本机处理")
        } else {
            viewModel.context.getString(StringResources.share_app_share_body, landingUrl)
        }
        // Only re-apply the config when something visible actually changed.
        if (
            uiState.enabled != config.enabled ||
            uiState.landingUrl != landingUrl ||
            uiState.shareTitle != shareTitle ||
            uiState.shareText != shareText
        ) {
            viewModel.shareApp(repositoryResult)
        }
    }
}
