package app.quicktransfer.ui

import app.transfer.DeviceInfo

/** Callbacks of the transfer radar: a tap on a device node selects that device. */
class RadarCallbacks(val onSelectedDeviceChange: (DeviceInfo) -> Unit)
