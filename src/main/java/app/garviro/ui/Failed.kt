/*
 * Result case that carries only a message describing a failure.
 */
package app.garviro.ui

data class Failed(val message: String) : GarviRoResult
