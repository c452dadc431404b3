package deeplink

/** Outcome of one deep-link attempt: [Success], [NoHandler] or [Failed], each with its message. */
sealed interface DeepLinkOutcome {
    val message: String
}
