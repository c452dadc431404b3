package app.install.validation

/**
 * Validation outcome: userMessage is set on failure; reinstall marks an unchanged installed
 * version.
 */
data class PackageValidationResult(
    val isValid: Boolean,
    val userMessage: String? = null,
    val reinstall: Boolean = false
)
