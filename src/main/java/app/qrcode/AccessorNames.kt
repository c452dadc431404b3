/*
 * Derives a property-style name from an accessor method name such as getX, setX or isX. It returns
 * null when the name is special, lacks the prefix, ends at the prefix or continues with a
 * lowercase ASCII letter. It relies on StringCase for the ASCII case checks and lowering.
 */
package app.qrcode

import kotlin.reflect.jvm.internal.impl.name.Name

/**
 * 辅助方法
 */
object AccessorNames {

    /**
     * 尝试提取访问器名称
     *
     * @param name          方法名引用
     * @param prefix        匹配的前缀 (get/set/is)
     * @param removePrefix  是否移除前缀
     * @param replacePrefix 替换前缀
     * @return 提取后的方法名，或 null 若不符合
     */
    fun stripPrefix(
        name: Name,
        prefix: String,
        removePrefix: Boolean = true,
        replacePrefix: String? = null
    ): Name? {
        if (name.isSpecial) return null
        val identifier = name.asString()
        if (!identifier.startsWith(prefix, false)) return null

        if (identifier.length == prefix.length) return null // 如果长度相等，直接返回 null

        val nextChar = identifier[prefix.length]
        // '{' is the character right after 'z', so this rejects a lowercase ASCII letter after the
        // prefix: with prefix "get", "getter" returns null while "getName" goes on.
        if ('a' <= nextChar && nextChar < '{') return null

        // A replacement prefix takes precedence over removePrefix, so "getFoo" with replacePrefix
        // "set" gives "setFoo".
        if (replacePrefix != null) {
            return Name.identifier(replacePrefix + identifier.substring(prefix.length))
        }

        if (!removePrefix) return name

        var firstCharLowered = identifier.substring(prefix.length)

        // 首字母大写 -> 转小写
        if (firstCharLowered.isNotEmpty() && StringCase.isUpperAt(0, firstCharLowered)) {
            // A run of capitals is lowered up to, but not including, the capital before the first
            // lowercase letter: "URLValue" becomes "urlValue", and "URL", which has no lowercase
            // letter, becomes "url".
            if (firstCharLowered.length != 1 && StringCase.isUpperAt(1, firstCharLowered)) {
                // 处理连续大写逻辑
                val indexFirstLower =
                    firstCharLowered.indices.firstOrNull { !StringCase.isUpperAt(it, firstCharLowered) }

                firstCharLowered = if (indexFirstLower != null) {
                    val subStringWithout = firstCharLowered.substring(0, indexFirstLower - 1)
                    StringCase.toLowerAsciiAll(subStringWithout) + firstCharLowered.substring(indexFirstLower - 1)
                } else {
                    StringCase.toLowerAsciiAll(firstCharLowered)
                }
            } else if (firstCharLowered.isNotEmpty()) {
                // 只有一个字母或混合情况
                val first = firstCharLowered[0]
                if (first in 'A'..'Z') {
                    firstCharLowered = first.lowercaseChar() + firstCharLowered.substring(1)
                }
            }
        }

        if (!Name.isValidIdentifier(firstCharLowered)) return null
        return Name.identifier(firstCharLowered)
    }
}
