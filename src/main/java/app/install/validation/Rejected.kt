/*
 * InstallCheckResult carrying the user-facing reason an install check stopped.
 */
package app.install.validation

data class Rejected(
    val message: String
) : InstallCheckResult
