package app.options

/** One choice of a picker list; [id] tells which one is selected. */
data class Option(val id: String, val label: String)
