/*
 * Draws one small piece of screen content picked by an integer case, so a single class can stand
 * in for many slot lambdas across unrelated screens. Each instance holds one target and one case
 * id, both fixed at construction. Invoke casts the target to the type that case expects and passes
 * it, or a field read from it, to a text, icon button, row or overview composable. Case ids
 * outside zero to eight fall through to a shared list builder.
 */
package app.quicktransfer.ui

import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.res.stringResource
import app.account.store.CloudFileSelection
import app.core.StringResources
import app.dispatch.ActivityListBuilder
import app.imagegrid.model.ExportMode
import app.imagegrid.ui.ImageGridUiState
import privacy.gate.ConsentState
import app.settings.share.ShareAppUiState
import app.settings.ui.LegalScreens
import app.theme.AppColors
import app.transfer.ConnectionState
import app.transfer.TransferFile
import applist.ui.ActivityOverview
import applist.ui.AppActivityReport
import signature.ui.SignatureLoadAction
import signature.ui.RefreshIconLambda

/**
 * Shared slot content for several screens; [caseId] selects which body runs for [target].
 */
class ComposeSlotLambda(
    val target: Any?,
    val caseId: Int,
) : @Composable (Any?) -> Unit {
    /**
     * Wraps a plain callback as case 3, so invoke hands it to the about-share settings row.
     */
    constructor(function: () -> Unit) : this(function, 3)

    /**
     * Only target and caseId decide what is drawn; scope is unused, and the current composer
     * reaches only the else branch. A target of the wrong type for its case throws
     * ClassCastException.
     */
    @Composable
    override fun invoke(scope: Any?) {
        when (caseId) {
            // Only COMPLETED picks the first fixed label; every other connection state gets the
            // second.
            0 -> Text(text = if (target as ConnectionState == ConnectionState.COMPLETED) "\u7ee7\u7eed\u63a5\u6536" else "\u91cd\u65b0\u641c\u7d22")
            1 -> SelectedFileItem(target as TransferFile)
            // While a poster save is in progress the saving string shows; otherwise the download
            // call to action shows.
            2 -> Text(
                text = if ((target as ShareAppUiState).isSavingPoster) stringResource(StringResources.share_app_saving) else stringResource(StringResources.share_app_cta_download),
                color = AppColors.accent,
                style = MaterialTheme.typography.bodyMedium,
            )
            3 -> LegalScreens.SettingsRowAboutShare(target as () -> Unit)
            4 -> ActivityOverview(target as AppActivityReport)
            // The target itself becomes the click handler, not a value read from it.
            5 -> IconButton(onClick = target as SignatureLoadAction, content = RefreshIconLambda.instance)
            // Status is matched against the literal "saving"; any other value shows the second
            // label.
            6 -> Text(text = if ((target as CloudFileSelection).status == "saving") "\u4fdd\u5b58\u4e2d" else "\u91cd\u8bd5")
            7 -> Text(
                text = if ((target as ImageGridUiState).mode == ExportMode.MOMENTS_WINDOW) "\u670b\u53cb\u5708\u7a97\u683c\u4f1a\u9884\u5148\u88c1\u53bb\u63a5\u7f1d\u50cf\u7d20\uff0c\u53d1\u5e03\u540e\u4eba\u7269\u4e0e\u7ebf\u6761\u66f4\u81ea\u7136\uff1b\u753b\u5e03\u906e\u7f69\u5c31\u662f\u5b9e\u9645\u820d\u5f03\u533a\u57df\u3002" else "\u8fde\u7eed\u62fc\u63a5\u5b8c\u6574\u4fdd\u7559\u539f\u56fe\u50cf\u7d20\uff0c\u9002\u5408\u4fdd\u5b58\u6536\u85cf\uff1b\u670b\u53cb\u5708\u7f29\u7565\u56fe\u4e4b\u95f4\u4ecd\u4f1a\u663e\u793a\u5e73\u53f0\u95f4\u9699\u3002",
                color = AppColors.caption,
                style = MaterialTheme.typography.bodySmall,
            )
            // Guest gets the first label; every other consent state gets the second.
            8 -> Text(text = if ((target as ConsentState) == ConsentState.Guest) "\u540c\u610f\u5e76\u8fdb\u5165\u5b8c\u6574\u6a21\u5f0f" else "\u540c\u610f")
            else -> ActivityListBuilder(23, target, currentComposer)
        }
    }
}
