/*
 * Wraps a device and a callback as a no-argument function. Kind 0 always forwards the device, and
 * any other kind forwards it only when its protocolVersion is at least 6.
 */
package app.quicktransfer.ui

import app.transfer.DeviceInfo

private class StateActionLambda(
    private val kind: Int,
    private val state: DeviceInfo,
    private val action: CallbackDispatcher
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> action.invoke(state)
            else -> {
                // Only forward devices on protocol version 6 or newer
                if (state.protocolVersion >= 6) {
                    action.invoke(state)
                }
            }
        }
    }
}
