package app.convert

import android.content.Context
import android.content.SharedPreferences
import app.homework.printer.DiscoverySource as PrinterDiscoverySource
import app.homework.printer.NetworkPrinter
import app.homework.printer.PrintHistoryEntry
import app.homework.printer.PrintStatus
import app.homework.printer.PrinterProtocol as PrintProtocol
import app.homework.printer.PrinterRecord
import org.json.JSONArray
import org.json.JSONObject

/**
 * The print history and known printers of the learning-print sheet, kept as JSON in the
 * "learning_print" preferences: PrintHelper's kind 24, moved here out of that merged class, which
 * can't be compiled (README).
 */
class PrintHistoryStore(internal val prefs: SharedPreferences) {
    /**
     * Using the application context keeps the preferences from holding on to the caller. Mode 0 is
     * Context.MODE_PRIVATE.
     */
    constructor(context: Context) : this(context.applicationContext.getSharedPreferences("learning_print", 0))

    fun addHistoryEntry(entry: PrintHistoryEntry) {
        // Keeps at most 50 entries
        val entries = (loadHistory() + listOf(entry)).takeLast(50)
        // Entries are written in list order, with the loaded history first and the new entry after
        // it. apply() saves asynchronously.
        val array = JSONArray()
        for (item in entries) {
            val json = JSONObject()
            json.put("timestamp", item.timestamp)
            json.put("printerName", item.printerName)
            json.put("protocol", item.protocol)
            json.put("documentTitle", item.documentTitle)
            json.put("documentSizeBytes", item.documentSizeBytes)
            // The result is stored by enum name. On load an unknown name becomes FAILED, so
            // renaming a PrintStatus entry turns old records into FAILED.
            json.put("result", item.result.name)
            // A null error is stored as "". Loading maps any blank error back to null.
            json.put("error", item.error ?: "")
            array.put(json)
        }
        prefs.edit().putString("print_history", array.toString()).apply()
    }

    fun loadHistory(): List<PrintHistoryEntry> {
        val string = prefs.getString("print_history", null) ?: return emptyList()
        // Any parse failure drops the whole list. Array elements that are not objects are skipped
        // one by one.
        return runCatching {
            val array = JSONArray(string)
            (0 until array.length()).mapNotNull { index ->
                val item = array.optJSONObject(index) ?: return@mapNotNull null
                PrintHistoryEntry(
                    item.optLong("timestamp"),
                    item.optString("printerName"),
                    item.optString("protocol"),
                    item.optString("documentTitle"),
                    item.optLong("documentSizeBytes"),
                    runCatching { PrintStatus.valueOf(item.optString("result")) }.getOrDefault(PrintStatus.FAILED),
                    item.optString("error").takeIf { it.isNotBlank() },
                )
            }
        }.getOrDefault(emptyList())
    }

    fun loadKnownPrinters(): List<PrinterRecord> {
        val string = prefs.getString("known_printers", null) ?: return emptyList()
        return runCatching {
            val array = JSONArray(string)
            (0 until array.length()).mapNotNull { index ->
                val item = array.optJSONObject(index) ?: return@mapNotNull null
                // A missing lastUsedAt loads as 0.
                PrinterRecord(printerFromJson(item), item.optLong("lastUsedAt"))
            }
        }.getOrDefault(emptyList())
    }

    fun saveKnownPrinters(records: List<PrinterRecord>) {
        val array = JSONArray()
        for (record in records) {
            val printer = record.printer
            val item = JSONObject()
            item.put("id", printer.id)
            item.put("name", printer.name)
            item.put("host", printer.host)
            item.put("port", printer.port)
            item.put("protocol", printer.protocol.name)
            // A null path or model is stored as "", and printerFromJson restores a blank value as
            // null.
            item.put("resourcePath", printer.resourcePath.orEmpty())
            item.put("model", printer.model.orEmpty())
            item.put("manual", printer.isManual)
            item.put("lastUsedAt", record.lastUsedAt)
            array.put(item)
        }
        prefs.edit().putString("known_printers", array.toString()).apply()
    }

    fun getPrinterList(): ArrayList<NetworkPrinter> {
        // The stored order is kept, and lastUsedAt is dropped.
        val records = loadKnownPrinters()
        val printers = ArrayList<NetworkPrinter>(records.size)
        for (record in records) {
            printers.add(record.printer)
        }
        return printers
    }

    companion object {
    @JvmStatic
    fun printerFromJson(item: JSONObject): NetworkPrinter {
        val host = item.optString("host")

        val port = item.optInt("port")

        // A missing or blank id falls back to host:port. Example: host "h" and port 9100 give
        // "h:9100". A missing port reads as 0.
        val id = item.optString("id").takeIf { it.isNotBlank() } ?: "$host:$port"

        val name = item.optString("name").takeIf { it.isNotBlank() } ?: host
        // A missing or unknown protocol name falls back to IPP.
        val protocol = runCatching {
            val valueOf = PrintProtocol.valueOf(item.optString("protocol"))
            valueOf
        }.getOrDefault(PrintProtocol.IPP)
        // The source is always LAST_USED, whatever the printer was found through.
        return NetworkPrinter(
            id = id,
            name = name,
            host = host,
            port = port,
            protocol = protocol,
            resourcePath = item.optString("resourcePath").takeIf { it.isNotBlank() },
            isManual = item.optBoolean("manual"),
            model = item.optString("model").takeIf { it.isNotBlank() },
            source = PrinterDiscoverySource.LAST_USED,
        )
    }
    }
}
