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

/** Callers that also use android.content.pm.ActivityInfo name this class ActivityInfo2. */
typealias ActivityInfo2 = ActivityInfo
