/*
 * A function object whose invoke does nothing; the four shared instances differ only by id.
 */
package privacy.gate

class NoOpAction(
    val id: Int,
) : () -> Unit {
    override fun invoke() {
    }

    companion object {
        val noOpFirst = NoOpAction(0)
        val noOpSecond = NoOpAction(1)
        val noOpThird = NoOpAction(2)
        val noOpFourth = NoOpAction(3)
    }
}
