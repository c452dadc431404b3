/*
 * Wraps an already computed type for a class literal, with equality and hashing based on that type
 * alone.
 */
package app.constants.value

import types.KotlinType

class LocalClassValue(val type: KotlinType) : KClassValueBase() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalClassValue) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int = type.hashCode()

    override fun toString(): String = "LocalClass(type=$type)"
}
