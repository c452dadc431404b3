/*
 * Acts as a one-argument function whose branch is fixed by the constructor's a. With 0 or 1, it
 * treats the argument as an index for ClassIdFactory.classIdAt. Any other value casts the argument
 * to Q_2 and passes it to ModuleHelper.resolve.
 */
package a6

import I5.Q_2
import util.ClassIdFactory
import util.ModuleHelper

class A(@JvmField val b: D_2, @JvmField val a: Int) : kotlin.jvm.internal.p_2(1), Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return when (a) {
            0 -> {
                val index = (o as Number).toInt()
                val holder = b.a
                val classId = ClassIdFactory.classIdAt(holder.b, index)
                val flag = classId.c
                val resolver = holder.a
                // The c flag picks the lookup: when set, resolver.b is called directly; otherwise
                // p5.v_2.e is used.
                if (flag) resolver.b(classId) else p5.v_2.e(resolver.b, classId)
            }
            1 -> {
                val index = (o as Number).toInt()
                val holder = b.a
                val classId = ClassIdFactory.classIdAt(holder.b, index)
                if (!classId.c) {
                    val lookup = holder.a.b
                    val found = p5.v_2.e(lookup, classId)
                    // Case 1 returns a result only when it is a c6.s_2; a set c flag or any other
                    // result gives null.
                    if (found is c6.s_2) {
                        return found
                    }
                }
                null
            }
            else -> {
                val type = o as Q_2
                ModuleHelper.resolve(type, b.a.d)
            }
        }
    }
}
