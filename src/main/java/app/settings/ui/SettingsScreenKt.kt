/*
 * Builds the settings screen: a Scaffold holding a top bar and the settings content, plus a
 * permission status row, permission and note cards, and colors taken from AppColors. Overlay
 * permission is read once into remembered state. A DisposableEffect built from
 * PermissionLifecycleEffect is keyed on the view's lifecycle owner and the context.
 * syncOverlayState reads the permission from the system again, writes it into the same
 * MutableState and logs it. The one state object is passed on to the content, so everything on the
 * screen reads the same value.
 */
package app.settings.ui

import app.quicktransfer.ui.ClickAction
import app.quicktransfer.ui.ComposeContentLambda
import logging.AppLogger
import android.content.Context
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.theme.AppColors
import app.theme.card
import app.theme.pill
import app.theme.topBarWindowInsets

    /**
     * These color aliases feed the composables below. StatusRow swaps between the enabled and
     * disabled pairs.
     */
    val screenBackground = AppColors.background
    val secondaryTextColor = AppColors.textSecondary
    val enabledBadgeColor = AppColors.active
    val enabledTextColor = AppColors.activeContainer
    val disabledBadgeColor = AppColors.inactive
    val disabledTextColor = AppColors.inactiveContainer

    @Composable
    fun SettingsScreen(
        onBack: () -> Unit = {},
        onOpenAppSettings: () -> Unit = {},
    ) {
        val context = LocalContext.current
        val lifecycleOwner = LocalView.current.findViewTreeLifecycleOwner()
        // remember keeps this first check across recompositions and does not run it again. A later
        // change in the system setting shows up only when something writes overlayGranted, such as
        // syncOverlayState.
        val overlayGranted = remember { mutableStateOf(Settings.canDrawOverlays(context)) }
        // The effect is disposed and restarted whenever lifecycleOwner or context changes.
        // findViewTreeLifecycleOwner can return null when the view has no owner.
        DisposableEffect(
            lifecycleOwner,
            context,
            PermissionLifecycleEffect(lifecycleOwner, context, overlayGranted),
        )
        // The content lambda receives the Scaffold's inner padding, so the settings content is
        // laid out clear of the top bar.
        Scaffold(
            topBar = { ComposeContentLambda(3, onBack)() },
            containerColor = screenBackground,
        ) { padding ->
            SettingsScreenContent(onOpenAppSettings, overlayGranted, context)(padding)
        }
    }

    /**
     * The card wrapper supplies the container. PermissionCardContent takes the same values in a
     * different order, with clickAction last.
     */
    @Composable
    fun PermissionCard(
        granted: Boolean,
        clickAction: ClickAction,
        permissionAction: OverlayPermissionAction,
        onClose: () -> Unit,
    ) {
        card {
            PermissionCardContent(granted, permissionAction, onClose, clickAction)()
        }
    }

    @Composable
    fun ProductNoteCard() {
        card(content = PermissionButtonLambdas.productNote)
    }

    /**
     * Each call overwrites the state with the live system value, so repeated calls are harmless.
     * source is logged with the result so that callers can be told apart.
     */
    fun syncOverlayState(
        context: Context,
        overlayGranted: MutableState<Boolean>,
        source: String,
    ) {
        overlayGranted.value = Settings.canDrawOverlays(context)
        AppLogger.instance.tag("SettingsDebug")
        AppLogger.logWarning(source, overlayGranted.value)
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun SettingsTopBar(onBack: () -> Unit) {
        // The bar uses the screen background as its container color, so it blends with the page.
        // The title and back icon come from shared lambdas.
        TopAppBar(
            title = SettingsTitleRowLambda.instance,
            navigationIcon = { ComposeContentLambda(4, onBack)() },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = screenBackground),
            windowInsets = topBarWindowInsets(),
        )
    }

    @Composable
    fun StatusRow(enabled: Boolean) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                "悬浮窗权限",
                Modifier.weight(1.0f),
                color = titleColor,
                style = MaterialTheme.typography.bodyLarge,
            )
            // The label and both colors are all chosen from the same enabled flag. When enabled,
            // the text color is activeContainer and the badge color is active.
            pill(
                if (enabled) "已开启" else "未开启",
                if (enabled) enabledTextColor else disabledTextColor,
                if (enabled) enabledBadgeColor else disabledBadgeColor,
            )
        }
    }
