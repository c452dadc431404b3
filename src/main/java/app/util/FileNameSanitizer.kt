package app.util

/** Makes text safe to use as one file name. */
object FileNameSanitizer {
    private val illegal = Regex("[\\\\/:*?\"<>|\\u0000-\\u001F]")

    /** Replaces path separators, reserved and control characters with "_" and trims spaces. */
    fun sanitize(name: String): String = name.replace(illegal, "_").trim()
}
