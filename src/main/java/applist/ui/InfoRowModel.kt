/*
 * One label-value row; copying is off and copy events absent by default.
 */
package applist.ui

data class InfoRowModel(
    val label: String,
    val value: String,
    val copyable: Boolean = false,
    val monospace: Boolean = false,
    val copyEvent: String? = null
)
