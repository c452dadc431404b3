/*
 * A string callback that ignores its argument for every kind, and the companion keeps shared
 * instances for kinds 0 and 1.
 */
package app.homework.ui

class TextCheckLambda(private val kind: Int) : (String) -> Unit {
    override fun invoke(it: String) {
        when (kind) {
            0 -> {

            }
            else -> {

            }
        }
    }
    companion object {
        val noOpStringHandler = TextCheckLambda(0)
        val noOpStringHandlerAlt = TextCheckLambda(1)
    }
}
