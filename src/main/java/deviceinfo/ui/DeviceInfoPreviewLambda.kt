/*
 * Renders the device info screen content from a fixed, hand-built DeviceInfo that fills the
 * available space, so the layout can be viewed without querying a real device.
 */
package deviceinfo.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import deviceinfo.model.AbiMode
import deviceinfo.model.ChipInfo
import deviceinfo.model.DeviceInfo

private object DeviceInfoPreviewLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The sample describes a 64-bit-only device: supportedAbis is the union of the 32- and
        // 64-bit lists, and primaryAbi is its first entry. Because chip.isReliable is true and the
        // vendor is set, the chip row takes the marketing-name branch and shows the vendor in
        // parentheses. memorySizeGb of 8 makes the memory row read 8 GB. NoOpLambda makes the copy
        // action do nothing here.
        DeviceInfoContent(
            deviceInfo = DeviceInfo(
                androidVersion = "15",
                apiLevel = 35,
                securityPatch = "2026-07-01",
                manufacturer = "HUAWEI",
                brand = "HUAWEI",
                model = "ANA-AN00",
                device = "hwana",
                product = "ANA",
                chip = ChipInfo(
                    marketingName = "麒麟 9000S",
                    vendorName = "HiSilicon",
                    platform = "Kirin 9000S",
                    board = "kirin9000s",
                    isReliable = true
                ),
                abiMode = AbiMode.Pure64Bit,
                primaryAbi = "arm64-v8a",
                supportedAbis = listOf("arm64-v8a", "armeabi-v7a"),
                supported32BitAbis = listOf("armeabi-v7a"),
                supported64BitAbis = listOf("arm64-v8a"),
                memorySizeGb = 8,
                physicalMemory = "7.4 GB",
                availableMemory = "2.3 GB",
                isLowMemory = false,
                screenWidth = 1080,
                screenHeight = 2400,
                densityDpi = 440,
                density = 2.75f,
                refreshRate = 120.0f
            ),
            modifier = Modifier.fillMaxSize(),
            onCopy = NoOpLambda
        )
    }
}
