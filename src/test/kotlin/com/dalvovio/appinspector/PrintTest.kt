package com.dalvovio.appinspector

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import app.account.store.LearningCache
import app.navigation.CloudHomeworkDetailNavigator
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.ServerSocket
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import server.AuthCloudServer
import server.PrinterStandIn

/**
 * Print a learning file from its cloud detail: on a network printer typed in by address (the
 * loopback stand-in printer), and through the system print when the printer can't be reached.
 */
class PrintTest : AppTest() {
    /**
     * JUnit builds a new instance for each test method, so each test gets a fresh server; `also`
     * sets the property at construction, before any test body runs.
     */
    private val cloud = AuthCloudServer().also { System.setProperty("appservice.baseUrl", it.baseUrl()) }
    
    @After
    fun stopServers() {
        cloud.close()
        // Each property is cleared after every test so a later test in the same JVM inherits no
        // closed server URL or stale printer port; the printer ports are set only in some tests.
        for (name in listOf("appservice.baseUrl", "printer.ippPort", "printer.rawPort")) System.clearProperty(name)
    }

    /** Signs in with WeChat as AccountTest does; the account's cloud then holds a worksheet picture. */
    private fun openWorksheet(): File {
        installWeChat()
        acceptConsent()
        signInAsXiaoming(cloud)

        // A 300×400 cyan bitmap is compressed losslessly to PNG in memory; those bytes become the
        // stored item.
        val picture = ByteArrayOutputStream().also { Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.CYAN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val itemId = cloud.storeItem("openid-xiaoming", "数学练习卷", "worksheet.png", "image/png", picture.toByteArray())
        rule.runOnUiThread { CloudHomeworkDetailNavigator(rule.activity.navController)(itemId) }
        waitForText("数学练习卷")
        tap("打印/打开")
        tap("打印")
        // `single()` throws unless the sign-in left exactly one account, whose key is part of the
        // bundle path.
        return File(app.filesDir, "learning_cloud/${cloud.accounts.keys.single()}/files/${itemId}_bundle.pdf")
    }

    private fun enterPrinter(address: String) {
        rule.onNode(hasSetTextAction()).performTextInput(address)
        tap("连接并打印")
    }

    @Test
    fun aWorksheetPrintsOnANetworkPrinterTypedInByAddress() {
        PrinterStandIn().use { printer ->
            System.setProperty("printer.ippPort", printer.ippPort().toString())
            System.setProperty("printer.rawPort", printer.rawPort().toString())
            val bundle = openWorksheet()
            enterPrinter("127.0.0.1")
            waitForText("打印完成")
            // `single()` also checks that exactly one job arrived.
            val job = printer.jobs.single()
            assertEquals("IPP", job.protocol)
            assertEquals("application/pdf", job.format)
            // The printer must receive byte for byte the bundle the app wrote to disk.
            assertArrayEquals(bundle.readBytes(), job.data)
            tap("打印记录")
            waitForText("127.0.0.1 · IPP", substring = true)
        }
    }

    @Test
    fun anAddressWithSchemeAndPortPrintsOverIpp() {
        PrinterStandIn().use { printer ->
            System.setProperty("printer.ippPort", printer.ippPort().toString())
            openWorksheet()
            // Only the IPP port is set here: the typed address itself carries the scheme and that
            // port.
            enterPrinter("http://127.0.0.1:${printer.ippPort()}")
            waitForText("打印完成")
            assertEquals("IPP", printer.jobs.single().protocol)
        }
    }

    @Test
    fun anUnreachablePrinterSuggestsWhatToDoAndTheSystemPrintTakesOver() {
        PrintSpoolerStandIn.install(rule.activity)
        // Port 0 binds any free port, and `use` closes it at once, leaving a port number with no
        // listener, so connecting to it fails.
        val closedPort = ServerSocket(0).use { it.localPort }.toString()
        System.setProperty("printer.ippPort", closedPort)
        System.setProperty("printer.rawPort", closedPort)
        val bundle = openWorksheet()
        // Tapping connect with no address entered first brings up the prompt asking for one.
        tap("连接并打印")
        waitForText("请输入打印机的 IP 地址", substring = true)
        enterPrinter("127.0.0.1")
        waitForText("无法连接打印机。请确认手机与打印机在同一 WiFi、IP 地址正确，并点「重新查找」。")
        tap("改用系统打印 / 存为 PDF")
        val job = PrintSpoolerStandIn.jobs.single()
        assertEquals("数学练习卷", job.name)
        assertArrayEquals(bundle.readBytes(), PrintSpoolerStandIn.print(job, File(app.cacheDir, "spooled.pdf")))
    }

    /** The reader and the print bundle may fetch the same file at once: each gets the whole file. */
    @Test
    fun oneFileFetchedTwiceAtOnceArrivesWholeForBoth() {
        installWeChat()
        acceptConsent()
        signInAsXiaoming(cloud)
        // The fixed seed makes the 2,000,000 bytes the same on every run.
        cloud.storeItem("openid-xiaoming", "数学练习卷", "worksheet.bin", "image/png", Random(7).nextBytes(2_000_000))
        val file = cloud.files.values.single()
        // The cast fails the test if the component supplies anything other than `LearningCache`.
        val cache = (rule.activity.application as AppInspectorApplication).appComponent.learningCache.get() as LearningCache
        // The three `async` downloads run concurrently on the IO dispatcher; `awaitAll` waits for
        // every one and rethrows the first failure.
        val results = runBlocking(Dispatchers.IO) { List(3) { async { cache.download(file.id, file.sha256) } }.awaitAll() }
        // `getOrThrow` turns a failed Result into a test failure before the bytes are compared.
        for (result in results) assertArrayEquals(file.bytes, result.getOrThrow().readBytes())
    }
}
