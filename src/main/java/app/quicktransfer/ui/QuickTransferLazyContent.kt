/*
 * Fills a lazy list with the quick-transfer screen's rows in a fixed order. The order is header,
 * at most one of an empty state or a sent-count status, footer, permission banner, an optional
 * spinner, one row per selected file, and an optional error title. Which rows appear is decided
 * from the UI state on each recomposition.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.transfer.QuickTransferColors

/**
 * Runs on a LazyListScope, so each item call adds a row in the order written here.
 */
internal fun LazyListScope.quickTransferLazyContent(
    isAppShareMode: Boolean,
    state: QuickTransferUiState,
    canPickFiles: Boolean,
    hasPendingShare: Boolean,
    isBusy: Boolean,
    onHeaderAction: () -> Unit,
    headerState: HeaderState,
    isCompact: Boolean,
    c: QuickTransferColors,
    locale: String,
    isSending: Boolean,
    bannerState: PermissionBannerState,
    callbacks: AppNavCallbacks,
) {
    // Header
    item {
        HeaderComposable(
            isAppShareMode = isAppShareMode,
            canPickFiles = canPickFiles,
            hasPendingShare = hasPendingShare,
            isBusy = isBusy,
            onAction = onHeaderAction,
            headerState = headerState,
            isCompact = isCompact,
            colors = c
        )
    }

    // Empty state in app-share mode while nothing has been sent yet
    if (isAppShareMode && state.sessionSentCount == 0) {
        item {
            // The count is passed as a literal 0 because the enclosing check already guarantees
            // it.
            EmptyStateComposable(
                hmacKey = state.hmacKey,
                ecdhPublicKey = state.ecdhPublicKey,
                sessionSentCount = 0
            )
        }
    }

    // Show list status (sent count + expiration)
    if (state.sessionSentCount > 0) {
        // Needs a count above 0, so it never shows together with the app-share empty state, which
        // needs exactly 0.
        item {
            ListStatusComposable(
                state = ListStatusState(
                    sessionSentCount = state.sessionSentCount,
                    inviteExpiration = state.inviteExpiration
                ),
                locale = locale,
                colors = c
            )
        }
    }

    // Section title
    item {
        FooterComposable(
            footerState = FooterState(
                isAppShareMode = isAppShareMode,
                selectedFiles = state.selectedFiles
            )
        )
    }

    // Permission banner
    item {
        BannerComposable(
            isAppShareMode = isAppShareMode,
            isSending = isSending,
            lifecycle = Lifecycle(
                isPreparingFiles = state.isPreparingFiles,
                selectedFiles = state.selectedFiles,
                errorMessage = state.errorMessage
            ),
            bannerState = bannerState
        )
    }

    // Preparing files indicator
    if (state.isPreparingFiles) {
        item {
            // Appears only while isPreparingFiles is true, between the banner and the file rows.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                strokeWidth = 2.dp
            )
        }
    }

    // Transfer items
    items(state.selectedFiles, key = { it.uri }) { item ->
        TransferItemComposable(item, isSending, callbacks)
    }

    // Error message
    state.errorMessage?.let { error ->
        item {
            // Comes after the file rows, so the error is the last row; a null errorMessage adds no
            // row.
            TitleComposable(error)
        }
    }
}
