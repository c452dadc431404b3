/*
 * A (String) -> Unit that ignores its argument and returns Unit.
 */
package app.menu.ui

object NoOpStringCallback : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
