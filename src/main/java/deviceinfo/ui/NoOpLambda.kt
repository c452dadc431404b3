/*
 * A shared do-nothing callback, passed as the preview's copy action.
 */
package deviceinfo.ui

internal object NoOpLambda : () -> Unit {
    override fun invoke() = Unit
}
