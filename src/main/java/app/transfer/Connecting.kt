/*
 * Pairing state that holds only the name of the peer.
 */
package app.transfer

data class Connecting(
  val peerName: String,
) : PairingState
