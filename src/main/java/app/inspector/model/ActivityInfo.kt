package app.inspector.model

/**
 * Activity 信息
 */
data class ActivityInfo(
    val packageName: String,
    val className: String,
    val timestamp: Long = System.currentTimeMillis(),
    val extras: Map<String, String>? = null
)
