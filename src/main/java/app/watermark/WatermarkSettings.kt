package app.watermark

import android.content.Context
import R.WatermarkRepository
import session.CaptureResult
import session.PageSource
import session.Plan
import java.io.File
import java.util.Properties

/** Whether the watermark is drawn and its text, as last chosen on the result screen. */
data class WatermarkSettings(val watermarkEnabled: Boolean, val watermarkText: String)

/** Keeps the watermark choice across sessions in SharedPreferences. */
class WatermarkSettingsStore(context: Context) {
    private val prefs = context.getSharedPreferences("privacy_watermark_settings", Context.MODE_PRIVATE)

    fun load(): WatermarkSettings = WatermarkSettings(
        watermarkEnabled = prefs.getBoolean("enabled", true),
        watermarkText = prefs.getString("text", null) ?: DEFAULT_TEXT,
    )

    fun save(settings: WatermarkSettings) {
        prefs.edit().putBoolean("enabled", settings.watermarkEnabled).putString("text", settings.watermarkText).apply()
    }

    companion object {
        const val DEFAULT_TEXT = "仅供本次业务使用，他用无效"
    }
}

fun loadSettings(store: WatermarkSettingsStore): WatermarkSettings = store.load()

/** A session that has its picture, or null when it is gone or still has no page. */
fun loadSession(repository: WatermarkRepository, sessionId: String): CaptureResult? =
    readSession(repository, sessionId)?.takeIf { it.pages.isNotEmpty() }

/**
 * Reads a session back from its cache directory (session.properties and its page_N.jpg files),
 * or null when the directory or its properties are gone.
 */
fun readSession(repository: WatermarkRepository, sessionId: String): CaptureResult? {
    if (sessionId.isBlank() || sessionId.contains('/')) return null
    val dir = File(repository.sessionsDir, sessionId)
    val file = File(dir, "session.properties")
    if (!file.isFile) return null
    val properties = Properties().apply { file.inputStream().use { load(it) } }
    val plan = runCatching { Plan.valueOf(properties.getProperty("source").orEmpty()) }.getOrDefault(Plan.Gallery)
    val pages = dir.listFiles { f -> f.isFile && f.name.startsWith("page_") && f.name.endsWith(".jpg") }
        ?.sortedBy { it.name }
        .orEmpty()
    return CaptureResult(
        id = sessionId,
        title = properties.getProperty("title").orEmpty(),
        plan = plan,
        source = PageSource.OTHER,
        dir = dir,
        pages = pages,
        createdAt = properties.getProperty("createdAt")?.toLongOrNull() ?: dir.lastModified(),
    )
}
