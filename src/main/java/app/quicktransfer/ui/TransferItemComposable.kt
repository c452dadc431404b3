/*
 * Serves two composable call sites from one class whose untyped fields are cast inside each
 * method. As a lazy-list item it shows one selected file with a remove callback, and as a
 * navigation destination it builds the settings screen. Callers must pair the fields with the
 * method they call, because a mismatched type throws ClassCastException at the cast.
 */
package app.quicktransfer.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.navigation.AboutNavigator
import app.navigation.AccountNavigator
import app.navigation.PermissionGuideNavigator
import app.navigation.PermissionStateAction
import app.navigation.PrivacyPolicyNavigator
import app.navigation.TermsNavigator
import app.navigation.ThirdPartyInfoNavigator
import app.navigation.NavigateToFeedback
import app.navigation.UpdateDialogAction
import app.settings.ui.MyScreen
import app.transfer.TransferFile

internal class TransferItemComposable(private val kind: Int, private val enabled: Boolean, private val itemsOrState: Any, private val holder: Any) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // Here itemsOrState must be a List<TransferFile> and holder a (TransferFile) -> Unit, and
        // an index outside the list throws.
        val file = (itemsOrState as List<TransferFile>)[index]
        SelectedFileRow(item = file, enabled = enabled, onRemove = { (holder as (TransferFile) -> Unit)(file) })
    }

    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        @Suppress("UNCHECKED_CAST")
        val state = itemsOrState as MutableState<Boolean>
        val controller = holder as NavHostController
        // Remembered per enabled and state pair, so recomposition reuses one action until either
        // changes.
        val runUpdateCheck = remember(enabled, state) { PermissionStateAction(0, enabled, state) }
        // Arguments are positional, so their order must match MyScreen's parameters, and the five
        // UpdateDialogAction instances differ only in their last number.
        MyScreen(
            enabled,
            { runUpdateCheck() },
            PrivacyPolicyNavigator(controller),
            TermsNavigator(controller),
            PermissionGuideNavigator(controller),
            ThirdPartyInfoNavigator(controller),
            NavigateToFeedback(controller),
            AboutNavigator(controller),
            UpdateDialogAction(controller, enabled, state, 15),
            UpdateDialogAction(controller, enabled, state, 16),
            UpdateDialogAction(controller, enabled, state, 12),
            UpdateDialogAction(controller, enabled, state, 13),
            UpdateDialogAction(controller, enabled, state, 14),
            AccountNavigator(controller),
        )
    }
}
