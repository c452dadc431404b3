/*
 * Wraps one descriptor so that equality, hashing, the reported type and the text form all come
 * from it.
 */
package Y5

import e6.w_2

class c_2(classDescriptor: p5.e) : d {
    @JvmField
    val a: p5.e = classDescriptor

    override val type: w_2
        get() = a.g()

    override fun equals(other: Any?): Boolean = a == (other as? c_2)?.a

    override fun hashCode(): Int = a.hashCode()

    override fun toString() = "Class{${a.g()}}"
}
