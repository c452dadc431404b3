package app.transfer

/**
 * Lifecycle of one quick-transfer connection, from Wi-Fi check to the end of a batch. Stored by
 * name in transfer_sessions.state, so constants must not be renamed.
 */
enum class ConnectionState {
    IDLE,
    CHECKING_WIFI,
    LAN_BROADCASTING,
    CONNECTING,
    CONNECTED,
    TRANSFERRING,
    COMPLETED,
    FAILED,
    CANCELLED,
}
