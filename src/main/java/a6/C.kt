package a6

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Type as Q_2

class C(arity: Int) : kotlin.jvm.internal.Lambda<Any?>(arity), Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        val type = o as Q_2
        // Input must be a Q_2. The result is the size of its argument list.
        return type.argumentList.size
    }

    companion object {
        @JvmField
        val a = C(1)
    }
}
