/*
 * A singleton no-op Function0 that can be passed wherever a Unit callback is required.
 */
package app.deeplink.ui

object EmptyLambda : Function0<Unit> {
    override operator fun invoke() {
    }
}
