/*
 * An event that carries an error message, printed as Error(message=...).
 */
package app.quicktransfer

data class ErrorEvent(
    val message: String
) : QuickTransferEvent() {
    override fun toString(): String = "Error(message=$message)"
}
