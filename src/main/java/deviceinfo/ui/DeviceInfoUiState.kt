package deviceinfo.ui

import deviceinfo.model.DeviceInfo

/** deviceInfo is null until the first read finishes; message is a pending snackbar text. */
data class DeviceInfoUiState(
    val deviceInfo: DeviceInfo? = null,
    val message: String? = null,
)
