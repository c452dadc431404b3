/*
 * Passes each LAN discovery state to the model's syncDiscoveredDevices until collection ends or is
 * cancelled.
 */
package app.quicktransfer.ui

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

internal class TransferStateCollector(
    private val model: QuickTransferViewModel
) {
    suspend fun collect() {
        model.lanDiscovery.discoveryState.collect(model::syncDiscoveredDevices)
    }
}
