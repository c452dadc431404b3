/*
 * A single function type with three fixed behaviors chosen by kind: clean up a changelog line,
 * test whether a line has visible text, or format a number's low byte as two hex digits.
 */
package app.coroutine

class ChangelogLineMapper private constructor(
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                val raw = (input as String).trim()
                val noBullet = raw.trimStart('•', '-', '*')
                // For example, "*3. Fix" becomes "3. Fix" and then "Fix".
                noBullet.replace(Regex("^\\d+[.、]\\s*"), "").trim()
            }

            1 -> !(input as String).isBlank()

            else -> String.format("%02x", (input as Number).toByte())
        }
    }

    companion object {
        val bulletStripper = ChangelogLineMapper(0)
        val nonBlankFilter = ChangelogLineMapper(1)
        val hexFormatter = ChangelogLineMapper(2)
    }
}
