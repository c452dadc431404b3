package signature.ui

/**
 * How a fingerprint is written: plain hex, or hex pairs separated by colons (keytool style).
 * [value] is what the option list shows, the same text as [label].
 */
enum class SigHashSeparator(val label: String) {
    NONE("无"),
    COLON("冒号");

    val value: String get() = label

    /** Writes [hex] in [case], with a colon between byte pairs for COLON. */
    fun join(hex: String, case: SigHashCase): String {
        val cased = if (case == SigHashCase.UPPER) hex.uppercase() else hex.lowercase()
        return when (this) {
            NONE -> cased
            COLON -> cased.chunked(2).joinToString(":")
        }
    }
}

/** Letter case of a written fingerprint. [value] is the same text as [label]. */
enum class SigHashCase(val label: String) {
    UPPER("大写"),
    LOWER("小写");

    val value: String get() = label
}

/** Older fragments name the separator choice AppFilterState. */
typealias AppFilterState = SigHashSeparator

/** Older fragments name the letter-case choice AppSortState. */
typealias AppSortState = SigHashCase
