/*
 * Renders the monitor screen as a single scrolling column that shows the current ActivityInfo2
 * result, the probe and permission states, and up to five history entries. MonitorScreen collects
 * the view model's uiState, but keeps the overlay and usage-access flags in local state that it
 * reads straight from the system on first composition and again on every ON_RESUME, so returning
 * from a settings screen updates them. Taps on cards and buttons only launch system settings
 * activities, and checkProbeStatus is the only view model call made here. The cards, pills and
 * code lines below are shared building blocks, and the private ActivityInfo2 extensions at the end
 * supply the window type shown in them.
 */
package monitor.ui

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.dalvovio.feature.monitor.ui.MonitorViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.inspector.model.ActivityInfo2
import app.navigation.NavigationCallbacks
import app.theme.AppColors

/**
 * File-level aliases for AppColors entries, so every composable below pulls the same colour for
 * the same role; changing an AppColors entry changes every use here.
 */
internal val ScreenBackground = AppColors.background
internal val CardContainer = AppColors.cardContainer
internal val CardBorder = AppColors.cardBorder
internal val HeroText = AppColors.primaryText
internal val VariantText = AppColors.variantText
internal val ActiveColor = AppColors.active
internal val InactiveColor = AppColors.inactive
internal val CodeColor = AppColors.codeText
internal val OnSurfaceText = AppColors.secondaryText
internal val HighlightColor = AppColors.highlight

@Composable
fun MonitorScreen(
    navigationCallbacks: NavigationCallbacks,
    viewModel: MonitorViewModel = hiltViewModel()
) {
    // Recomposes whenever the view model emits a new uiState, so the hero card, the probe flags
    // and the history list always reflect the latest emission.
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Can be null when the view has no lifecycle owner in its tree; the safe calls further down
    // then skip registering the observer, and only the first-composition check updates the flags.
    val lifecycleOwner = LocalView.current.findViewTreeLifecycleOwner()
    // remember keeps these flags across recompositions; without it every recomposition would reset
    // them to a fresh system read and undo the updates made by the effects below.
    val hasOverlayPermission = remember { mutableStateOf(Settings.canDrawOverlays(context)) }
    val hasUsageAccessPermission = remember { mutableStateOf(isUsageAccessGranted(context)) }

    // Keyed on Unit, so this runs once when the screen enters composition and not on each
    // recomposition; it asks the view model to refresh the probe status and re-reads both
    // permission flags.
    LaunchedEffect(Unit) {
        viewModel.checkProbeStatus()
        hasOverlayPermission.value = Settings.canDrawOverlays(context)
        hasUsageAccessPermission.value = isUsageAccessGranted(context)
    }

    // Re-check the permissions when the user comes back from a settings screen
    DisposableEffect(lifecycleOwner, context) {
        // Only ON_RESUME triggers a re-read. For example, the user leaves for overlay settings,
        // grants it and comes back: the resume flips hasOverlayPermission to true and the cards
        // recompose as enabled.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    hasOverlayPermission.value = Settings.canDrawOverlays(context)
                    hasUsageAccessPermission.value = isUsageAccessGranted(context)
                }
                else -> Unit
            }
        }
        // The observer is added when the effect starts and removed in onDispose. Because the
        // effect is keyed on lifecycleOwner and context, a change of either disposes the old
        // registration before a new one is added, so two observers never stay attached.
        lifecycleOwner?.lifecycle?.addObserver(observer)
        onDispose { lifecycleOwner?.lifecycle?.removeObserver(observer) }
    }

    Scaffold(
        containerColor = ScreenBackground,
        topBar = {
            TopBar {
                // The back icon simply invokes the supplied navigation callback; this screen keeps
                // no back-stack logic of its own.
                IconButton(onClick = { navigationCallbacks() }) {
                    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = "返回")
                }
            }
        }
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(ScreenBackground)
                .padding(innerPadding),
            contentPadding = PaddingValues(16.dp, 10.dp, 16.dp, 120.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // All content sits in one lazy item, so the column scrolls as a single block; the
            // 120.dp bottom content padding leaves free space below the history card.
            item {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // A null currentResult is allowed; the hero card then shows its placeholder
                    // title, the waiting message and "-" values.
                    MonitorHeroCard(
                        result = state.currentResult,
                        running = state.isProbeEnabled
                    )
                    // The pill, the probe card and the button labels all follow
                    // state.isProbeEnabled, since both accessibilityOn and probeEnabled receive
                    // it. The probe card and the primary button both open the accessibility
                    // settings list with FLAG_ACTIVITY_NEW_TASK, the overlay card opens this app's
                    // overlay page, and the outlined button opens usage access settings.
                    PermissionPanel(
                        accessibilityOn = state.isProbeEnabled,
                        overlayOn = hasOverlayPermission.value,
                        probeEnabled = state.isProbeEnabled,
                        onToggleProbe = {
                            context.startActivity(
                                Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        },
                        onToggleOverlay = {
                            openOverlaySettings(context)
                        },
                        onPrimaryClick = {
                            context.startActivity(
                                Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        },
                        onSecondaryClick = { context.startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)) }
                    )
                    // A second row with the overlay and usage-access states read by this screen
                    // itself; unlike the panel above, it passes a null click handler once a
                    // permission is on.
                    PermissionStatusRow(
                        overlayOn = hasOverlayPermission.value,
                        usageOn = hasUsageAccessPermission.value,
                        onOverlayClick = { openOverlaySettings(context) },
                        onUsageClick = { context.startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)) }
                    )
                    // take(5) passes the first five entries in list order, or the whole list when
                    // it holds fewer, so the history count pill never exceeds 5 here.
                    HistorySection(
                        items = state.probeHistory.take(5),
                        modifier = Modifier
                    )
                }
            }
        }
    }
}

/**
 * Lays out the leading slot (here the back button) and the spaced-out title in one row with fixed
 * 16.dp by 14.dp padding.
 */
@Composable
private fun TopBar(
    leading: @Composable RowScope.() -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        leading()
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = "P  R  O  B  E",
            style = MaterialTheme.typography.labelLarge,
            color = HeroText
        )
        // Takes up the remaining width so the title stays next to the leading content; nothing is
        // placed after it.
        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * Shows the short class name as the title, the full class name as the subtitle, and package and
 * window values underneath, with a RUNNING or STANDBY pill driven by the running flag.
 */
@Composable
internal fun MonitorHeroCard(
    result: ActivityInfo2?,
    running: Boolean
) {
    Card(
        shape = RoundedCornerShape(28.dp),
        colors = CardDefaults.cardColors(containerColor = CardContainer),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, CardBorder)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                CardContainer
                )
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text("Live Inspector", style = MaterialTheme.typography.labelSmall, color = OnSurfaceText)
                    Spacer(modifier = Modifier.height(4.dp))
                    // Keeps only the text after the last dot. For example
                    // "com.example.MainActivity" gives "MainActivity", a name with no dot is shown
                    // whole, and a name ending in '.' gives "" which ifBlank turns to null, so
                    // "Android Probe" is shown, as for a null result.
                    Text(
                        text = result?.className?.substringAfterLast('.')?.ifBlank { null } ?: "Android Probe",
                        style = MaterialTheme.typography.headlineSmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        color = HeroText
                    )
                }
                StatusPill(
                    text = if (running) "RUNNING" else "STANDBY",
                    enabled = running
                )
            }

            // The full className is shown here, up to three lines. A null result shows the
            // waiting message instead.
            Text(
                text = result?.className ?: "准备采集当前 Activity 和 Window 信息",
                style = MaterialTheme.typography.bodyMedium,
                color = VariantText,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                CodeLine(
                    label = "package",
                    value = result?.packageName ?: "-"
                )
                // Uses the window type recorded in extras when it is not blank, otherwise the one
                // guessed from the class name; a null result shows "-".
                CodeLine(
                    label = "window",
                    value = result?.let { it.windowType.ifBlank { it.findWindowType() } } ?: "-"
                )
            }
        }
    }
}

/**
 * Takes separate callbacks for each card and button, so the caller decides which settings screen
 * each one opens; the panel holds no state and only reflects the flags passed in.
 */
@Composable
internal fun PermissionPanel(
    accessibilityOn: Boolean,
    overlayOn: Boolean,
    probeEnabled: Boolean,
    onToggleProbe: () -> Unit,
    onToggleOverlay: () -> Unit,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit
) {
    Card(
        shape = RoundedCornerShape(28.dp),
        colors = CardDefaults.cardColors(containerColor = CardContainer),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, CardBorder)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                CardContainer
                )
                .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(
                        text = "权限状态",
                        style = MaterialTheme.typography.titleSmall,
                        color = HeroText
                    )
                    Text(
                        text = "把服务状态、悬浮窗和采集入口放在首屏。这样用户可以一眼看清当前是否就绪。",
                        style = MaterialTheme.typography.bodySmall,
                        color = OnSurfaceText,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
                // "OK" on the active colours when accessibilityOn is true, otherwise "SET" on the
                // inactive ones.
                StatusPill(
                    text = if (accessibilityOn) "OK" else "SET",
                    enabled = accessibilityOn
                )
            }

            HorizontalDivider(color = AppColors.itemBorder)

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // PermissionStatusCard only becomes clickable while its flag is false, so once the
                // probe or overlay is on, onToggleProbe and onToggleOverlay no longer fire from
                // these cards.
                PermissionStatusCard(
                    title = "探针服务",
                    enabled = probeEnabled,
                    onClick = onToggleProbe,
                    modifier = Modifier.weight(1f)
                )
                PermissionStatusCard(
                    title = "悬浮窗",
                    enabled = overlayOn,
                    onClick = onToggleOverlay,
                    modifier = Modifier.weight(1f)
                )
            }

            Button(
                onClick = onPrimaryClick,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(18.dp)
            ) {
                // The button label switches with accessibilityOn, but onPrimaryClick runs the same
                // way in both states.
                Text(
                    text = if (accessibilityOn) "进入探针" else "打开探针",
                    style = MaterialTheme.typography.labelLarge
                )
            }

            OutlinedButton(
                onClick = onSecondaryClick,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(18.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = VariantText),
                border = BorderStroke(1.dp, CardBorder)
            ) {
                Text(text = if (accessibilityOn) "去开启权限" else "去配置目标", style = MaterialTheme.typography.labelLarge)
            }
        }
    }
}

/**
 * Passes null as the click handler for any permission that is already on, so only missing
 * permissions react to taps.
 */
@Composable
internal fun PermissionStatusRow(
    overlayOn: Boolean,
    usageOn: Boolean,
    onOverlayClick: () -> Unit,
    onUsageClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // For example, with overlayOn false and usageOn true, only the overlay card gets a click
        // handler and the usage card is shown as enabled with no handler.
        PermissionStatusCard(
            title = "悬浮窗",
            enabled = overlayOn,
            onClick = if (overlayOn) null else onOverlayClick,
            modifier = Modifier.weight(1f)
        )
        PermissionStatusCard(
            title = "使用情况",
            enabled = usageOn,
            onClick = if (usageOn) null else onUsageClick,
            modifier = Modifier.weight(1f)
        )
    }
}

/**
 * Drawn as a rounded tile whose background and status text follow enabled; the modifier from the
 * caller carries the weight that splits the row evenly.
 */
@Composable
private fun PermissionStatusCard(
    title: String,
    enabled: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier
) {
    // clip runs before background so the fill follows the rounded corners, and clickable is added
    // only when the card is disabled and a handler exists; an enabled card ignores any handler it
    // was given.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .background(if (enabled) AppColors.activeContainer else AppColors.inactiveContainer)
            .then(if (!enabled && onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(14.dp)
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.labelMedium,
            color = OnSurfaceText
        )
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = if (enabled) "已开启" else "去开启",
            style = MaterialTheme.typography.titleSmall,
            color = if (enabled) ActiveColor else InactiveColor
        )
    }
}

/**
 * Lists the entries it is given, with a count pill; an empty list shows a fixed-height placeholder
 * instead of the list.
 */
@Composable
internal fun HistorySection(
    items: List<ActivityInfo2>,
    modifier: Modifier
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(28.dp),
        colors = CardDefaults.cardColors(containerColor = CardContainer),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, CardBorder)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                CardContainer
                )
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    Text("历史记录", style = MaterialTheme.typography.titleMedium, color = HeroText)
                    Text(
                        text = if (items.isEmpty()) "暂无数据" else "最近采集的 Activity 切换",
                        style = MaterialTheme.typography.bodySmall,
                        color = OnSurfaceText
                    )
                }
                // The pill shows the entry count and uses the active colours only when at least
                // one entry exists, so "0" is shown with the inactive colours.
                StatusPill(
                    text = items.size.toString(),
                    enabled = items.isNotEmpty()
                )
            }

            if (items.isEmpty()) {
                // The 148.dp height keeps the card at a steady size while there is no history,
                // with the icon and text centred in it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(148.dp),
                    contentAlignment = Alignment.Center,
                    content = {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            Icon(
                                imageVector = Icons.Filled.History,
                                contentDescription = null,
                                tint = AppColors.variantText,
                                modifier = Modifier.size(36.dp)
                            )
                            Text("暂无历史记录", style = MaterialTheme.typography.bodyMedium, color = OnSurfaceText)
                        }
                    }
                )
            } else {
                // This LazyColumn sits inside an item of the outer LazyColumn, and Compose does
                // not allow a lazy list to be measured with an unbounded height in the same
                // direction; heightIn(max = 280.dp) gives it that bound and makes longer lists
                // scroll inside the card.
                LazyColumn(
                    modifier = Modifier.heightIn(max = 280.dp),
                    contentPadding = PaddingValues(vertical = 2.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The index from itemsIndexed is not used; each entry is drawn by HistoryItem
                    // alone.
                    itemsIndexed(items) { _, item ->
                        HistoryItem(item = item)
                    }
                }
            }
        }
    }
}

/**
 * Shows one history entry: short class name and package at the top, the capture time in a pill,
 * and the full activity name and window type below a divider.
 */
@Composable
internal fun HistoryItem(item: ActivityInfo2) {
    Card(
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = AppColors.itemContainer),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, AppColors.itemBorder)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = item.className.substringAfterLast('.'),
                        style = MaterialTheme.typography.titleSmall,
                        color = HeroText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = item.packageName,
                        style = MaterialTheme.typography.bodySmall,
                        color = OnSurfaceText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // The time pill is always drawn with the inactive colours, since enabled is fixed
                // to false.
                StatusPill(
                    text = formatTime(item.timestamp),
                    enabled = false
                )
            }

            HorizontalDivider(color = AppColors.itemBorder)

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                CodeLine(
                    label = "activity",
                    value = item.className.ifBlank { "-" }
                )
                CodeLine(
                    label = "window",
                    value = item.windowType.ifBlank { item.findWindowType() }
                )
            }
        }
    }
}

/**
 * A small label over a monospace value, cut to two lines with an ellipsis so long class names do
 * not push the row taller.
 */
@Composable
internal fun CodeLine(
    label: String,
    value: String
) {
    Column {
        Text(label, style = MaterialTheme.typography.labelSmall, color = OnSurfaceText)
        Spacer(modifier = Modifier.height(3.dp))
        Text(
            text = value,
            style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
            color = CodeColor,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * A rounded pill with a dot and a label; enabled picks the active or inactive colours for the
 * background, dot and text together.
 */
@Composable
internal fun StatusPill(
    text: String,
    enabled: Boolean
) {
    Row(
        modifier = Modifier
            .clip(CircleShape)
            .background(if (enabled) AppColors.activeContainer else AppColors.inactiveContainer)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(7.dp)
                .clip(CircleShape)
                .background(if (enabled) ActiveColor else InactiveColor)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = text,
            style = MaterialTheme.typography.labelMedium,
            color = if (enabled) ActiveColor else InactiveColor
        )
    }
}

/**
 * Formats the timestamp, in milliseconds since the epoch, as hours, minutes and seconds in the
 * device's default time zone. For example, a moment at 14:05:09 local time gives "14:05:09". Any
 * exception thrown while formatting returns "--:--:--" instead.
 */
internal fun formatTime(timestamp: Long): String {
    return runCatching {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // calls.
        val formatter = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        formatter.format(Date(timestamp))
    }.getOrDefault("--:--:--")
}

/**
 * Reads this app's own app-op mode for usage stats, using its uid and package name.
 */
private fun isUsageAccessGranted(context: Context): Boolean {
    val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    // unsafeCheckOpNoThrow exists from API 29 (Q); older releases use checkOpNoThrow, which is
    // deprecated from Q on, hence the suppression on that branch.
    val mode = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
        appOps.unsafeCheckOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            android.os.Process.myUid(),
            context.packageName
        )
    } else {
        @Suppress("DEPRECATION")
        appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            android.os.Process.myUid(),
            context.packageName
        )
    }
    // Only MODE_ALLOWED counts as granted; MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all return
    // false.
    return mode == AppOpsManager.MODE_ALLOWED
}

internal fun openOverlaySettings(context: Context) {
    // The "package:" URI points the overlay settings screen at this app's own entry rather than
    // the full list of apps.
    val intent = Intent(
        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
        Uri.parse("package:${context.packageName}")
    ).apply {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an Activity.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}

private const val ZERO = 0

/** Window type recorded with the activity, "" when none was recorded. */
private val ActivityInfo2.windowType: String
    get() = extras?.get("windowType").orEmpty()

/** Window type read from the class name when none was recorded. */
private fun ActivityInfo2.findWindowType(): String = when {
    // Checked in order and case-insensitively: "com.example.AlertDialogFragment" gives "dialog",
    // "MyPOPUPView" gives "popup", and a name with both words gives "dialog" because that check
    // runs first; anything else gives "application".
    className.contains("Dialog", ignoreCase = true) -> "dialog"
    className.contains("Popup", ignoreCase = true) -> "popup"
    else -> "application"
}
