package app.transfer

/**
 * Why an offer is sent: to open a session before any file is chosen, or to announce a batch of
 * files whose list must then match the offer.
 */
enum class OfferPurpose {
    CONNECT_SESSION,
    SEND_FILES,
}
