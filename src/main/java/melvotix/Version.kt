package melvotix

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion as a_2

class Version(vararg numbers: Int) :
    a_2(*numbers) {

    companion object {
        @JvmField
        val CURRENT = Version(1, 0, 7)

        init {
            Version()
        }
    }
}
