/*
 * Shows a device-information screen in Jetpack Compose and lets the user copy a text summary of
 * it. loadDeviceInfo reads memory, display, build, ABI and chipset data from the Android
 * framework, system properties and /proc/cpuinfo. It resolves the chipset against
 * ChipsetDetector's table and writes one DeviceInfo into the view model's mutable state.
 * DeviceInfoScreen triggers that read on first composition and on every resume, renders the
 * collected state through DeviceInfoContent, and shows any pending message in a snackbar before
 * clearing it. copyDeviceInfo formats the current DeviceInfo with toCopyText, puts it on the
 * clipboard and posts a message that the snackbar effect then displays.
 */
package deviceinfo.ui

import android.app.ActivityManager
import android.os.Build
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Memory
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material.icons.filled.Wallpaper
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.theme.AppColors
import chipset.ChipsetDetector
import chipset.MemoryUtils as DeviceInfoReader
import com.dalvovio.feature.deviceinfo.ui.DeviceInfoViewModel
import deviceinfo.model.AbiMode
import deviceinfo.model.ChipInfo
import deviceinfo.model.DeviceInfo
import java.io.File
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.update

@Composable
fun DeviceInfoScreen(
    onNavigateBack: () -> Unit,
    viewModel: DeviceInfoViewModel = hiltViewModel()
) {
    // Recomposes whenever the view model's state flow emits; both deviceInfo and message are read
    // from this snapshot.
    val state by viewModel.state.collectAsState()
    // Remembered so the same host survives recomposition; the message effect and the scaffold must
    // share this one instance.
    val snackbarHostState = remember { SnackbarHostState() }
    val clipboardManager = LocalClipboardManager.current
    // The view gives access to the current display, whose refresh rate loadDeviceInfo reads.
    val view = LocalView.current
    val owner = LocalLifecycleOwner.current

    // Keyed on Unit, so it runs once per entry into composition; the resume observer below can
    // also load when its registration catches up to an already resumed lifecycle, and each load
    // replaces deviceInfo as a whole.
    LaunchedEffect(Unit) { loadDeviceInfo(viewModel, view) }
    // Keyed on owner and view, so the observer is removed and registered again if either changes.
    DisposableEffect(owner, view) {
        // Re-read the device info whenever the screen comes back to the foreground
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                loadDeviceInfo(viewModel, view)
            }
        }
        owner.lifecycle.addObserver(observer)
        // Removing the observer on dispose stops the lifecycle from calling loadDeviceInfo after
        // the screen leaves composition.
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
    // Keyed on the message, so setting it back to null after display means a later identical
    // message still changes the key and shows again.
    LaunchedEffect(state.message) {
        val message = state.message ?: return@LaunchedEffect
        // showSnackbar suspends until the snackbar is dismissed or times out, so the message is
        // cleared only afterwards; if the key changes first, this coroutine is cancelled before
        // the clearing step.
        snackbarHostState.showSnackbar(message)
        viewModel.mutableState.update { it.copy(message = null) }
    }

    // The top-bar copy icon and the in-content button both call copyDeviceInfo, so they behave the
    // same.
    IosScaffold(
        title = "设备信息",
        onNavigateBack = onNavigateBack,
        onActionClick = { copyDeviceInfo(viewModel, clipboardManager) },
        snackbarHostState = snackbarHostState
    ) {
        DeviceInfoContent(
            deviceInfo = state.deviceInfo,
            onCopy = { copyDeviceInfo(viewModel, clipboardManager) },
            modifier = Modifier
        )
    }
}

@Composable
internal fun IosScaffold(
    title: String,
    onNavigateBack: () -> Unit,
    onActionClick: () -> Unit,
    snackbarHostState: SnackbarHostState,
    content: @Composable () -> Unit
) {
    Surface(modifier = Modifier.fillMaxSize(), color = AppColors.background) {
        Scaffold(
            snackbarHost = { SnackbarHost(snackbarHostState) },
            topBar = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 4.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = null, tint = AppColors.accent)
                    }
                    // weight(1f) lets the title fill the space between the two icons, pushing the
                    // copy action to the end.
                    Text(
                        title,
                        color = AppColors.textPrimary,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.weight(1f)
                    )
                    IconButton(onClick = onActionClick) {
                        Icon(Icons.Default.ContentCopy, contentDescription = null, tint = AppColors.accent)
                    }
                }
            }
        ) { padding ->
            Box(Modifier.fillMaxSize().padding(padding)) {
                // Content is drawn inside the scaffold padding, so it starts below the top bar
                // row.
                content()
            }
        }
    }
}

/**
 * Gathers everything synchronously on the calling thread, including the /proc/cpuinfo read, and
 * replaces only deviceInfo in the copied state, keeping other fields such as message.
 */
internal fun loadDeviceInfo(viewModel: DeviceInfoViewModel, view: View) {
    // Read outside update; null when the view has no display, and a non-positive rate is later
    // turned into null as well.
    val refreshRate = view.display?.refreshRate
    // MutableStateFlow.update may run this lambda again if the state changes concurrently, in
    // which case every read below is repeated.
    viewModel.mutableState.update { current ->
        val reader = viewModel.deviceInfoReader
        val context = reader.context
        // null if the ActivityManager service is unavailable, which leaves both memory strings
        // empty and lowMemory null.
        val memoryInfo = context.getSystemService(ActivityManager::class.java)?.let { activityManager ->
            ActivityManager.MemoryInfo().also { activityManager.getMemoryInfo(it) }
        }
        val totalBytes = memoryInfo?.totalMem
        // An empty string stands for unknown; toCopyText turns blanks into a placeholder, while
        // the memory card shows them as they are.
        val totalMemory = totalBytes?.let { DeviceInfoReader.formatBytes(it) } ?: ""
        val availableMemory = memoryInfo?.let { DeviceInfoReader.formatBytes(it.availMem) } ?: ""
        val resources = context.resources
        val displayMetrics = resources.displayMetrics
        // Font scale applied to density, e.g. density 2.75 with font scale 1.15 gives 3.1625.
        val scaledDensity = displayMetrics.density * resources.configuration.fontScale
        // Ordered lists from Build; the first entry of SUPPORTED_ABIS becomes the primary ABI
        // below.
        val supportedAbis = Build.SUPPORTED_ABIS.toList()
        val supported32BitAbis = Build.SUPPORTED_32_BIT_ABIS.toList()
        val supported64BitAbis = Build.SUPPORTED_64_BIT_ABIS.toList()
        val androidVersion = DeviceInfoReader.clean(Build.VERSION.RELEASE)
        val sdkInt = Build.VERSION.SDK_INT
        val securityPatch = DeviceInfoReader.clean(Build.VERSION.SECURITY_PATCH)
        val brand = DeviceInfoReader.clean(Build.BRAND)
        val manufacturer = DeviceInfoReader.clean(Build.MANUFACTURER)
        val deviceModel = DeviceInfoReader.clean(Build.MODEL)
        val device = DeviceInfoReader.clean(Build.DEVICE)
        val product = DeviceInfoReader.clean(Build.PRODUCT)

        // SOC_MANUFACTURER and SOC_MODEL exist only from API 31, so older devices get empty
        // strings instead of the field access.
        val socManufacturer = if (sdkInt >= 31) ChipsetDetector.cleanValue(Build.SOC_MANUFACTURER) else ""
        val socModel = if (sdkInt >= 31) ChipsetDetector.cleanValue(Build.SOC_MODEL) else ""
        val boardPlatform = ChipsetDetector.readSystemProperty("ro.board.platform")
        val hardwareProperty = ChipsetDetector.readSystemProperty("ro.hardware")
        val productBoard = ChipsetDetector.readSystemProperty("ro.product.board")
        val mediatekPlatform = ChipsetDetector.readSystemProperty("ro.mediatek.platform")
        val hardware = ChipsetDetector.cleanValue(Build.HARDWARE)
        val board = ChipsetDetector.cleanValue(Build.BOARD)

        // First usable "processor", "hardware" or "model name" entry of /proc/cpuinfo
        val cpuInfoHardware = runCatching {
            // useLines closes the reader and the sequence stops at the first accepted line; a
            // missing or unreadable file, or any other exception, yields an empty string through
            // getOrDefault.
            File("/proc/cpuinfo").bufferedReader().useLines { lines ->
                lines.firstNotNullOfOrNull { line ->
                    val parts = line.split(":", limit = 2)
                    // limit = 2 keeps colons inside the value, a line without a colon gets an
                    // empty value, and keys ignore case, e.g. "Hardware\t: Foo" gives key hardware
                    // and value Foo.
                    val key = parts.getOrNull(0)?.trim()?.lowercase(Locale.US) ?: ""
                    val value = parts.getOrNull(1)?.trim() ?: ""
                    when (key) {
                        "processor", "hardware", "model name" ->
                            ChipsetDetector.cleanValue(value).takeIf { ChipsetDetector.isUsableCpuName(it) }
                        else -> null
                    }
                }
            } ?: ""
        }.getOrDefault("")

        // Normalize the candidates into keys of the known SoC table
        val lookupKeys = listOf(
            socModel, mediatekPlatform, boardPlatform, hardwareProperty, productBoard, hardware, board, cpuInfoHardware
        ).mapNotNull { candidate ->
            candidate.lowercase(Locale.US)
                .replace("qualcomm", "")
                .replace("snapdragon", "sm")
                .replace("mediatek", "")
                .replace("dimensity", "mt")
                .filter { it.isLetterOrDigit() }
                .takeIf { it.length >= 4 }
        }
        // Keys keep candidate order, so socModel is tried first. For example "Qualcomm Snapdragon
        // 8 Gen 2" normalizes to "sm8gen2" and "MediaTek Dimensity 9000" to "mt9000", while "mt"
        // or an empty candidate fails the length check. In the contains pass, table keys shorter
        // than 4 are skipped and the first table entry whose key occurs in a lookup key wins, so
        // entry order matters when several match.
        val socSpecs = ChipsetDetector.chipsets
        // Exact key match first, then a key that contains a known SoC id
        val spec = lookupKeys.firstNotNullOfOrNull { socSpecs[it] }
            ?: lookupKeys.firstNotNullOfOrNull { key ->
                socSpecs.entries.firstOrNull { it.key.length >= 4 && key.contains(it.key) }?.value
            }
        // Prefers the framework SoC model, then the matched table model, then raw properties;
        // firstValidValue picks among them, including null entries when no spec matched.
        val chipModel = ChipsetDetector.firstValidValue(
            listOf(
                socModel, spec?.model, mediatekPlatform, boardPlatform, hardwareProperty, productBoard, hardware,
                board, cpuInfoHardware
            )
        )
        val chipPlatform = ChipsetDetector.firstValidValue(
            listOf(boardPlatform, hardwareProperty, productBoard, mediatekPlatform, hardware, board, cpuInfoHardware)
        )
        // Falls back to ChipsetDetector.vendorOf on the chosen model and platform strings when
        // neither the table nor Build supplies a vendor.
        val chipVendor = ChipsetDetector.firstValidValue(
            listOf(
                spec?.vendor, socManufacturer, ChipsetDetector.vendorOf(chipModel),
                ChipsetDetector.vendorOf(chipPlatform)
            )
        )
        // The last argument is true only when a table spec matched; without one the name is empty.
        val chip = ChipInfo(spec?.name ?: "", chipVendor, chipModel, chipPlatform, spec != null)

        // Order matters: any x86 ABI wins even when both bit-width lists are filled, e.g. [x86_64,
        // x86] gives X86; [arm64-v8a] with no 32-bit ABIs gives Pure64Bit; only 32-bit ABIs fall
        // through to Limited.
        val abiMode = when {
            supportedAbis.any { it.contains("x86", ignoreCase = true) } -> AbiMode.X86
            supported32BitAbis.isEmpty() && supported64BitAbis.isNotEmpty() -> AbiMode.Pure64Bit
            supported32BitAbis.isNotEmpty() && supported64BitAbis.isNotEmpty() -> AbiMode.Dual32And64Bit
            else -> AbiMode.Limited
        }
        // Empty when Build reports no ABIs; the copy text then shows the placeholder.
        val primaryAbi = supportedAbis.firstOrNull() ?: ""

        // Round the visible memory up to a marketed size, only if it is within 20 %
        val nominalMemoryGb = totalBytes?.let { bytes ->
            val gb = bytes / 1.073741824E9
            // Bytes divided by 1024³ give GiB; if the standard list has no size at or above that
            // value, ceil is used, e.g. 5.2 becomes 6.
            val rounded = DeviceInfoReader.standardMemorySizesGb.firstOrNull { it >= gb } ?: ceil(gb).toInt()
            // Relative gap against the rounded size: 7.5 GiB rounded to 8 gives 0.0625 and is
            // kept, while a gap above 0.2 yields null, so the visible memory string is shown
            // instead.
            rounded.takeIf { abs(it - gb) / it <= 0.2 }
        }

        // Arguments are positional, so their order must match the DeviceInfo constructor.
        current.copy(
            deviceInfo = DeviceInfo(
                androidVersion, sdkInt, securityPatch, brand, manufacturer, deviceModel, device, product, chip,
                abiMode, primaryAbi, supportedAbis, supported32BitAbis, supported64BitAbis, nominalMemoryGb,
                totalMemory, availableMemory, memoryInfo?.lowMemory, displayMetrics.widthPixels,
                displayMetrics.heightPixels, displayMetrics.densityDpi, scaledDensity,
                refreshRate?.takeIf { rate -> rate > 0f }
            )
        )
    }
}

internal fun copyDeviceInfo(
    viewModel: DeviceInfoViewModel,
    clipboardManager: androidx.compose.ui.platform.ClipboardManager
) {
    // Does nothing before the first load finishes, since deviceInfo is still null then.
    val info = viewModel.state.value.deviceInfo ?: return
    clipboardManager.setText(AnnotatedString(info.toCopyText()))
    // Setting message triggers the snackbar effect in DeviceInfoScreen, which clears it again
    // after display.
    viewModel.mutableState.update { it.copy(message = "环境信息已复制") }
}

private fun DeviceInfo.toCopyText(): String {
    // With a matched chip and a non-blank name, the result is "Name (Vendor)" or just the name;
    // otherwise it falls back to the platform or a placeholder.
    val chipName = if (chip.isReliable && chip.marketingName.isNotBlank()) {
        if (chip.vendorName.isNotBlank()) "${chip.marketingName} (${chip.vendorName})" else chip.marketingName
    } else {
        val fallback = chip.platform.ifBlank { "未检测到" }
        // The vendor is prefixed only if the fallback does not already contain it, ignoring case,
        // e.g. vendor Qualcomm with platform kalama gives "Qualcomm kalama".
        if (chip.vendorName.isNotBlank() && !fallback.contains(chip.vendorName, ignoreCase = true)) {
            "${chip.vendorName} $fallback"
        } else {
            fallback
        }
    }
    // Blank parts are dropped and duplicates removed, so equal values print once; an empty result
    // leaves the bracket off the chip line.
    val chipDetails = listOf(chip.platform, chip.board)
        .filter { it.isNotBlank() }
        .distinct()
        .joinToString(" / ")
    val visibleMemory = physicalMemory.ifBlank { "未检测到" }
    val freeMemory = availableMemory.ifBlank { "未检测到" }
    // Prefers the rounded marketed size, e.g. "8 GB", over the visible amount.
    val memory = memorySizeGb?.let { "$it GB" } ?: visibleMemory
    // %.0f rounds to whole hertz, e.g. 119.88 gives "120 Hz"; Locale.CHINA fixes the number
    // format.
    val refresh = refreshRate?.let { String.format(Locale.CHINA, "%.0f", it) + " Hz" } ?: "未检测到"
    return buildString {
        appendLine("【App Inspector 环境诊断信息】")
        appendLine("- 机型：$brand $model ($manufacturer)")
        appendLine("- 系统：Android $androidVersion (API $apiLevel, 补丁 $securityPatch)")
        appendLine("- 芯片：" + if (chipDetails.isNotBlank()) "$chipName [$chipDetails]" else chipName)
        appendLine("- CPU：${primaryAbi.ifBlank { "未检测到" }} [${abiMode.label}]")
        appendLine("- ABI：${joinOrUnknown(supportedAbis)}")
        appendLine("- 内存：$memory (系统可见 $visibleMemory，可用 $freeMemory)")
        // append rather than appendLine, so the text ends without a trailing newline.
        append("- 屏幕：$screenWidth × $screenHeight ($densityDpi dpi, $refresh)")
    }
}

@Composable
internal fun DeviceInfoContent(
    deviceInfo: DeviceInfo?,
    modifier: Modifier,
    onCopy: () -> Unit
) {
    // Until loadDeviceInfo stores a value, only a centered loading text is shown.
    if (deviceInfo == null) {
        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("正在读取设备信息", color = AppColors.textSecondary, style = MaterialTheme.typography.bodyMedium)
        }
        return
    }
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        SummaryCard(deviceInfo)
        InfoGroupCard("系统信息", Icons.Default.SystemUpdate, AppColors.accent, AppColors.accentContainer) {
            InfoRow("Android", deviceInfo.androidVersion)
            InfoRow("SDK", deviceInfo.apiLevel.toString())
            InfoRow("安全补丁", deviceInfo.securityPatch)
            InfoRow("品牌", deviceInfo.brand)
            InfoRow("厂商", deviceInfo.manufacturer)
            InfoRow("机型", deviceInfo.model)
            InfoRow("设备", deviceInfo.device)
            InfoRow("产品", deviceInfo.product)
        }
        // Tint and background both come from archColor, matching the architecture badge and its
        // 0.14 alpha.
        InfoGroupCard("CPU 与架构", Icons.Default.Memory, archColor(deviceInfo.abiMode), archColor(deviceInfo.abiMode).copy(alpha = 0.14f)) {
            InfoRow("芯片型号", deviceInfo.chip.marketingName)
            // A blank chip vendor falls back to the device manufacturer.
            InfoRow("芯片厂商", deviceInfo.chip.vendorName.ifBlank { deviceInfo.manufacturer })
            InfoRow("主 ABI", deviceInfo.primaryAbi)
            InfoRow("支持 ABI", joinOrUnknown(deviceInfo.supportedAbis), multiLine = true)
            InfoRow("32 位 ABI", joinOrUnknown(deviceInfo.supported32BitAbis))
            InfoRow("64 位 ABI", joinOrUnknown(deviceInfo.supported64BitAbis))
            ArchitectureBadge(deviceInfo.abiMode)
        }
        InfoGroupCard("内存信息", Icons.Default.Storage, AppColors.secondaryAccent, AppColors.secondaryAccentContainer) {
            InfoRow("可见内存", deviceInfo.physicalMemory)
            InfoRow("可用内存", deviceInfo.availableMemory)
            // A null flag, from an unavailable ActivityManager, displays the same as false.
            InfoRow("低内存标记", if (deviceInfo.isLowMemory == true) "是" else "否")
        }
        InfoGroupCard("屏幕信息", Icons.Default.Wallpaper, AppColors.tertiaryAccent, AppColors.tertiaryAccentContainer) {
            InfoRow("分辨率", "${deviceInfo.screenWidth} × ${deviceInfo.screenHeight} px")
            InfoRow("密度", "${deviceInfo.densityDpi} dpi")
            // Null when no positive rate was read, which shows the not-reported text.
            InfoRow("屏幕刷新率", deviceInfo.refreshRate?.let { "${it.roundToInt()} Hz (系统上报)" } ?: "未上报")
        }
        CopyButton(onCopy)
        Text(
            "仅读取系统公开设备信息，不申请敏感权限，不上传、不保存。",
            color = AppColors.textTertiary,
            style = MaterialTheme.typography.labelMedium,
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 4.dp)
        )
    }
}

@Composable
internal fun SummaryCard(deviceInfo: DeviceInfo) {
    IosCard {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(
                "${deviceInfo.brand} ${deviceInfo.model}",
                color = AppColors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge
            )
            Text(
                "Android ${deviceInfo.androidVersion} (API ${deviceInfo.apiLevel})",
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

@Composable
internal fun InfoGroupCard(
    title: String,
    icon: ImageVector,
    iconTint: Color,
    iconBackground: Color,
    content: @Composable ColumnScope.() -> Unit
) {
    IosCard {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconBadge(icon, iconBackground, iconTint)
                Text(title, fontWeight = FontWeight.SemiBold)
            }
            // Runs in the Column's scope, so the callers' InfoRow calls stack under the header
            // row.
            content()
        }
    }
}

@Composable
internal fun IconBadge(icon: ImageVector, background: Color, tint: Color) {
    // Fixed 46 dp rounded square with the 24 dp icon centered inside.
    Box(
        modifier = Modifier
            .size(46.dp)
            .background(background, RoundedCornerShape(15.dp)),
        contentAlignment = Alignment.Center
    ) { Icon(icon, null, modifier = Modifier.size(24.dp), tint = tint) }
}

@Composable
internal fun InfoRow(label: String, value: String, multiLine: Boolean = false, mono: Boolean = false) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 7.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The fixed 92 dp label keeps values aligned across rows; the value takes the remaining
        // width through weight.
        Text(
            label,
            color = AppColors.textSecondary,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.width(92.dp)
        )
        // multiLine allows up to three lines, otherwise one, ending in an ellipsis on overflow;
        // mono switches to a monospace font.
        Text(
            value,
            color = AppColors.textPrimary,
            fontWeight = FontWeight.Medium,
            fontFamily = if (mono) FontFamily.Monospace else null,
            maxLines = if (multiLine) 3 else 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.weight(1f)
        )
    }
}

@Composable
internal fun ArchitectureBadge(abi: AbiMode) {
    val color = archColor(abi)
    // A 999 dp corner radius exceeds half the badge height, giving a fully rounded pill.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(color.copy(alpha = 0.14f))
            .padding(horizontal = 12.dp, vertical = 7.dp)
    ) {
        Text(
            abi.label,
            color = color,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge
        )
    }
}

@Composable
internal fun CopyButton(onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(containerColor = AppColors.accent)
    ) { Text("复制环境信息") }
}

@Composable
internal fun IosCard(content: @Composable () -> Unit) {
    // Flat card with zero elevation, set off from the background only by a 1 dp border.
    Card(
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = AppColors.cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, AppColors.cardBorder),
        content = { content() }
    )
}

internal fun joinOrUnknown(values: List<String>): String {
    // Blank entries are skipped, e.g. [arm64-v8a, "", armeabi] gives "arm64-v8a, armeabi"; an
    // empty or all-blank list gives the placeholder.
    val result = values.filter { it.isNotBlank() }.joinToString(", ")
    return result.ifBlank { "未检测到" }
}

/**
 * Used as an expression without else, the when must cover every AbiMode value, so a new value
 * needs a color here.
 */
internal fun archColor(abi: AbiMode): Color = when (abi) {
    AbiMode.Pure64Bit -> AppColors.textTertiary
    AbiMode.X86 -> AppColors.tertiaryAccent
    AbiMode.Dual32And64Bit -> AppColors.accent
    AbiMode.Limited -> AppColors.secondaryAccent
}
