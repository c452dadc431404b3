/*
 * A shared singleton function object whose invocation does nothing and returns Unit.
 */
package app.core

internal object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
