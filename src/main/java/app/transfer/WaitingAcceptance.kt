/*
 * Pairing state that links a peer to a requestId, the key an offer and its result share.
 */
package app.transfer

data class WaitingAcceptance(
  val peer: DeviceInfo,
  val requestId: String,
) : PairingState
