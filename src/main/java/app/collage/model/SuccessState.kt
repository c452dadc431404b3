/*
 * A CollageState variant that wraps the CollageResult of a finished collage.
 */
package app.collage.model

data class SuccessState(val result: CollageResult) : CollageState
