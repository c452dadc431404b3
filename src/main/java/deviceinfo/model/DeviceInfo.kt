package deviceinfo.model

/**
 * What the device-info screen shows, read once per load. Memory sizes are formatted text ("" when
 * unknown); memorySizeGb is the marketed size, null when the visible memory is not near one.
 */
data class DeviceInfo(
    val androidVersion: String,
    val apiLevel: Int,
    val securityPatch: String,
    val brand: String,
    val manufacturer: String,
    val model: String,
    val device: String,
    val product: String,
    val chip: ChipInfo,
    val abiMode: AbiMode,
    val primaryAbi: String,
    val supportedAbis: List<String>,
    val supported32BitAbis: List<String>,
    val supported64BitAbis: List<String>,
    val memorySizeGb: Int?,
    val physicalMemory: String,
    val availableMemory: String,
    val isLowMemory: Boolean?,
    val screenWidth: Int,
    val screenHeight: Int,
    val densityDpi: Int,
    val density: Float,
    val refreshRate: Float?,
)
