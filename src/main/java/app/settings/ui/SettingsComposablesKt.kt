/*
 * Compose building blocks for a settings screen: section containers, tappable rows, dividers and
 * cards that only lay out content and forward click callbacks to the caller. MyScreen is the one
 * stateful entry point. It obtains two Hilt view models and collects their state. It refreshes
 * settings when first composed and again on every ON_RESUME. It shows each account message in a
 * snackbar and then clears it. It hands the collected states, the view models and all callbacks on
 * to MyScreenLayoutContent. The top-level colour values are shared by every composable here so
 * sections and rows use one palette.
 */
package app.settings.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.dalvovio.feature.auth.data.AuthSession
import com.dalvovio.feature.auth.ui.AccountViewModel
import com.dalvovio.feature.settings.ui.MyViewModel
import app.theme.AppColors
import app.theme.card

val ZERO = 0
/**
 * These are read from AppColors once, when the file's top-level values are initialised, and are
 * not re-read on recomposition.
 */
val containerColor = AppColors.pageBackground
val titleColor = AppColors.textPrimary
val subtitleColor = AppColors.textSecondary
val borderColor = AppColors.border

/**
 * Puts a label above a rounded, bordered surface whose rows stack with no spacing; separators come
 * from the caller via CompactDivider. The content lambda runs in ColumnScope, so rows may use
 * Column-only modifiers.
 */
@Composable
fun CompactSettingsSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(
            title,
            modifier = Modifier.padding(start = 4.dp),
            color = subtitleColor,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.labelLarge
        )
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(18.dp),
            color = AppColors.cardBackground,
            border = BorderStroke(1.dp, borderColor)
        ) {
            Column(content = content)
        }
    }
}

@Composable
fun MyScreen(
    expanded: Boolean,
    onLogout: () -> Unit,
    onHelpClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onAboutClick: () -> Unit,
    onLicenseClick: () -> Unit,
    onDebugClick: () -> Unit,
    onResetClick: () -> Unit,
    onNotifyToggle: () -> Unit,
    onRulesClick: () -> Unit,
    onPrivacyToggle: () -> Unit,
    onSettingsClick: () -> Unit,
    onDiagnosticClick: () -> Unit,
    onAccountClick: () -> Unit,
    viewModel: MyViewModel = hiltViewModel(),
    accountViewModel: AccountViewModel = hiltViewModel()
) {
    // Both flows are collected as State objects and passed down as State rather than as values, so
    // the layout reads the current value when it recomposes.
    val uiState = viewModel.uiState.collectAsState()
    val authState = accountViewModel.state.collectAsState()
    // This is null when the view has no lifecycle owner in its tree; then no resume observer is
    // registered and the refresh only runs from the LaunchedEffect below.
    val lifecycleOwner = LocalView.current.findViewTreeLifecycleOwner()
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // A Unit key runs this once each time MyScreen enters composition, not on recompositions.
    LaunchedEffect(Unit) {
        viewModel.refresh()
    }
    // 账号提示消息以 Snackbar 展示，展示后清除
    LaunchedEffect(authState.value.message) {
        // A null message ends the effect at once. showSnackbar suspends until the snackbar is
        // dismissed or times out, so reset runs only after the message has been seen. Because the
        // effect is keyed on the message text, a new non-null text restarts it.
        val message = authState.value.message ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(message)
        accountViewModel.reset()
    }
    // 回到前台时刷新本机数据
    DisposableEffect(lifecycleOwner) {
        // The effect is keyed on lifecycleOwner, so a new owner moves the observer: onDispose
        // removes it from the old lifecycle before it is added to the new one. An observer added
        // to an already resumed lifecycle receives ON_RESUME right away, so refresh can also run
        // just after the initial one.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.refresh()
        }
        lifecycleOwner?.lifecycle?.addObserver(observer)
        onDispose { lifecycleOwner?.lifecycle?.removeObserver(observer) }
    }
    // The Scaffold supplies the snackbar host. MyScreenLayoutContent is called with every callback
    // and state, and the value it returns is invoked with the Scaffold's inner padding. The
    // remembered coroutine scope is passed as its navigator argument.
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = containerColor
    ) { innerPadding ->
        MyScreenLayoutContent(
            onAccountClick = onAccountClick,
            onSettingsClick = onSettingsClick,
            expanded = expanded,
            onNotifyToggle = onNotifyToggle,
            onLogout = onLogout,
            onRulesClick = onRulesClick,
            onPrivacyToggle = onPrivacyToggle,
            onHelpClick = onHelpClick,
            onFeedbackClick = onFeedbackClick,
            onAboutClick = onAboutClick,
            onLicenseClick = onLicenseClick,
            onDebugClick = onDebugClick,
            onResetClick = onResetClick,
            onDiagnosticClick = onDiagnosticClick,
            authState = authState,
            accountViewModel = accountViewModel,
            settingsState = uiState,
            context = context,
            settingsViewModel = viewModel,
            navigator = coroutineScope,
            snackbarHostState = snackbarHostState
        )(innerPadding)
    }
}

/**
 * Draws a 36dp circle with a 19dp tinted icon centred in it. The null content description leaves
 * the icon out of accessibility announcements, so the row title has to carry the meaning.
 */
@Composable
fun RowIcon(icon: ImageVector, color: Color, background: Color) {
    Box(
        modifier = Modifier
            .size(36.dp)
            .background(background, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Icon(icon, null, Modifier.size(19.dp), tint = color)
    }
}

/**
 * Passes all four values unchanged to BoostCardContent and renders it as a trailing lambda inside
 * CardBlock.
 */
@Composable
fun BoostCard(
    privacyAccepted: Boolean,
    unlockedToday: Boolean,
    adLoading: Boolean,
    onUnlock: () -> Unit
) {
    CardBlock {
        BoostCardContent(
            adLoading = adLoading,
            privacyAccepted = privacyAccepted,
            unlockedToday = unlockedToday,
            onUnlock = onUnlock
        )
    }
}

/**
 * A 40dp start inset equals CompactSettingsRow's 28dp icon box plus its 12dp spacing, so the line
 * starts under the row titles rather than under the icons.
 */
@Composable
fun CompactDivider() {
    Divider(Modifier.padding(start = 40.dp), color = borderColor)
}

/**
 * Because clickable comes before padding, the 8dp vertical padding is part of the touch area, and
 * the row is at least 50dp tall. Unlike SettingsRow, the optional subtitle sits on the right,
 * between the weighted title and the chevron, not under the title.
 */
@Composable
fun CompactSettingsRow(
    icon: ImageVector,
    title: String,
    subtitle: String? = null,
    iconColor: Color,
    iconBackground: Color,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 50.dp)
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Box(
            modifier = Modifier
                .size(28.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(iconBackground),
            contentAlignment = Alignment.Center
        ) {
            Icon(icon, null, Modifier.size(16.dp), tint = iconColor)
        }
        Text(
            title,
            modifier = Modifier.weight(1f),
            color = titleColor,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyLarge
        )
        // isNullOrBlank hides the subtitle when it is null, empty or whitespace only, so the title
        // alone fills the row.
        if (!subtitle.isNullOrBlank()) {
            Text(subtitle, color = subtitleColor, style = MaterialTheme.typography.labelMedium)
        }
        Icon(Icons.Filled.ChevronRight, null, Modifier.size(17.dp), tint = AppColors.textTertiary)
    }
}

/**
 * Four rows share one icon colour pair, each with its own callback, and three dividers sit between
 * them; nothing is drawn after the last row.
 */
@Composable
fun ComplianceCard(
    onPrivacyPolicyClick: () -> Unit,
    onUserAgreementClick: () -> Unit,
    onPermissionsClick: () -> Unit,
    onSdkListClick: () -> Unit
) {
    CompactSettingsSection("合规") {
        CompactSettingsRow(
            icon = Icons.Filled.Lock,
            title = "隐私政策",
            iconColor = Color(0xFF334155),
            iconBackground = Color(0xFFF1F5F9),
            onClick = onPrivacyPolicyClick
        )
        CompactDivider()
        CompactSettingsRow(
            icon = Icons.Filled.Description,
            title = "用户协议",
            iconColor = Color(0xFF334155),
            iconBackground = Color(0xFFF1F5F9),
            onClick = onUserAgreementClick
        )
        CompactDivider()
        CompactSettingsRow(
            icon = Icons.Filled.Security,
            title = "权限说明",
            iconColor = Color(0xFF334155),
            iconBackground = Color(0xFFF1F5F9),
            onClick = onPermissionsClick
        )
        CompactDivider()
        CompactSettingsRow(
            icon = Icons.Filled.Info,
            title = "第三方 SDK 清单",
            iconColor = Color(0xFF334155),
            iconBackground = Color(0xFFF1F5F9),
            onClick = onSdkListClick
        )
    }
}

/**
 * A section holding one row, so it needs no divider.
 */
@Composable
fun DeveloperToolsCard(onClick: () -> Unit) {
    CompactSettingsSection("开发者工具") {
        CompactSettingsRow(
            icon = Icons.Filled.Build,
            title = "开发者工具",
            iconColor = Color(0xFF334155),
            iconBackground = Color(0xFFF1F5F9),
            onClick = onClick
        )
    }
}

/**
 * then() adds clickable only when a session exists. With a null session the card ignores taps and
 * onClick is never called, leaving onWechatLogin, passed into IdentityHeader, as the only action.
 */
@Composable
fun IdentityHeaderV2(
    accountReady: Boolean,
    session: AuthSession?,
    connecting: Boolean,
    onWechatLogin: () -> Unit,
    onClick: () -> Unit
) {
    // 仅登录后整张卡片可点击
    card(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (session != null) Modifier.clickable(onClick = onClick) else Modifier)
    ) {
        IdentityHeader(
            session = session,
            accountReady = accountReady,
            connecting = connecting,
            onWechatLogin = onWechatLogin
        )
    }
}

/**
 * CardBlock receives the value returned by InviteFriendCardContent as an argument, not a trailing
 * lambda as in BoostCard.
 */
@Composable
fun InviteFriendCard(onClick: () -> Unit) {
    CardBlock(InviteFriendCardContent(onShareClick = onClick))
}

/**
 * Same pattern as InviteFriendCard: the whole state and the three callbacks go to
 * LocalDataCardContent, and its result is handed to CardBlock.
 */
@Composable
fun LocalDataCard(
    state: SettingsUiState,
    onScannedClick: () -> Unit,
    onArchiveClick: () -> Unit,
    onCacheClick: () -> Unit
) {
    CardBlock(
        LocalDataCardContent(
            state = state,
            onScannedClick = onScannedClick,
            onArchiveClick = onArchiveClick,
            onCacheClick = onCacheClick
        )
    )
}

/**
 * Fixed heading and caption for the local data block, 3dp apart.
 */
@Composable
fun SectionTitle() {
    Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
        Text("本机数据", color = titleColor, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
        Text("仅本机统计", color = subtitleColor, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * A larger row than CompactSettingsRow: it has a 36dp circular icon through RowIcon, the subtitle
 * below the title in a weighted column, and a minimum height of 52dp. The weight(1f) column takes
 * the free width, which pushes the trailing indicator to the end. The row stays clickable while
 * loading.
 */
@Composable
fun SettingsRow(
    icon: ImageVector,
    title: String,
    subtitle: String?,
    iconColor: Color,
    iconBackground: Color,
    loading: Boolean = false,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        RowIcon(icon, iconColor, iconBackground)
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(title, color = titleColor, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyLarge)
            if (!subtitle.isNullOrBlank()) {
                Text(subtitle, color = subtitleColor, style = MaterialTheme.typography.labelMedium)
            }
        }
        // The spinner and the chevron are both 18dp, so switching loading on or off does not shift
        // the text.
        if (loading) {
            CircularProgressIndicator(Modifier.size(18.dp), color = AppColors.textTertiary, strokeWidth = 2.dp)
        } else {
            Icon(Icons.Filled.ChevronRight, null, Modifier.size(18.dp), tint = AppColors.textTertiary)
        }
    }
}

/**
 * Surface with onClick makes the whole rounded tile the tap target. The modifier has no default,
 * so the caller sets size or weight. statTileContent returns a composable lambda, which is invoked
 * right away inside the Surface.
 */
@Composable
fun StatTile(title: String, value: String, modifier: Modifier, onClick: () -> Unit) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        color = AppColors.tileBackground,
        onClick = onClick
    ) {
        statTileContent(title, value)()
    }
}

/**
 * Both rows wrap their callback in a trailing lambda, and both show their subtitles on the right
 * of the title, as CompactSettingsRow lays them out.
 */
@Composable
fun SupportCard(onFeedbackClick: () -> Unit, onInfoClick: () -> Unit) {
    CompactSettingsSection("支持") {
        CompactSettingsRow(
            icon = Icons.Filled.Lightbulb,
            title = "功能请求",
            subtitle = "有想要 / 不顺手的地方同步给作者",
            iconColor = Color(0xFF134E4A),
            iconBackground = Color(0xFFCCFBF1)
        ) { onFeedbackClick() }
        CompactDivider()
        CompactSettingsRow(
            icon = Icons.Filled.Info,
            title = "关于",
            subtitle = "分享、版本信息与更新",
            iconColor = Color(0xFF334155),
            iconBackground = Color(0xFFF1F5F9)
        ) { onInfoClick() }
    }
}
