/*
 * Describes a sender's transfer request. Its requestId and nonce come back in TransferOfferResult,
 * which ties a decision to this offer.
 */
package app.transfer

data class TransferOffer(
  val requestId: String,
  val sessionId: String,
  val sender: PeerIdentity,
  val senderIp: String,
  val senderPort: Int,
  val fileCount: Int,
  val totalBytes: Long,
  val typeSummary: String,
  val manifestDigest: String,
  val nonce: String,
  val certificateFingerprint: String,
  val receivedAtElapsedMs: Long,
  val purpose: OfferPurpose,
)
