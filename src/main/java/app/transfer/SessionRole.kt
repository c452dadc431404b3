package app.transfer

/** Side of a stored transfer session. Stored by name in transfer_sessions.role. */
enum class SessionRole {
    SENDER,
    RECEIVER,
}
