/*
 * Builds the Compose menu page: a header row, a status card fed from the view model's state, and a
 * three-column grid of tool tiles. MenuScreen collects MenuViewModel.state and asks the view model
 * for a fresh resource-usage snapshot on first composition and on each lifecycle ON_RESUME. It
 * also forwards the enabled flag to the view model whenever that flag changes. It folds its
 * navigation callbacks into one key-based toolHandlers function and hands that to MenuContent,
 * which holds no state and only lays out the page. Each tile carries a string key that
 * ToolGridCard passes back to toolHandlers, so a tap does something only when that key matches a
 * branch of the when in MenuScreen.
 */
package app.menu.ui

import android.text.format.Formatter
import app.theme.AppColors
import app.theme.card
import app.theme.sectionHeader
import app.theme.skeletonLine
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.GridOn
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.NetworkCheck
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.dalvovio.feature.menu.ui.MenuViewModel

/**
 * Stateful entry point; hiltViewModel() supplies the default view model from the nearest
 * ViewModelStoreOwner, and a caller may pass its own instance instead.
 */
@Composable
fun MenuScreen(
    enabled: Boolean,
    onInstalledAppsClick: () -> Unit,
    onStorageAnalyzerClick: () -> Unit,
    onCleanupClick: () -> Unit,
    onCacheSizeClick: () -> Unit,
    onCompareAppClick: () -> Unit,
    onMergeAppClick: () -> Unit,
    onExtractClusterClick: () -> Unit,
    onExtractFileClick: () -> Unit,
    onViewAllClick: () -> Unit,
    onExtractObbClick: () -> Unit,
    onPermissionCheckClick: () -> Unit,
    onDiagnosisSettingsClick: () -> Unit,
    onLeakCheckClick: () -> Unit,
    onRalreTorClick: () -> Unit,
    viewModel: MenuViewModel = hiltViewModel(),
) {
    // The delegated value is re-read on every emission of state, so each new MenuState recomposes
    // MenuContent.
    val uiState by viewModel.state.collectAsState()
    val view = LocalView.current
    // This can be null when the view has no lifecycle owner in its tree; the null-safe calls in
    // the effect below then register nothing.
    val lifecycleOwner = view.findViewTreeLifecycleOwner()
    // The remembered holder starts as the first value of enabled and afterwards changes only
    // through the LaunchedEffect keyed on enabled.
    val isDiagnosisUiActive = remember { mutableStateOf(enabled) }
    // The Unit key runs this once each time MenuScreen enters composition, not on recomposition.
    LaunchedEffect(Unit) {
        viewModel.refreshSelfResourceUsageSnapshot()
    }
    // Runs at first composition and again each time enabled changes, so going from true to false
    // calls setSelfResourceUpdateEnabled(false).
    LaunchedEffect(enabled) {
        isDiagnosisUiActive.value = enabled
        // The holder was just set to enabled, so the view model receives the same value as the
        // parameter.
        viewModel.setSelfResourceUpdateEnabled(isDiagnosisUiActive.value)
    }
    // Keyed on lifecycleOwner, so a new owner disposes the old observer before the new one is
    // added.
    DisposableEffect(lifecycleOwner) {
        // Only ON_RESUME triggers a refresh. If the lifecycle is already resumed when the observer
        // is added, it is brought up to date at once, so at startup the refresh can run here and
        // in the Unit effect.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.refreshSelfResourceUsageSnapshot()
        }
        lifecycleOwner?.lifecycle?.addObserver(observer)
        // Removing the observer on dispose keeps the lifecycle from holding this lambda and the
        // view model after the screen leaves composition.
        onDispose { lifecycleOwner?.lifecycle?.removeObserver(observer) }
    }
    // Routes the key of a tapped tool grid item to its click handler.
    val toolHandlers: (String) -> Unit = remember(
        onInstalledAppsClick,
        onStorageAnalyzerClick,
        onCompareAppClick,
        onMergeAppClick,
        onExtractClusterClick,
        onExtractFileClick,
        onViewAllClick,
        onPermissionCheckClick,
        onDiagnosisSettingsClick,
        onLeakCheckClick,
        onRalreTorClick,
    ) {
        { key ->
            when (key) {
                "qrcode" -> onViewAllClick()
                "quicktransfer" -> onCompareAppClick()
                "share_apps" -> onDiagnosisSettingsClick()
                "image_collage" -> onExtractClusterClick()
                "image_grid" -> onExtractFileClick()
                "pdf_tools" -> onMergeAppClick()
                "app_list" -> onLeakCheckClick()
                "privacy_watermark" -> onRalreTorClick()
                "network" -> onPermissionCheckClick()
            }
        }
    }
    // Parameter names differ across this call: the header button runs onExtractObbClick, and the
    // status callbacks are onInstalledAppsClick, onCleanupClick and onCacheSizeClick in that
    // order.
    MenuContent(
        state = uiState,
        onInstalledAppsClick = onExtractObbClick,
        onStorageAnalyzerClick = onInstalledAppsClick,
        onCleanupClick = onCleanupClick,
        onCacheSizeClick = onCacheSizeClick,
        toolHandlers = toolHandlers,
    )
}

/**
 * A stateless layout with no remember, so the tool list is rebuilt on every recomposition;
 * ToolItem is a data class, so rebuilt items compare equal by value.
 */
@Composable
fun MenuContent(
    state: MenuState,
    onInstalledAppsClick: () -> Unit,
    onStorageAnalyzerClick: () -> Unit,
    onCleanupClick: () -> Unit,
    onCacheSizeClick: () -> Unit,
    toolHandlers: (String) -> Unit,
) {
    // Each key string must equal a branch in MenuScreen's when, or tapping the tile does nothing.
    val quickTransferItem =
        ToolItem(AppColors.group2Background, AppColors.group2Tint, Icons.Default.SwapHoriz, "quicktransfer", "快传")
    val shareAppsItem = ToolItem(AppColors.group3Background, AppColors.group3Tint, Icons.Default.Share, "share_apps", "分享应用")
    val garviRoItem =
        ToolItem(AppColors.group3Background, AppColors.group3Tint, Icons.Default.PhotoLibrary, "image_collage", "图片拼接")
    val imageGridItem = ToolItem(AppColors.group1Background, AppColors.group1Tint, Icons.Default.GridOn, "image_grid", "九宫格切图")
    val pdfToolsItem = ToolItem(AppColors.group4Background, AppColors.group4Tint, Icons.Default.PictureAsPdf, "pdf_tools", "PDF 工具")
    val appListItem = ToolItem(AppColors.group1Background, AppColors.group1Tint, Icons.Default.Apps, "app_list", "应用管理")
    val privacyWatermarkItem =
        ToolItem(AppColors.group1Background, AppColors.group1Tint, Icons.Default.Security, "privacy_watermark", "隐私水印")
    val ralreTorItem =
        ToolItem(AppColors.group3Background, AppColors.group3Tint, Icons.Default.NetworkCheck, "network", "网络诊断")

    // List order sets grid position: with nine items and rows of three, the first item sits
    // top-left and the ninth bottom-right.
    val toolItems =
        arrayListOf(
            ToolItem(AppColors.group1Background, AppColors.group1Tint, Icons.Default.QrCodeScanner, "qrcode", "扫一扫"),
            quickTransferItem,
            shareAppsItem,
            garviRoItem,
            imageGridItem,
            pdfToolsItem,
            appListItem,
            privacyWatermarkItem,
            ralreTorItem,
        )
    // innerPadding from the Scaffold is applied before the list's own 16dp content padding.
    Scaffold(containerColor = AppColors.pageBackground) { innerPadding ->
        LazyColumn(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Three fixed lazy items, separated by the 16dp spacedBy gap.
            item {
                MenuPageHeader(onInstalledAppsClick)
            }
            item {
                // Callbacks pass by position, so this onStorageAnalyzerClick becomes the card's
                // onUsageClick.
                LocalStatusCard(state, onStorageAnalyzerClick, onCleanupClick, onCacheSizeClick)
            }
            item {
                ToolGridCard(toolItems, toolHandlers)
            }
        }
    }
}

/**
 * Forwards the state and the three callbacks unchanged, with StatusCardContent's result passed as
 * the content of the theme card.
 */
@Composable
fun LocalStatusCard(
    state: MenuState,
    onUsageClick: () -> Unit,
    onInstalledClick: () -> Unit,
    onCacheClick: () -> Unit,
) {
    // The tiles follow the card's callbacks in order: installed apps, APK archive, cache.
    card(content = StatusCardContent(state, onUsageClick, onInstalledClick, onCacheClick))
}

/**
 * The title sits at the start and the round button at the end, pushed apart by SpaceBetween.
 */
@Composable
fun MenuPageHeader(
    onBackClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            text = "主页",
            style = MaterialTheme.typography.headlineSmall,
            color = AppColors.textPrimary,
            fontWeight = FontWeight.SemiBold,
        )
        // The Surface itself is the 40dp round button; 9dp padding on each side leaves a 22dp icon
        // (40 - 2 × 9).
        Surface(
            onClick = { onBackClick() },
            shape = CircleShape,
            color = AppColors.group1Tint,
            modifier = Modifier.size(40.dp),
        ) {
            // contentDescription gives the button its accessibility label.
            Icon(
                imageVector = Icons.Default.ChevronRight,
                contentDescription = "返回",
                tint = AppColors.textPrimary,
                modifier = Modifier.padding(9.dp),
            )
        }
    }
}

/**
 * A placeholder row built like the status tiles: three cells with 16dp corners on the card
 * background, each holding a short line over a taller one.
 */
@Composable
fun StatusSkeleton() {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each cell has weight 1f, so it gets a third of the width left after two 8dp gaps; a
        // 344dp row gives (344 - 16) / 3 ≈ 109dp per cell.
        repeat(3) {
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(16.dp))
                        .background(AppColors.cardBackground)
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Widths are fractions of the cell: 65% for the upper line, 45% for the lower.
                skeletonLine(Modifier.fillMaxWidth(0.65f).height(10.dp))
                skeletonLine(Modifier.fillMaxWidth(0.45f).height(16.dp))
            }
        }
    }
}

/**
 * The caller supplies the modifier, usually a weight so that sibling tiles share the row evenly.
 */
@Composable
fun StatusTile(
    title: String,
    value: String,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // clip comes before background and clickable so both the fill and the ripple are rounded;
    // padding comes last so the padded area stays inside the touch target.
    Column(
        modifier =
            modifier
                .clip(RoundedCornerShape(16.dp))
                .background(AppColors.cardBackground)
                .clickable(onClick = onClick)
                .padding(horizontal = 8.dp, vertical = 7.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // One line with an ellipsis, so a long value cannot make the tile taller.
        Text(
            text = value,
            style = MaterialTheme.typography.titleSmall,
            color = AppColors.textPrimary,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = title,
                style = MaterialTheme.typography.labelMedium,
                color = AppColors.textSecondary,
                maxLines = 1,
            )
            // A null description marks the arrow as decorative, so accessibility services read
            // only the texts.
            Icon(
                imageVector = Icons.Default.KeyboardArrowRight,
                contentDescription = null,
                tint = AppColors.textSecondary,
                modifier = Modifier.size(15.dp),
            )
        }
    }
}

/**
 * Lays out the tool tiles under a section header, three per row inside the theme card.
 */
@Composable
fun ToolGridCard(
    toolItems: ArrayList<ToolItem>,
    toolHandlers: (String) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        sectionHeader("工具")
        card {
            Column(
                modifier = Modifier.fillMaxWidth().padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // chunked(3) splits the list into rows, such as 3, 3, 3 for nine items or 3, 3, 1
                // for seven; it never yields an empty row.
                toolItems.chunked(3).forEach { rowItems ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // A tile's click passes only its key, and toolHandlers decides what to
                        // run.
                        rowItems.forEach { item ->
                            ToolGridItem(
                                item = item,
                                onClick = { toolHandlers(item.key) },
                                modifier = Modifier.weight(1f),
                            )
                        }
                        // Pads a short row with weighted spacers so its tiles keep a third of the
                        // width: a one-item row adds two spacers, while a full row adds none.
                        repeat(3 - rowItems.size) { Spacer(modifier = Modifier.weight(1f)) }
                    }
                }
            }
        }
    }
}

@Composable
fun ToolGridItem(
    item: ToolItem,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // heightIn sets only a 112dp minimum, so a two-line name can still make a tile taller; clip
    // before clickable keeps the ripple inside the 18dp corners.
    Column(
        modifier =
            modifier
                .heightIn(min = 112.dp)
                .clip(RoundedCornerShape(18.dp))
                .clickable(onClick = onClick)
                .padding(horizontal = 4.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // A 46dp rounded square in the item's background colour, with the 24dp icon centred and
        // drawn in the item's tint.
        Box(
            modifier =
                Modifier
                    .size(46.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(item.background),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = item.icon,
                contentDescription = null,
                tint = item.tint,
                modifier = Modifier.size(24.dp),
            )
        }
        Spacer(modifier = Modifier.height(9.dp))
        // Names wrap to at most two centred lines and end with an ellipsis beyond that.
        Text(
            text = item.name,
            style = MaterialTheme.typography.bodyMedium,
            color = AppColors.textPrimary,
            fontWeight = FontWeight.SemiBold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * One grid tile: its colours, icon, displayed name and the key that MenuScreen's when matches to
 * choose a callback.
 */
data class ToolItem(
    val background: Color,
    val tint: Color,
    val icon: ImageVector,
    val key: String,
    val name: String,
)
