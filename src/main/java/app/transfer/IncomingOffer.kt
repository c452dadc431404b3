/*
 * Pairing state that wraps a TransferOffer received from another device.
 */
package app.transfer

data class IncomingOffer(
  val offer: TransferOffer,
) : PairingState
