/*
 * Acts as a function reference named getOuterClassId. invoke casts its argument to N5.b and
 * returns its f(). The companion field a holds one shared instance.
 */
package a6

import kotlin.jvm.internal.F_2

class B_2(arity: Int) : kotlin.jvm.internal.j_2(arity), Function1<Any?, Any?> {
    override fun getName(): String = "getOuterClassId"

    override fun getOwner(): g5.f = F_2.a.b(N5.b::class.java)

    override fun getSignature(): String = "getOuterClassId()Lorg/jetbrains/kotlin/name/ClassId;"

    override fun invoke(o: Any?): Any? {
        val classId = o as N5.b
        return classId.f()
    }

    companion object {
        @JvmField
        val a = B_2(1)
    }
}
