package com.dalvovio.feature.homework.cloud

/**
 * Outcome of a cloud item update; a `when` must cover all three cases.
 */
sealed interface CloudItemUpdateResult {
    data class Success(val revision: Long) : CloudItemUpdateResult

    /** [latest] is the server's current copy of the item. */
    data class Conflict(val latest: CloudItemDetail) : CloudItemUpdateResult

    data class Failure(val message: String) : CloudItemUpdateResult
}
