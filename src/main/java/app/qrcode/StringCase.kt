/*
 * Provides ASCII-only case helpers: only 'A'..'Z' and 'a'..'z' change case, other characters pass
 * through unchanged, and isUpperAt needs an index inside the string.
 */
package app.qrcode

/**
 * 辅助方法：ASCII 字母大小写转换逻辑
 */
object StringCase {
    fun capitalizeFirst(s: String): String {
        if (s.isEmpty()) return s
        val c = s[0]
        val s = if (c in 'a'..'z') {
            c.uppercaseChar() + s.substring(1)
        } else s
        return s
    }

    fun isUpperAt(i: Int, s: String): Boolean = s[i] in 'A'..'Z'

    fun toLowerAsciiAll(s: String): String {
        return buildString(s.length) {
            s.forEach { c ->
                append(if (c in 'A'..'Z') c.lowercaseChar() else c)
            }
        }
    }
}
