/*
 * Sends PDF files to network printers, either as IPP/1.1 requests carried in HTTP POSTs or as raw
 * bytes streamed to a socket. For IPP, printDirect hands off to submitRobust, which probes
 * resource paths with Get-Printer-Attributes, sends a Print-Job whose body is the encoded
 * operation attributes followed by the PDF, and then polls Get-Job-Attributes until the job ends
 * or time runs out. Every request opens its own socket, sends a Connection: close header, and
 * reads back a single response through readHttpResponse. The public async entry points move this
 * blocking socket work onto Dispatchers.IO.
 */
package app.homework.printer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.regex.Pattern

/**
 * Minimal IPP/1.1 client, sent over a single HTTP POST to the printer,
 * plus plain raw-socket printing.
 */
object IppPrintClient {

    // IPP tags
    internal const val TAG_OPERATION = 0x01
    /**
     * parseAttributes stops at this tag, and it treats every tag from 0x00 to 0x05 as a group
     * delimiter rather than a value.
     */
    internal const val TAG_END = 0x03
    internal const val TAG_INTEGER = 0x21
    internal const val TAG_ENUM = 0x23
    internal const val TAG_CHARSET = 0x47
    internal const val TAG_LANGUAGE = 0x48
    internal const val TAG_URI = 0x45
    internal const val TAG_NAME = 0x42
    internal const val TAG_MIME = 0x49
    internal const val TAG_KEYWORD = 0x44

    // IPP operations
    private const val OP_GET_PRINTER_ATTRIBUTES = 0x000B
    private const val OP_GET_JOB_ATTRIBUTES = 0x0009
    private const val OP_PRINT_JOB = 0x0002

    /**
     * Holds one attribute value together with its value tag; parseAttributes keeps the attribute
     * name as the map key, so the name is not stored here.
     */
    internal data class IppAttribute(val tag: Int, val value: ByteArray)
    /**
     * status is 0 when readHttpResponse cannot parse a status line, so callers treat that case as
     * a non-2xx reply.
     */
    internal data class HttpResponse(val status: Int, val body: ByteArray)

    /** Probe the candidate resource paths and pick the first one the printer answers on.
     *  Throws when the printer reports that it cannot take PDF. */
    private fun printerUriPath(printer: DiscoveredPrinter): Pair<String, DiscoveredPrinter> {
        /**
         * A non-blank stored path is the only candidate. Otherwise three paths are tried in order:
         * "ipp/print", then "" and "".
         */
        val candidates = printer.resourcePath?.takeIf { it.isNotBlank() }?.let { listOf(it) }
            ?: listOf("ipp/print", "", "")
        /**
         * This default applies when no probe answers: the last candidate with null info, so the
         * PDF check below passes and the job is still sent.
         */
        var resolved: Pair<DiscoveredPrinter, IppPrinterInfo?> = Pair(printer.copy(resourcePath = candidates.last()), null)
        for (path in candidates) {
            // Any exception from the probe (refused connection, timeout, short body) becomes null,
            // so the next candidate is tried.
            val info = runCatching { queryPrinter(printer.copy(resourcePath = path)) }.getOrNull()
            if (info != null) { resolved = Pair(printer.copy(resourcePath = path), info); break }
        }
        val (printerResolved, printerInfo) = resolved
        /**
         * Only an explicit false stops the job here; null, from no formats listed or no probe
         * answering, lets printing go ahead.
         */
        if (printerInfo?.supportsPdf == false) {
            throw PdfNotSupportedException()
        }
        /**
         * For example, "ipp/print" becomes "/ipp/print" and "" becomes "/".
         */
        val uri = convertToUriPath(printerResolved.resourcePath)
        return Pair(uri, printerResolved)
    }

    /**
     * Returns true only when an IPP job is seen completing. false means the data was sent but no
     * final verdict was obtained.
     */
    suspend fun printDirect(
        printer: DiscoveredPrinter,
        pdf: File,
        jobName: String,
        onStatus: (String) -> Unit,
    ): Boolean {
        return when (printer.protocol) {
            PrinterProtocol.IPP -> submitRobust(printer, pdf, jobName, onStatus)
            PrinterProtocol.RAW -> {
                onStatus("正在发送到打印机…")
                // In RAW mode the PDF bytes go unframed to the port with an 8 s connect timeout,
                // and nothing is read back.
                Socket().use { s ->
                    s.connect(InetSocketAddress(printer.host, printer.port), 8000)
                    s.soTimeout = 30000
                    FileInputStream(pdf).use { it.copyTo(s.getOutputStream()) }
                    s.getOutputStream().flush()
                }
                // The raw port gives no job status, so this branch always reports false.
                false
            }
        }
    }

    /**
     * Query the printer's job-state for [jobId] once. Returns null when the printer
     * answers with an error or reports no job-state.
     */
    private fun queryJobState(printer: DiscoveredPrinter, uriPath: String, jobId: Int): Int? {
        // Builds a Get-Job-Attributes request for the same printer-uri that the job was submitted
        // to.
        val ipRaw: String = printer.host
        val portNum: Int = printer.port
        val out = ByteArrayOutputStream()
        writeHeader(out, OP_GET_JOB_ATTRIBUTES)
        writeAttribute(out, TAG_CHARSET, "attributes-charset", "utf-8")
        writeAttribute(out, TAG_LANGUAGE, "attributes-natural-language", "")
        writeAttribute(out, TAG_URI, "printer-uri", "ipp://$ipRaw:$portNum$uriPath")
        // job-id is written by hand because writeAttribute only encodes strings. The layout is
        // tag, name, length 4, then a big-endian int, so jobId 17 gives 00 04 00 00 00 11.
        out.write(TAG_INTEGER)
        writeBlob(out, "job-id")
        writeShort(out, 4)
        writeInt(out, jobId)
        writeAttribute(out, TAG_KEYWORD, "requested-attributes", "job-state")
        writeAttribute(out, TAG_KEYWORD, "requested-attributes", "job-state-reasons")
        out.write(TAG_END)
        val request = out.toByteArray()
        // Both the connect and read timeouts are 4 s, so a stalled poll fails quickly and
        // submitWithRetry counts it as a failure.
        return openSocket(portNum, 4000, ipRaw).use { socket ->
            socket.soTimeout = 4000
            val o = socket.getOutputStream()
            o.write(buildHttpHeader(portNum, request.size.toLong(), uriPath, ipRaw)); o.write(request); o.flush()
            val resp = readHttpResponse(socket.getInputStream())
            // A non-2xx HTTP status or a nonzero IPP status yields null, the same result as a
            // network error.
            if (resp.status !in 200..299) return@use null
            if (readStatusCode(resp.body) != 0) return@use null
            // Takes the first enum-tagged job-state value. bytesToInt gives null if that value has
            // fewer than 4 bytes.
            parseAttributes(resp.body)["job-state"]?.firstOrNull { it.tag == TAG_ENUM }?.let { bytesToInt(it.value) }
        }
    }

    // ── small helpers ────────────────────────────────────────────────────────

    private fun convertToUriPath(resourcePath: String?): String {
        // A null path falls back to "/ipp/print", while an empty path maps to the root "/".
        if (resourcePath == null) return "/ipp/print"

        val trimmed = resourcePath.trim(*charArrayOf())

        if (trimmed.isEmpty()) return "/"

        // For example, "ipp/print" becomes "/ipp/print".
        return "/$trimmed"
    }

    /**
     * The read timeout defaults to 30 s here; the callers then set their own value.
     */
    private fun openSocket(port: Int, timeout: Int, ipRaw: String): Socket = Socket().apply {
        connect(InetSocketAddress(ipRaw, port), timeout)
        soTimeout = 30000
    }

    /** Resolve the printer's path, submit the job, then wait for the printer's verdict. */
    private suspend fun submitRobust(printer: DiscoveredPrinter, pdf: File, jobName: String, onStatus: (String) -> Unit): Boolean {
        // This can throw PdfNotSupportedException before any job data is sent.
        val (uriPath, sentPrinter) = printerUriPath(printer)
        val jobId = sendJob(sentPrinter, pdf, jobName, onStatus)
        // Without a job-id in the reply there is nothing to poll, so the job is reported as sent
        // with a false result.
        if (jobId == null) {
            onStatus("已发送到打印机")
            return false
        }
        return submitWithRetry(sentPrinter, uriPath, jobId, onStatus)
    }

    private suspend fun sendJob(printer: DiscoveredPrinter, pdf: File, jobName: String, onStatus: (String) -> Unit): Int? {
        onStatus("正在发送到打印机…")
        val ipRaw: String = printer.host
        val portNum: Int = printer.port
        // Derived from the resolved printer, so it matches the uriPath that printerUriPath
        // returned.
        val uriPath: String = convertToUriPath(printer.resourcePath)
        val out = ByteArrayOutputStream()
        writeHeader(out, OP_PRINT_JOB)
        writeAttribute(out, TAG_CHARSET, "attributes-charset", "utf-8")
        writeAttribute(out, TAG_LANGUAGE, "attributes-natural-language", "")
        writeAttribute(out, TAG_URI, "printer-uri", "ipp://$ipRaw:$portNum$uriPath")
        writeAttribute(out, TAG_NAME, "requesting-user-name", "Android")
        writeAttribute(out, TAG_NAME, "job-name", jobName)
        writeAttribute(out, TAG_MIME, "document-format", "application/pdf")
        out.write(TAG_END)
        val opAttrs = out.toByteArray()

        // The body is the operation attributes followed by the raw PDF. For example, 180 attribute
        // bytes plus a 50 000-byte PDF gives Content-Length 50180.
        val response = openSocket(portNum, 8000, ipRaw).use { socket ->
            socket.soTimeout = 30000
            val outStream = socket.getOutputStream()
            outStream.write(buildHttpHeader(portNum, opAttrs.size + pdf.length(), uriPath, ipRaw))
            outStream.write(opAttrs)
            FileInputStream(pdf).use { it.copyTo(outStream) }
            outStream.flush()
            readHttpResponse(socket.getInputStream())
        }
        // A non-2xx reply throws IllegalStateException, with the HTTP status as its message.
        check(response.status in 200..299) { "${response.status}" }
        // An IPP status of 0 is successful-ok; any other code ends the job with an exception.
        val code = readStatusCode(response.body)
        when {
            code == 0 -> {}
            // client-error-document-format-not-supported raises the same exception as the probe in
            // printerUriPath.
            code == 0x040A -> throw PdfNotSupportedException()
            else -> throw IllegalStateException(errorMessage(code).toString())
        }
        val attributes = parseAttributes(response.body)
        // Returns the first integer-tagged job-id value, or null when the printer sent none.
        return attributes["job-id"]?.let { it.firstOrNull { a -> a.tag == TAG_INTEGER }?.let { v -> bytesToInt(v.value) } }
    }

    /**
     * Connection: close makes the printer close the socket after replying, so readHttpResponse can
     * end a body that has no length by reading to EOF.
     */
    private fun buildHttpHeader(port: Int, bodyLength: Long, uriPath: String, ipRaw: String): ByteArray {
        val h = buildString {
            append("POST $uriPath HTTP/1.1\r\n")
            append("Host: $ipRaw:$port\r\n")
            append("Content-Type: application/ipp\r\n")
            append("Content-Length: $bodyLength\r\n")
            append("Connection: close\r\n\r\n")
        }
        return h.toByteArray(Charsets.US_ASCII)
    }

    /**
     * Maps IPP client-error status codes to the user-facing text that sendJob wraps in an
     * IllegalStateException.
     */
    private fun errorMessage(code: Int): String = when (code) {
        0x0000 -> ""
        0x0400 -> "打印机拒绝了本次打印"
        0x0401 -> "没有权限使用这台打印机"
        0x0402 -> "打印机需要认证"
        0x0403 -> "打印机当前无法打印"
        0x0404 -> "打印机响应超时"
        0x0405 -> ""
        0x0406 -> "打印机已离线"
        0x0407 -> "文件过大，打印机无法接收"
        0x040A -> "打印机不支持直接打印 PDF，请改用系统打印或保存后打印"
        0x040B -> "打印机不支持所需参数"
        else -> "".format(code)
    }

    /**
     * An IPP response starts with 2 version bytes, then 2 status bytes. For example, a body
     * starting 01 01 04 0A gives 0x040A. Fewer than 4 bytes throws IllegalStateException.
     */
    private fun readStatusCode(body: ByteArray): Int {
        check(body.size >= 4) { "打印机响应不完整" }
        return ((body[2].toInt() and 0xFF) shl 8) or (body[3].toInt() and 0xFF)
    }

    /**
     * Reads a big-endian 32-bit int and ignores any bytes past the fourth. For example, 00 00 01
     * 2C gives 300.
     */
    private fun bytesToInt(bytes: ByteArray): Int? {
        if (bytes.size < 4) return null
        return ((bytes[0].toInt() and 0xFF) shl 24) or ((bytes[1].toInt() and 0xFF) shl 16) or
                ((bytes[2].toInt() and 0xFF) shl 8) or (bytes[3].toInt() and 0xFF)
    }

    // ── IPP wire bytes ───────────────────────────────────────────────────────

    private fun writeHeader(out: ByteArrayOutputStream, operation: Int) {
        // The 8-byte header is version, operation and request-id, and the operation-attributes
        // group tag follows it. Every request uses id 1, and reply ids are never checked.
        out.write(0x02) // version 1.1
        out.write(0x00)
        writeShort(out, operation)
        writeInt(out, 1) // requestId
        out.write(TAG_OPERATION)
    }

    /**
     * Encodes the tag, then the name and value, each with a 2-byte length. For example,
     * "job-name"/"Report" becomes 42 00 08 <8 bytes> 00 06 <6 bytes>.
     */
    private fun writeAttribute(out: ByteArrayOutputStream, tag: Int, name: String, value: String) {
        out.write(tag)
        writeBlob(out, name)
        writeBlob(out, value)
    }

    private fun writeBlob(out: ByteArrayOutputStream, text: String) {
        // The length is the UTF-8 byte count, not the character count, so "é" writes length 2.
        val bytes = text.toByteArray(Charsets.UTF_8)
        writeShort(out, bytes.size)
        out.write(bytes)
    }

    private fun writeShort(out: ByteArrayOutputStream, value: Int) {
        // Writes the low 16 bits big-endian, so 0x000B becomes 00 0B. Higher bits are dropped.
        out.write((value ushr 8) and 0xFF)
        out.write(value and 0xFF)
    }

    private fun writeInt(out: ByteArrayOutputStream, value: Int) {
        // Writes big-endian, so 1 becomes 00 00 00 01.
        out.write((value ushr 24) and 0xFF)
        out.write((value ushr 16) and 0xFF)
        out.write((value ushr 8) and 0xFF)
        out.write(value and 0xFF)
    }

    // ── response parsing ─────────────────────────────────────────────────────

    internal fun parseAttributes(response: ByteArray): LinkedHashMap<String, MutableList<IppAttribute>> {
        // All groups merge into one map keyed by attribute name, and values keep the order they
        // arrived in.
        val attributes = LinkedHashMap<String, MutableList<IppAttribute>>()
        // Skips the 8-byte header of version, status and request-id.
        var pos = 8
        var lastName: String? = null
        while (pos < response.size) {
            val tag = response[pos].toInt() and 0xFF
            pos += 1
            if (tag == TAG_END) break
            if (tag <= 0x05) continue // group delimiters
            // Any truncated length or value stops parsing and returns what was collected so far.
            if (pos + 1 >= response.size) break
            val nameLength = ((response[pos].toInt() and 0xFF) shl 8) or (response[pos + 1].toInt() and 0xFF)
            pos += 2
            // A zero-length name attaches this value to the previous attribute, as IPP encodes
            // multi-valued attributes.
            if (nameLength != 0) {
                if (pos + nameLength > response.size) break
                lastName = String(response, pos, nameLength, Charsets.UTF_8)
                pos += nameLength
            } // else: additional value of lastName
            if (pos + 1 >= response.size) break
            val valueLength = ((response[pos].toInt() and 0xFF) shl 8) or (response[pos + 1].toInt() and 0xFF)
            pos += 2
            if (pos + valueLength > response.size) break
            val value = response.copyOfRange(pos, pos + valueLength)
            pos += valueLength
            // If the first value has an empty name it is filed under "". For example, a job-state
            // of 5 ends up as map["job-state"] = [IppAttribute(0x23, 00 00 00 05)].
            attributes.getOrPut(lastName ?: "") { mutableListOf() }.add(IppAttribute(tag, value))
        }
        return attributes
    }

    /** Minimal capability probe: Get-Printer-Attributes over IPP/HTTP. Returns
     *  what the printer reports about itself, or null when the printer answers
     *  with an error. */
    internal fun queryPrinter(printer: DiscoveredPrinter): IppPrinterInfo? {
        // Asks for four attributes. Socket errors propagate to the caller, and printerUriPath
        // turns them into "try the next path".
        val uriPath: String = convertToUriPath(printer.resourcePath)
        val ipAddr: String = printer.host
        val portNum: Int = printer.port
        val out = ByteArrayOutputStream()
        writeHeader(out, OP_GET_PRINTER_ATTRIBUTES)
        writeAttribute(out, TAG_CHARSET, "attributes-charset", "utf-8")
        writeAttribute(out, TAG_LANGUAGE, "attributes-natural-language", "")
        writeAttribute(out, TAG_URI, "printer-uri", "ipp://$ipAddr:$portNum$uriPath")
        writeAttribute(out, TAG_KEYWORD, "requested-attributes", "printer-name")
        writeAttribute(out, TAG_KEYWORD, "requested-attributes", "printer-make-and-model")
        writeAttribute(out, TAG_KEYWORD, "requested-attributes", "document-format-supported")
        writeAttribute(out, TAG_KEYWORD, "requested-attributes", "printer-state")
        out.write(TAG_END)
        val request = out.toByteArray()

        // Uses 4 s connect and read timeouts so that probing several candidate paths stays short.
        return openSocket(portNum, 4000, ipAddr).use { socket ->
            socket.soTimeout = 4000
            val outStream = socket.getOutputStream()
            outStream.write(buildHttpHeader(portNum, request.size.toLong(), uriPath, ipAddr))
            outStream.write(request)
            outStream.flush()

            val rawInput: InputStream = socket.getInputStream()
            val response = readHttpResponse(rawInput)
            if (response.status !in 200..299) return@use null
            if (readStatusCode(response.body) != 0) return@use null
            parsePrinterInfo(response.body)
        }
    }

    private fun parsePrinterInfo(response: ByteArray): IppPrinterInfo {
        val attributes = parseAttributes(response)
        // Collects every listed format string, decoded as UTF-8.
        val formats = (attributes["document-format-supported"] ?: emptyList())
            .map { String(it.value, Charsets.UTF_8) }
        return IppPrinterInfo(
            name = attributes["printer-name"]?.firstOrNull()?.let { String(it.value, Charsets.UTF_8) }
                ?.takeIf { it.isNotBlank() },
            model = attributes["printer-make-and-model"]?.firstOrNull()?.let { String(it.value, Charsets.UTF_8) }
                ?.takeIf { it.isNotBlank() },
            // null when the printer lists no formats at all
            supportsPdf = if (formats.isEmpty()) null
                else formats.any { it.equals("application/pdf", ignoreCase = true) },
        )
    }

    /** Read an LF-terminated line from a raw stream; null at EOF with nothing read. */
    private fun readLine(stream: InputStream): String? {
        val buf = ByteArrayOutputStream()
        while (true) {
            val b = stream.read()
            // At EOF, a partial line is still returned.
            if (b < 0) return if (buf.size() == 0) null else buf.toString(Charsets.US_ASCII.name())
            if (b == '\n'.code) return buf.toString(Charsets.US_ASCII.name()).trimEnd(*charArrayOf())
            buf.write(b)
        }
    }

    /** Read one HTTP response (status + headers + body) as raw bytes. */
    private fun readHttpResponse(stream: InputStream): HttpResponse {
        // Consume the status line + headers up to (and including) the blank CRLF CRLF.
        val sep = ByteArrayOutputStream()
        // state counts progress through CR LF CR LF. For example, "\r\n\r\n" moves 0→1→2→3→4, and
        // a CR at any point restarts at 1.
        var state = 0
        while (true) {
            val b = stream.read()
            // If EOF comes before the blank line, the header is whatever was read.
            if (b < 0) break
            sep.write(b)
            state = when (state) {
                0 -> if (b == '\r'.code) 1 else if (b == '\n'.code) 0 else 0
                1 -> if (b == '\n'.code) 2 else if (b == '\r'.code) 1 else 0
                2 -> if (b == '\r'.code) 3 else 0
                else -> if (b == '\n'.code) 4 else if (b == '\r'.code) 1 else 0
            }
            if (state == 4) break
        }
        val headerText = String(sep.toByteArray(), Charsets.US_ASCII)
        // The status is the second space-separated token of the first line, so "HTTP/1.1 200 OK"
        // gives 200; anything unparsable gives 0.
        val status = headerText.lineSequence().firstOrNull()?.split(' ')?.getOrNull(1)?.toIntOrNull() ?: 0
        // Matches the first Content-Length header, ignoring case.
        val contentLength = Pattern.compile("(?i)content-length:\\s*(\\d+)")
            .matcher(headerText).takeIf { it.find() }?.group(1)?.toIntOrNull()

        val body = ByteArrayOutputStream()
        when {
            // If the header text contains "chunked" anywhere, this branch runs and Content-Length
            // is ignored.
            headerText.contains("chunked", ignoreCase = true) -> {
                var size: Int
                while (true) {
                    val l = readLine(stream) ?: break
                    // The chunk size is hex before any ';' extension, so "1f4" gives 500. An
                    // unparsable size ends the body.
                    size = l.trim().substringBefore(';').toIntOrNull(16) ?: break
                    // A zero-size chunk reads one more line, the end of the trailer, and then
                    // stops.
                    if (size == 0) { readLine(stream); break }
                    val buf = ByteArray(8192)
                    var remaining = size
                    while (remaining > 0) {
                        val r = stream.read(buf, 0, minOf(8192, remaining))
                        if (r < 0) break
                        body.write(buf, 0, r)
                        remaining -= r
                    }
                    // Skips the CRLF that follows each chunk's data.
                    stream.read(); stream.read() // trailing CRLF
                }
            }
            contentLength != null -> {
                val buf = ByteArray(8192)
                var remaining = contentLength
                // Reads exactly Content-Length bytes, or stops early at EOF.
                while (remaining > 0) {
                    val r = stream.read(buf, 0, minOf(8192, remaining))
                    if (r < 0) break
                    body.write(buf, 0, r)
                    remaining -= r
                }
            }
            else -> stream.copyTo(body)
        }
        return HttpResponse(status, body.toByteArray())
    }

    /**
     * Polls job-state about every 1.2 s for up to 45 s. It returns true on completion, false on
     * timeout or when the printer is unreachable, and throws when the job is canceled or aborted.
     */
    private suspend fun submitWithRetry(printer: DiscoveredPrinter, uriPath: String, jobId: Int, onStatus: (String) -> Unit): Boolean {
        onStatus("已进入打印队列…")
        val startTime = System.currentTimeMillis()
        val maxWait = 45_000L
        var consecutiveFailures = 0

        while (true) {
            if (System.currentTimeMillis() - startTime >= maxWait) {
                onStatus("已发送到打印机")
                return false
            }
            // The delay comes before each query, so the first poll happens about 1.2 s after
            // submission.
            delay(1_200)

            // Every throwable from the query counts as one failed poll rather than an error.
            val state = try {
                queryJobState(printer, uriPath, jobId)
            } catch (e: Throwable) {
                null
            }

            // Four unanswered polls in a row give up with false.
            if (state == null) {
                consecutiveFailures++
                if (consecutiveFailures >= 4) return false  // Printer unreachable
                continue
            }
            // Any state not listed here changes no status but still counts as a successful poll.
            when (state) {
                3, 4 -> onStatus("已进入打印队列…") // waiting
                5, 6 -> onStatus("") // processing
                9 -> { onStatus(""); return true } // completed
                7, 8 -> throw IllegalStateException("") // canceled/aborted
            }
            // A successful reply resets the failure run, so only consecutive failures end polling.
            consecutiveFailures = 0
        }
    }

    /** Prints on [printer], retrying once over the other protocol; see [printWithFallback]. */
    suspend fun sendFileAsync(
        printer: DiscoveredPrinter,
        file: File,
        jobName: String,
        listener: (String) -> Unit
    ): Result<PrintOutcome> {
        // Moves the blocking socket work onto the IO dispatcher.
        return withContext(Dispatchers.IO) {
            printWithFallback(printer, listener, file, jobName)
        }
    }

    /** Prints on a printer typed in as "host" or "host:port"; see [PrinterConnectCoroutine]. */
    suspend fun printFileAsync(
        address: String,
        file: File,
        jobName: String,
        listener: (String) -> Unit
    ): Result<PrintOutcome> {
        // Moves the blocking connect-and-print work onto the IO dispatcher.
        return withContext(Dispatchers.IO) {
            PrinterConnectCoroutine(address, file, jobName, listener).run()
        }
    }
}
