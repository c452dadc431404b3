package app.transfer

/** The receiver's answer to a TransferOffer. */
enum class OfferDecision {
    ACCEPTED,
    REJECTED,
    EXPIRED,
}
