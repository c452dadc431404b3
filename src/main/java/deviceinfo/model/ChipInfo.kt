package deviceinfo.model

/**
 * The SoC as detected: marketingName comes from the SoC table, so it is set (and isReliable true)
 * only when the table matched; platform is the reported model and board the platform code name.
 */
data class ChipInfo(
    val marketingName: String,
    val vendorName: String,
    val platform: String,
    val board: String,
    val isReliable: Boolean,
)
