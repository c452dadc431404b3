/*
 * Answers a TransferOffer by echoing its requestId and nonce together with a decision.
 */
package app.transfer

data class TransferOfferResult(
  val requestId: String,
  val nonce: String,
  val decision: OfferDecision,
)
