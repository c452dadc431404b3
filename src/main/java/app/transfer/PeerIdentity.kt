/*
 * Identifies a device; TransferOffer uses it to describe the sender.
 */
package app.transfer

data class PeerIdentity(
  val deviceId: String,
  val displayName: String,
  val manufacturer: String,
  val model: String,
)
