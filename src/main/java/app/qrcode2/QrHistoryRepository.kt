/*
 * Stores QR history as one JSON array string under "items" in private SharedPreferences. Adding an
 * entry reloads the list, puts the new entry first, removes older entries with the same text,
 * keeps 50 at most, saves the result and returns it.
 */
package app.qrcode2

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

class QrHistoryRepository(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("qr_code_history", Context.MODE_PRIVATE)

    fun loadHistory(): List<QrHistoryItem> {
        val raw = prefs.getString("items", "[]").orEmpty()
        // Unparseable stored JSON yields an empty history instead of an exception.
        return runCatching {
            val array = JSONArray(raw)
            buildList {
                for (i in 0 until array.length()) {
                    val item = array.getJSONObject(i)
                    // A missing or unknown type name falls back to Text, and missing fields become
                    // empty strings or 0.
                    add(QrHistoryItem(id = item.optString("id"), text = item.optString("text"), type = runCatching { QrContentType.valueOf(item.optString("type")) }.getOrDefault(QrContentType.Text), source = item.optString("source"), timestamp = item.optLong("timestamp")))
                }
            }
        }.getOrDefault(emptyList())
    }

    fun saveHistory(items: List<QrHistoryItem>) {
        val array = JSONArray()
        items.forEach { item -> array.put(JSONObject().put("id", item.id).put("text", item.text).put("type", item.type.name).put("source", item.source).put("timestamp", item.timestamp)) }
        prefs.edit().putString("items", array.toString()).apply()
    }

    fun addEntry(text: String, type: QrContentType, source: String): List<QrHistoryItem> {
        val entry = QrHistoryItem(id = UUID.randomUUID().toString(), text = text, type = type, source = source, timestamp = System.currentTimeMillis())
        // For example, with 50 stored entries and new text, the list grows to 51 and take drops
        // the oldest.
        val next = (listOf(entry) + loadHistory().filterNot { it.text == text }).take(50)
        saveHistory(next)
        return next
    }
}
