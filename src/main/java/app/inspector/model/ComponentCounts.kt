package app.inspector.model

/**
 * As a data class, equality and hashCode compare all four counts.
 */
data class ComponentCounts(
    val activities: Int,
    val services: Int,
    val receivers: Int,
    val providers: Int
)
