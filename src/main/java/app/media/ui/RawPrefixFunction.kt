/*
 * Function object that prefixes every input string with "(raw) ".
 */
package app.media.ui

/** 添加 raw 前缀 */
class RawPrefixFunction : (String) -> String {
    override fun invoke(value: String): String = "(raw) $value"

    companion object {
        val RAW_PREFIXER = RawPrefixFunction()
    }
}
