/*
 * Renders one of six single-callback composables for kind 0 to 5 and CopyResultCard for any other
 * kind, handing each the same callback. Kind is fixed per instance, so an instance always draws
 * the same one.
 */
package app.settings.ui

import androidx.compose.runtime.Composable
import app.normenix.ui.NormeNixTopBar
import app.menu.ui.MenuPageHeader
import ralretor.ui.CopyResultCard

// kind selects which single-callback composable is recomposed.
private class CallbackLambda(
    private val kind: Int,
    private val callback: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = when (kind) {
        0 -> FeedbackScreen(callback)
        1 -> SettingsRowAboutShare(callback)
        2 -> DeveloperToolsCard(callback)
        3 -> InviteFriendCard(callback)
        4 -> NormeNixTopBar(callback)
        5 -> MenuPageHeader(callback)
        else -> CopyResultCard(callback)
    }
}
