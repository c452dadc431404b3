/*
 * Wraps a class id with array depth for a class literal; two instances are equal when those
 * wrapped values are equal.
 */
package app.constants.value

class NormalClassValue(val value: ClassIdWithArrayDepth) : KClassValueBase() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NormalClassValue) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "NormalClass(value=$value)"
}
