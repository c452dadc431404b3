package a6

import I5.Q_2

class C(arity: Int) : kotlin.jvm.internal.p_2(arity), Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        val type = o as Q_2
        // Input must be a Q_2. The result is the size of its d.
        return type.d.size
    }

    companion object {
        @JvmField
        val a = C(1)
    }
}
