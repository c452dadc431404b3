package com.dalvovio.feature.deviceinfo.ui

import androidx.lifecycle.ViewModel
import chipset.MemoryUtils
import deviceinfo.ui.DeviceInfoUiState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Device-info screen. The screen fills the state through loadDeviceInfo, which reads through
 * [deviceInfoReader], on start and on every resume.
 */
class DeviceInfoViewModel(
    val deviceInfoReader: MemoryUtils,
) : ViewModel() {
    val mutableState = MutableStateFlow(DeviceInfoUiState())

    /** The same flow as [mutableState]; the screen collects it and clears messages through it. */
    val state: MutableStateFlow<DeviceInfoUiState> = mutableState
}
