/*
 * Shared no-op zero-argument callback for places that require a Unit-returning function.
 */
package app.normenix.ui

object UnitLambda : Function0<Unit> { override fun invoke() {} }
