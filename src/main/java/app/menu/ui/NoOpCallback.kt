/*
 * Parameterless callback that does nothing for every variant; the four shared instances differ
 * only by their variant number, 0 to 3.
 */
package app.menu.ui

class NoOpCallback(private val variant: Int) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> Unit
            1 -> Unit
            2 -> Unit
            else -> Unit
        }
    }
    companion object {
        val noOpOne = NoOpCallback(0)
        val noOpTwo = NoOpCallback(1)
        val noOpThree = NoOpCallback(2)
        val noOpFour = NoOpCallback(3)
    }
}
