package app.transfer

/**
 * Stage of pairing shown by the quick-transfer screens: idle, searching for peers, a chosen target,
 * an offer waiting for the peer, an incoming offer, connecting, files ready, a running transfer or
 * a finished batch.
 */
interface PairingState {
    /** Nothing selected and no peer chosen yet. */
    data object Idle : PairingState

    companion object {
        /** The first stage of a session, where the user still picks a target. */
        @JvmField
        val SELECT_TARGET: PairingState = Idle
    }
}
