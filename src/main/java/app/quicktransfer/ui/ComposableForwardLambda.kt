/*
 * Maps an integer kind to one no-argument composable from this package or the settings, app-list,
 * signature, deep-link, homework, insight, menu, PDF-tools and privacy UI packages. This lets one
 * lambda class stand for many fixed pieces of content. Each instance keeps its kind for life, and
 * every call to invoke draws exactly that one composable.
 */
package app.quicktransfer.ui

import androidx.compose.runtime.Composable
import app.settings.ui.CacheManagementContent
import app.settings.ui.CompactDivider
import app.settings.ui.SectionTitle
import app.settings.ui.ProductNoteCard
import com.dalvovio.feature.settings.update.DialogDivider
import app.settings.share.PosterLoadingPlaceholder
import applist.ui.EmptyArchive
import applist.ui.LoadingArchive
import applist.ui.LoadingState
import applist.ui.AppDialogs.loadingState
import applist.ui.ShareAppsLoading
import signature.ui.EmptySignatureState
import signature.ui.MetricDivider
import app.deeplink.ui.HeroCard
import app.homework.ui.learningEmptyResult
import app.homework.ui.learningInitialLoading
import app.homework.ui.learningStackedDocsIllustration
import app.insight.ui.PermissionAccuracyNote
import app.insight.ui.LoadingState as InsightLoadingState
import app.insight.ui.LoadingState as insightLoadingState
import app.menu.ui.StatusSkeleton
import app.pdftools.ui.ImageToPdfBannerIcon
import privacy.gate.guestModeCard
import privacy.gate.networkNoticeCard
import privacy.gate.privacyGuideCard

/** Forwards to one of several composables, chosen by [kind], with the captured change flags. */
class ComposableForwardLambda(
    @JvmField val flags: Int,
    @JvmField val kind: Int,
) : @Composable () -> Unit {
    /**
     * Draws whichever composable the kind names; the Compose compiler passes the change flags.
     */
    @Composable
    override fun invoke() {
        // The kind is checked again on each composition. Kinds 0 to 2 name composables in this
        // package, and the rest come from imports. Any value not listed, including negatives and
        // anything above 27, falls through to privacyGuideCard.
        when (kind) {
            0 -> ConnectingContent()
            1 -> WaitingForConnectionContent()
            2 -> SearchingHint()
            3 -> PosterLoadingPlaceholder()
            4 -> CacheManagementContent()
            5 -> CompactDivider()
            6 -> SectionTitle()
            7 -> ProductNoteCard()
            8 -> DialogDivider()
            9 -> EmptyArchive()
            10 -> LoadingArchive()
            // Kind 11 calls applist.ui's LoadingState, and kind 12 calls the loadingState member
            // imported from AppDialogs. Kind 15 names signature.ui's LoadingState by its full path
            // because the simple name is already taken.
            11 -> LoadingState()
            12 -> loadingState()
            13 -> ShareAppsLoading()
            14 -> EmptySignatureState()
            15 -> signature.ui.LoadingState()
            16 -> MetricDivider()
            17 -> HeroCard()
            18 -> learningEmptyResult()
            19 -> learningInitialLoading()
            20 -> learningStackedDocsIllustration()
            // Kinds 21 and 22 both reach app.insight.ui's LoadingState, through two import aliases.
            21 -> insightLoadingState()
            22 -> InsightLoadingState()
            23 -> PermissionAccuracyNote()
            24 -> StatusSkeleton()
            25 -> ImageToPdfBannerIcon()
            26 -> guestModeCard()
            27 -> networkNoticeCard()
            else -> privacyGuideCard()
        }
    }
}
