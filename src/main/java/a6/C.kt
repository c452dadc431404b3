package a6

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class C(arity: Int) : kotlin.jvm.internal.Lambda<Any?>(arity), Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        val type = o as ProtoBuf.Type
        // Input must be a ProtoBuf.Type. The result is the size of its argument list.
        return type.argumentList.size
    }

    companion object {
        @JvmField
        val a = C(1)
    }
}
