package app.convert

import app.homework.printer.NetworkPrinter
import kotlinx.coroutines.channels.SendChannel

/** Hands each printer found by discovery to the channel the discovery loop reads. */
class PickerAction(private val channel: SendChannel<NetworkPrinter>) : (NetworkPrinter) -> Unit {
    override fun invoke(printer: NetworkPrinter) {
        // The channel is unlimited, so trySend only fails once the loop has closed it.
        channel.trySend(printer)
    }
}
