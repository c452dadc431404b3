/*
 * A CollageState variant that carries only a message describing the failure.
 */
package app.collage.model

data class FailedState(val message: String) : CollageState
