package app.image.importer

/**
 * Records an image that failed to import and an optional reason.
 */
data class ImportFailure(val displayName: String, val reason: String?)
