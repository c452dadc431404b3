/*
 * Renders the label and value rows of one device-info group inside a column, with kind choosing
 * the group. 0 shows the Android release, API level and security patch. 1 shows chip and ABI
 * details, 2 shows memory, and any other value shows display metrics. Blank or missing chip,
 * memory and refresh-rate values fall back to a not-detected placeholder instead of leaving a row
 * empty.
 */
package deviceinfo.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import java.util.Locale
import deviceinfo.model.DeviceInfo

private class InfoGroupContent(
    val info: DeviceInfo,
    val kind: Int,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        when (kind) {
            0 -> {
                InfoRow(
                    label = "Android",
                    value = "Android ${info.androidVersion}"
                )
                InfoRow(
                    label = "API Level",
                    value = info.apiLevel.toString()
                )
                InfoRow(
                    label = "安全补丁",
                    value = info.securityPatch
                )
            }

            1 -> {
                val chip = info.chip
                val vendor = chip.vendorName
                // Reliable marketing names get the vendor appended; otherwise the platform name
                // is shown, prefixed with the vendor unless it already mentions it.
                val chipName = if (chip.isReliable && chip.marketingName.isNotBlank()) {
                    if (vendor.isNotBlank()) "${chip.marketingName} ($vendor)" else chip.marketingName
                } else {
                    // A blank platform becomes the placeholder before the vendor check, so an
                    // unreliable chip with a vendor but no platform reads as the vendor followed
                    // by the placeholder.
                    val platform = chip.platform.ifBlank { "未检测到" }
                    if (vendor.isNotBlank() && !platform.contains(vendor, ignoreCase = true)) {
                        "$vendor $platform"
                    } else {
                        platform
                    }
                }
                InfoRow(
                    label = "芯片型号",
                    value = chipName,
                    mono = true
                )
                // Blank entries and exact duplicates are dropped before joining. Because distinct
                // is case-sensitive, platform Kirin 9000S and board kirin9000s both appear as
                // "Kirin 9000S / kirin9000s". The placeholder shows only when both are blank.
                InfoRow(
                    label = "底层代号",
                    value = listOf(info.chip.platform, info.chip.board)
                        .filter { it.isNotBlank() }
                        .distinct()
                        .joinToString(" / ")
                        .ifBlank { "未检测到" },
                    mono = true
                )
                InfoRow(
                    label = "架构状态",
                    value = info.abiMode.label
                )
                InfoRow(
                    label = "主要架构",
                    value = info.primaryAbi.ifBlank { "未检测到" }
                )
                InfoRow(
                    label = "支持 ABI",
                    value = joinOrUnknown(info.supportedAbis),
                    mono = true
                )
                InfoRow(
                    label = "64 位 ABI",
                    value = joinOrUnknown(info.supported64BitAbis),
                    mono = true
                )
                InfoRow(
                    label = "32 位 ABI",
                    value = joinOrUnknown(info.supported32BitAbis),
                    mono = true
                )
            }

            2 -> {
                // Prefers the whole-gigabyte size, so 8 becomes "8 GB". Only when that is null
                // does it show the system-visible figure, which the next row also displays.
                InfoRow(
                    label = "内存规格",
                    value = info.memorySizeGb
                        ?.let { "$it GB" }
                        ?: info.physicalMemory.ifBlank { "未检测到" }
                )
                InfoRow(
                    label = "系统可见",
                    value = info.physicalMemory.ifBlank { "未检测到" }
                )
                InfoRow(
                    label = "可用内存",
                    value = info.availableMemory.ifBlank { "未检测到" }
                )
                // The flag is nullable: true and false map to yes and no, and null maps to the
                // placeholder.
                InfoRow(
                    label = "低内存",
                    value = info.isLowMemory?.let {
                        if (it) "是" else "否"
                    } ?: "未检测到"
                )
            }

            else -> {
                InfoRow(
                    label = "分辨率",
                    value = "${info.screenWidth} × ${info.screenHeight}"
                )
                InfoRow(
                    label = "屏幕密度",
                    value = "${info.densityDpi} dpi"
                )
                InfoRow(
                    label = "缩放密度",
                    value = "%.2fx".format(Locale.CHINA, info.density)
                )
                InfoRow(
                    label = "当前刷新率",
                    value = info.refreshRate?.let {
                        "%.0f Hz".format(Locale.CHINA, it)
                    } ?: "未检测到"
                )
            }
        }
    }
}
