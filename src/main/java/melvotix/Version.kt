/*
 * Defines a version type built on Kotlin's BinaryVersion, with CURRENT set to 1.0.7.
 */
package melvotix

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion

class Version(vararg numbers: Int) :
    BinaryVersion(*numbers) {

    companion object {
        @JvmField
        val CURRENT = Version(1, 0, 7)

        init {
            Version()
        }
    }
}
