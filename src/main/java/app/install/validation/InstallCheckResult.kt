package app.install.validation

/** Outcome of checking a downloaded task right before handing it to the system installer. */
sealed interface InstallCheckResult

/** The files passed and the system installer confirmation is being opened. */
object InstallCheckOpening : InstallCheckResult
