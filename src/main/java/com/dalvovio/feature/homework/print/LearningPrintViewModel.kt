/*
 * Drives printer discovery and printing for one selected file, keeping all screen state in a
 * single LearningPrintUiState flow. Discovery streams found printers into that state. startPrint
 * and connectPrinter launch a job on viewModelScope and send its outcome to handlePrintResult or
 * handlePrintError, which write history and known printers through PrintHistoryStore and then
 * reload them into state. Discovery and both print paths do nothing until selectedFile is set.
 * Every status line goes through appendLog, which keeps it in logs and shows it as the current
 * status.
 */
package com.dalvovio.feature.homework.print

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.homework.printer.DiscoveredPrinter
import app.homework.printer.LoadPrintFileCoroutine
import app.homework.printer.PrintEventHandler
import app.homework.printer.LearningPrintUiState
import app.homework.printer.PrintHistoryEntry
import app.homework.printer.PrintOutcome
import app.homework.printer.PrintStatus
import app.homework.printer.PrinterDiscovery2
import app.homework.printer.PrinterRecord
import app.convert.PrintHistoryStore
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 学习打印功能 ViewModel。
 *
 * 管理打印机发现、UI 状态、打印历史与已知打印机记录。
 */
class LearningPrintViewModel(context: Context) : ViewModel() {

    /**
     * Every change goes through update, an atomic read-modify-write, so the discovery and print
     * coroutines do not overwrite each other's fields.
     */
    val mutableUiState = MutableStateFlow(LearningPrintUiState())
    val uiState: MutableStateFlow<LearningPrintUiState> = mutableUiState
    val printerDiscovery = PrinterDiscovery2(context)

    val resourceLoader = PrintHistoryStore(context)

    /**
     * Cancelled before each new scan and in onCleared, so only one collector writes printers into
     * state.
     */
    var discoveryJob: Job? = null
    /**
     * The running send; cancelPrint cancels it.
     */
    var printJob: Job? = null
    /**
     * While null, discoverPrinters, startPrint and connectPrinter return at once; both result
     * handlers also read its length for the history entry.
     */
    var selectedFile: File? = null
    /**
     * Names the printer in failure history; connectPrinter clears it, so a failed manual
     * connection is recorded as 未识别打印机 with protocol "-".
     */
    var selectedPrinter: DiscoveredPrinter? = null
    /**
     * Used as documentTitle in every history entry, success or failure.
     */
    var defaultFileName: String = "学习资料"
    /**
     * Holds every status message in order; nothing in this class clears it.
     */
    val logs = CopyOnWriteArrayList<String>()

    fun discoverPrinters() {
        if (selectedFile == null) return
        // Stops the previous collector and scanner before restarting, so results from an old scan
        // cannot reach the new list.
        discoveryJob?.cancel()
        printerDiscovery.scanner.stopDiscovery()
        // Empties the list so the screen does not show printers from the last scan while the new
        // one runs.
        mutableUiState.update {
            it.copy(discovering = true, printers = emptyList(), error = null)
        }
        discoveryJob = viewModelScope.launch {
            printerDiscovery.discoveredPrinters
                .onEach { printers ->
                    mutableUiState.update {
                        // Each emission replaces the whole list and re-reads the known printers
                        // from the store.
                        it.copy(printers = printers, knownPrinters = resourceLoader.getPrinterList())
                    }
                }
                .catch { error ->
                    mutableUiState.update {
                        // If the error has no message, its simple class name is shown instead, so
                        // the text is never empty.
                        it.copy(
                            discovering = false,
                            error = "发现打印机失败：${error.message ?: error.javaClass.simpleName}",
                        )
                    }
                }
                .onCompletion {
                    // Runs on normal end, on error and on cancellation, so discovering is always
                    // reset.
                    mutableUiState.update { it.copy(discovering = false) }
                }
                .collect()
        }
    }

    fun startPrint(printer: DiscoveredPrinter) {
        val file = selectedFile ?: return
        // Ignores a second print request while one is still marked as printing.
        if (uiState.value.printing) return
        selectedPrinter = printer
        printJob = viewModelScope.launch {
            mutableUiState.update {
                it.copy(printing = true, status = "正在发送…", error = null)
            }
            appendLog("开始打印：${printer.displayName()} (${printer.protocolName()})")
            try {
                handlePrintResult(printerDiscovery.print(printer, file, ::appendLog))
            } catch (error: Throwable) {
                // Cancellation is rethrown so that cancelPrint or clearing the ViewModel stops the
                // job without recording a failure.
                if (error is CancellationException) throw error
                handlePrintError(error)
            }
        }
    }

    /** 用户手动输入 IP 连接并打印。 */
    fun connectPrinter(address: String) {
        val file = selectedFile ?: return
        val trimmed = address.trim()
        if (trimmed.isEmpty()) {
            // A blank address only sets an error; no job starts and printing stays false.
            mutableUiState.update { it.copy(error = "请输入打印机的 IP 地址，例如 192.168.1.100") }
            return
        }
        if (uiState.value.printing) return
        selectedPrinter = null
        printJob = viewModelScope.launch {
            mutableUiState.update {
                // Unlike startPrint, this also clears the previous suggestion.
                it.copy(printing = true, status = "正在连接打印机…", error = null, suggestion = null)
            }
            appendLog("手动连接：$trimmed")
            try {
                handlePrintResult(printerDiscovery.printToAddress(trimmed, file, ::appendLog))
            } catch (error: Throwable) {
                if (error is CancellationException) throw error
                handlePrintError(error)
            }
        }
    }

    override fun onCleared() {
        discoveryJob?.cancel()
        // Stops the scanner on teardown; viewModelScope cancels the running jobs by itself.
        printerDiscovery.scanner.stopDiscovery()
        super.onCleared()
    }

    /** 发送失败：记一条失败历史，并把错误与处理建议写入 UI。 */
    internal fun handlePrintError(error: Throwable) {
        val file = selectedFile
        // With a null message, the fallback text matches no case in errorHint, so the generic hint
        // at the end is shown.
        val errorText = error.message ?: "打印失败，请重试"
        val printer = selectedPrinter
        val record = PrintHistoryEntry(
            timestamp = System.currentTimeMillis(),
            printerName = printer?.displayName() ?: "未识别打印机",
            protocol = printer?.protocolName() ?: "-",
            documentTitle = defaultFileName,
            documentSizeBytes = file?.length() ?: 0L,
            result = PrintStatus.FAILED,
            error = errorText,
        )
        // Saved before the state update, so the reloaded history already contains this failure.
        resourceLoader.addHistoryEntry(record)
        mutableUiState.update {
            it.copy(
                printing = false,
                status = null,
                error = errorText,
                suggestion = errorHint(errorText),
                history = resourceLoader.loadHistory(),
            )
        }
    }

    /**
     * 把常见报错翻译成「小白看得懂 + 下一步该做什么」的提示。
     */
    private fun errorHint(message: String): String = when {
        // The first match wins, so order matters: a message with both 超时 and 无法连接 gets the timeout
        // hint, and "HTTP 403" gets the access-password hint.
        message.contains("IPv6") ->
            "暂不支持 IPv6 地址。请改用 IPv4 地址（如 192.168.1.100），或改用系统打印。"
        message.contains("不通过加密") ->
            "本应用不支持 IPPS(加密)直连。请点「改用系统打印 / 存为 PDF」。"
        message.contains("不支持直接打印 PDF") || message.contains("0x0409") ->
            "这台打印机不支持直接打印 PDF。请点下方「改用系统打印 / 存为 PDF」，或在打印机设置里开启 PDF 直打。"
        message.contains("需要认证") || message.contains("0x0402") ||
            message.contains("401") || message.contains("403") ->
            "打印机开启了访问密码。请先在打印机设置里关闭访问控制，或改用系统打印。"
        message.contains("被打印机中止") ->
            "请检查打印机是否缺纸、卡纸或缺墨/缺粉，处理后重新打印。"
        message.contains("超时") || message.contains("timed out") || message.contains("timeout") ->
            "打印机响应超时。请确认打印机已开机并连接同一 WiFi，稍后重试。"
        message.contains("已离线") || message.contains("0x0406") ->
            "打印机当前离线。请检查电源和网络后点「重新查找」。"
        message.contains("文件过大") || message.contains("0x0407") ->
            "文件较大，打印机接收失败。可减少页数后分批打印。"
        message.contains("无法连接") || message.contains("failed to connect") ||
            message.contains("Connection refused") || message.contains("ECONNREFUSED") ->
            "无法连接打印机。请确认手机与打印机在同一 WiFi、IP 地址正确，并点「重新查找」。"
        else ->
            "可尝试：重新查找打印机、手动输入 IP，或改用系统打印 / 存为 PDF。"
    }

    /** 发送成功：更新已知打印机（保留最近 10 台）、记录历史并刷新 UI。 */
    internal fun handlePrintResult(result: PrintOutcome) {
        val file = selectedFile
        val printer = result.printer
        val completedAt = System.currentTimeMillis()
        // Finds the stored record for the same printerId, if any, so its details can fill gaps in
        // the new result.
        val previous = resourceLoader.loadKnownPrinters().firstOrNull {
            it.printer.printerId == printer.printerId
        }?.printer
        // A stored name that is not blank wins over the new one; for model, PDF support and path
        // the new value wins and the stored one fills only nulls. Example: stored model "X" with
        // new null keeps "X".
        val stored = printer.copy(
            name = previous?.printerName?.takeUnless { it.isBlank() } ?: printer.printerName,
            model = printer.model ?: previous?.model,
            supportsPdf = printer.supportsPdf ?: previous?.supportsPdf,
            resourcePath = printer.resourcePath ?: previous?.resourcePath,
        )
        // Drops the old record before adding the new one, so each printerId appears once.
        val known = resourceLoader.loadKnownPrinters()
            .filterNot { it.printer.printerId == printer.printerId } +
            PrinterRecord(printer = stored, lastUsedAt = completedAt)
        // Sorted newest first and cut to 10, so when an eleventh printer is used, the one used
        // longest ago is dropped.
        resourceLoader.saveKnownPrinters(known.sortedByDescending { it.lastUsedAt }.take(10))
        resourceLoader.addHistoryEntry(
            PrintHistoryEntry(
                timestamp = System.currentTimeMillis(),
                printerName = printer.displayName(),
                protocol = printer.protocolName(),
                documentTitle = defaultFileName,
                documentSizeBytes = file?.length() ?: 0L,
                // 设备侧确认完成才算「成功」，否则如实记为「已发送」
                result = if (result.confirmedCompleted) PrintStatus.COMPLETED else PrintStatus.SENT,
                error = null,
            ),
        )
        mutableUiState.update {
            // done and sentTo mark the send as finished; confirmedCompleted tells the screen
            // whether the device confirmed the job or only received it.
            it.copy(
                printing = false,
                status = null,
                knownPrinters = resourceLoader.getPrinterList(),
                done = true,
                confirmedCompleted = result.confirmedCompleted,
                sentTo = printer.displayName(),
                history = resourceLoader.loadHistory(),
            )
        }
    }

    private fun appendLog(message: String) {
        logs.add(message)
        // Each message overwrites status, so the screen shows only the latest line, while logs
        // keeps them all.
        mutableUiState.update { it.copy(status = message) }
    }

    /** The store of print history and known printers. */
    val historyRepository: PrintHistoryStore get() = resourceLoader

    /** Opens the print sheet for [file], shown under [title], and starts looking for printers. */
    fun loadFile(file: File, title: String) {
        // Runs in viewModelScope, so loading stops when the ViewModel is cleared.
        viewModelScope.launch { LoadPrintFileCoroutine(this@LearningPrintViewModel, file, title).run() }
    }

    /** A tapped printer: one typed in by hand is connected by host, a found one prints at once. */
    fun selectPrinter(printer: DiscoveredPrinter) = PrintEventHandler(this).invoke(printer)

    /**
     * printTo, printToAddress and refreshDiscovery forward directly to startPrint, connectPrinter
     * and discoverPrinters, with the same guards.
     */
    fun printTo(printer: DiscoveredPrinter) = startPrint(printer)

    fun printToAddress(address: String) = connectPrinter(address)

    fun refreshDiscovery() = discoverPrinters()

    /** Stops the job being sent; the printer may already have received part of it. */
    fun cancelPrint() {
        printJob?.cancel()
        // Resets printing at once rather than waiting for the job; because cancellation is
        // rethrown, no failure history entry is written.
        mutableUiState.update { it.copy(printing = false, status = null) }
    }

    /** A status line from the print client. */
    fun handleMessage(message: String) = appendLog(message)
}
