package app.quicktransfer.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.settings.ui.CacheManagementContent
import app.settings.ui.compactDivider
import app.settings.ui.sectionTitle
import app.settings.ui.ProductNoteCard
import app.coroutine.dialogDivider
import app.transfer.onefile.PosterLoadingPlaceholder
import applist.ui.EmptyArchive
import applist.ui.LoadingArchive
import applist.ui.LoadingState
import applist.ui.loadingState
import applist.ui.ShareAppsLoading
import signature.ui.EmptySignatureState
import signature.ui.MetricDivider
import app.deeplink.ui.HeroCard
import app.homework.ui.learningEmptyResult
import app.homework.ui.learningInitialLoading
import app.homework.ui.learningStackedDocsIllustration
import app.insight.ui.PermissionAccuracyNote
import app.insight.ui.LoadingState as InsightLoadingState
import app.insight.ui.loadingState as insightLoadingState
import app.menu.ui.StatusSkeleton
import app.pdftools.ui.showImageToPdfBannerIcon
import privacy.gate.guestModeCard
import privacy.gate.networkNoticeCard
import privacy.gate.privacyGuideCard

/** Forwards to one of several composables, chosen by [kind], with the captured change flags. */
class ComposableForwardLambda(
    @JvmField val flags: Int,
    @JvmField val kind: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming changed value is ignored. The captured flags, with bit 1 set, are passed to
     * whichever composable is chosen.
     */
    override fun invoke(composer: Composer, changed: Int) {
        val next = updateChangedFlags(flags or 1)
        // The kind numbers 0 to 27 are fixed positions, and the code that creates this lambda must
        // use the same numbers. Any other value, including negatives, falls through to
        // privacyGuideCard.
        when (kind) {
            0 -> ConnectingContent(composer, next)
            1 -> WaitingForConnectionContent(composer, next)
            2 -> SearchingHint(composer, next)
            3 -> PosterLoadingPlaceholder(composer, next)
            4 -> CacheManagementContent(composer, next)
            5 -> compactDivider(composer, next)
            6 -> sectionTitle(composer, next)
            7 -> ProductNoteCard(composer, next)
            8 -> dialogDivider(composer, next)
            9 -> EmptyArchive(composer, next)
            10 -> LoadingArchive(composer, next)
            11 -> LoadingState(composer, next)
            // loadingState and LoadingState here are different functions, and kind 15 is a third
            // one in another package.
            12 -> loadingState(composer, next)
            13 -> ShareAppsLoading(composer, next)
            14 -> EmptySignatureState(composer, next)
            15 -> signature.ui.LoadingState(composer, next)
            16 -> MetricDivider(composer, next)
            17 -> HeroCard(composer, next)
            18 -> learningEmptyResult(composer, next)
            19 -> learningInitialLoading(composer, next)
            20 -> learningStackedDocsIllustration(composer, next)
            // Kinds 21 and 22 use import aliases for another loadingState and LoadingState pair.
            // Renaming the aliases would change which function is called.
            21 -> insightLoadingState(composer, next)
            22 -> InsightLoadingState(composer, next)
            23 -> PermissionAccuracyNote(composer, next)
            24 -> StatusSkeleton(composer, next)
            25 -> showImageToPdfBannerIcon(composer, next)
            26 -> guestModeCard(composer, next)
            27 -> networkNoticeCard(composer, next)
            else -> privacyGuideCard(composer, next)
        }
    }
}
