package app.settings.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.dalvovio.feature.settings.update.VersionUpdateViewModel

/**
 * The legal, about and permission pages and their colours, under the names the navigation and the
 * card lambdas use.
 */
object LegalScreens {
    val titleColor: Color get() = app.settings.ui.titleColor
    val bodyColor: Color get() = app.settings.ui.bodyColor
    val optionalTagText: Color get() = app.settings.ui.optionalTagText
    val optionalTagBackground: Color get() = app.settings.ui.optionalTagBackground

    /** wideLayout offers "open in browser" when the page fails; isLandscape sends the update headers. */
    @Composable
    fun WebViewScreen(
        documentTitle: String,
        documentUrl: String,
        onBackClick: () -> Unit,
        wideLayout: Boolean,
        isLandscape: Boolean,
    ) = app.settings.ui.WebViewScreen(documentTitle, documentUrl, onBackClick, wideLayout, isLandscape)

    @Composable
    fun VersionUpdateContent(
        onBack: () -> Unit,
        onOpenLicense: () -> Unit,
        onUpdateCheck: () -> Unit,
        versionUpdateViewModel: VersionUpdateViewModel,
    ) = AboutScreen(onBack, onOpenLicense, onUpdateCheck, versionUpdateViewModel)

    @Composable
    fun Tag(text: String, color: Color, background: Color) = app.settings.ui.Tag(text, color, background)

    @Composable
    fun PermissionListCard(permissions: List<Any>) =
        app.settings.ui.PermissionListCard(permissions.filterIsInstance<PermissionBrief>())

    @Composable
    fun permissionBriefRow(permission: PermissionBrief) = PermissionBriefRow(permission)

    @Composable
    fun PermissionItemRow(item: PermissionBrief) = PermissionBriefRow(item)

    @Composable
    fun SettingsRowAboutShare(onClick: () -> Unit) = app.settings.ui.SettingsRowAboutShare(onClick)

    /** The update check card; the button works only when enabled and no check is running. */
    @Composable
    fun UpdateCheckCard(onClick: () -> Unit, enabled: Boolean, loading: Boolean) =
        CardBlock { UpdateCheckCardContent(onClick, enabled, loading) }

    @Composable
    fun LegalPage(onBack: () -> Unit) = PermissionGuideScreen(onBack)
}
