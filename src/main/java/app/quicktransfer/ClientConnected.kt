/*
 * An event that carries the socket of a peer that has connected.
 */
package app.quicktransfer

import java.net.Socket

data class ClientConnected(
    val socket: Socket
) : QuickTransferEvent()
