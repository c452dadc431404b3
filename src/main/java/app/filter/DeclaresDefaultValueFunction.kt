/*
 * Function object for the declaresDefaultValue reference on S_2; invoking it returns whatever
 * p0.F0() returns.
 */
package app.filter

import kotlin.jvm.internal.FunctionReferenceImpl
import s5.S_2

object DeclaresDefaultValueFunction :
    FunctionReferenceImpl(1, S_2::class.java, "declaresDefaultValue", "declaresDefaultValue()Z", 0),
    (S_2) -> Boolean {

    override fun invoke(p0: S_2): Boolean {
        return p0.F0()
    }
}
