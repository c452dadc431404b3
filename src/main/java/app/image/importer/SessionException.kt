package app.image.importer

/**
 * An import session cannot go on, for example because the device is short of memory.
 */
class SessionException(message: String, cause: Throwable? = null) : Exception(message, cause)
