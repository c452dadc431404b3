/*
 * A CollageState variant for work in progress, with a percent value and a status message.
 */
package app.collage.model

data class RunningState(val percent: Int, val message: String) : CollageState
