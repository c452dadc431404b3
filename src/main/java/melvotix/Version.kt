package melvotix

import K5.a_2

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
