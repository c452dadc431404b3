/*
 * Exercises quick transfer against a `TransferPeer`, a second transfer engine on loopback created
 * lazily and stopped after each test. In the receiving tests the peer sends on an invite, which
 * the app gets either typed in or as a scanner result. In the sending tests the peer either waits
 * for an offer or decodes the invite code the app draws. Each test waits on the peer's Deferred
 * and calls `getCompleted` to rethrow its failure, then compares bytes. `received` finds the file
 * through the app's transfer.db, and `read` opens a stored location, whether a content URI or a
 * path.
 */
package com.dalvovio.appinspector

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Build
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.io.File
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import qrengine.QrEngine

/**
 * Quick transfer and sending an installed app: files between the app and another phone
 * running the same transfer engine.
 */
class QuickTransferTest : AppTest() {
    /**
     * Lazy because `rule.activity` is available only once the rule has started the activity.
     */
    private val peer by lazy { TransferPeer(rule.activity) }

    @After
    fun stopPeer() = peer.stop()

    @Test
    fun receivesAFileFromAPeerByItsInvite() {
        // Two chunks and a bit: the file goes in 512 KiB pieces, each acknowledged.
        val bytes = Random(5).nextBytes(1_100_000)
        // The peer counts pieces by rounding up: (1,100,000 + 524,287) / 524,288 gives 3.
        val source = File(rule.activity.cacheDir, "notes.txt").apply { writeBytes(bytes) }
        // The peer is already listening before the app connects; the returned invite is the text
        // typed in below.
        val (invite, sending) = peer.sendOnInvite(source, "text/plain", "Q7X2K9")

        acceptConsent()
        tap("快传")
        tap("我要接收")
        tap("手动连接")
        rule.onNode(hasSetTextAction()).performTextInput(invite)
        tap("连接")
        rule.waitUntil(20_000) { sending.isCompleted }
        // `getCompleted` rethrows a failure of the peer's send, so it fails the test here instead
        // of showing up later as missing bytes.
        sending.getCompleted()
        waitForText("接收完成")
        waitForText("发送方：peer")
        assertArrayEquals(bytes, received("notes.txt"))
    }

    @Test
    fun receivesAFileByAScannedInvite() {
        // 600,000 bytes is 2 pieces of 524,288.
        val bytes = Random(7).nextBytes(600_000)
        val source = File(rule.activity.cacheDir, "scan.pdf").apply { writeBytes(bytes) }
        val (invite, sending) = peer.sendOnInvite(source, "application/pdf", "K3P8W2")

        acceptConsent()
        tap("扫一扫")
        val scanner = shadowOf(rule.activity).nextStartedActivityForResult
        // The scanner result carries the invite text directly, so no camera is involved.
        shadowOf(rule.activity).receiveResult(scanner.intent, Activity.RESULT_OK, Intent().putExtra("fast_qr_scan_result", invite))
        waitForText("本批 1 项 · 累计 1 项")
        rule.waitUntil(20_000) { sending.isCompleted }
        sending.getCompleted()
        assertArrayEquals(bytes, received("scan.pdf"))
    }

    @Test
    fun sendsTwoFilesToAPeerThatAcceptsTheOffer() {
        // Seeding by size fixes each file's content from run to run.
        val files = listOf("plan.txt" to 700_000, "photo.raw" to 300_000).map { (name, size) ->
            File(rule.activity.cacheDir, name).apply { writeBytes(Random(size).nextBytes(size)) }
        }
        // The peer starts announcing itself as a receiver before the send screen opens, so it can
        // be listed.
        val receiving = peer.receiveOnOffer()

        acceptConsent()
        tap("快传")
        tap("我要发送")
        // The peer found on the radar is offered the session; it accepts.
        tap(Build.MODEL)
        // The waiting text going away shows that the peer's acceptance arrived.
        rule.waitUntil(20_000) { rule.onAllNodesWithText("等待对方确认").fetchSemanticsNodes().isEmpty() }
        tap("文件")
        val picker = shadowOf(rule.activity).nextStartedActivityForResult
        // Both file URIs go into one ClipData, as a multiple-selection picker returns them.
        val picked = ClipData.newRawUri("", Uri.fromFile(files[0])).apply { addItem(ClipData.Item(Uri.fromFile(files[1]))) }
        shadowOf(rule.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().apply { clipData = picked })
        waitForText("已选择 2 项")
        tap("发送")
        waitForText("传输完成")
        waitForText("成功 2 项")
        rule.waitUntil(20_000) { receiving.isCompleted }
        val received = receiving.getCompleted()
        // Each file is matched by name among the peer's received rows; `single` throws if a name
        // is missing or repeated.
        for (file in files) assertArrayEquals(file.readBytes(), read(received.single { it.fileName == file.name }.localUri!!))

        tap("完成")
        tap("传输记录")
        waitForText("发送给 ${Build.MODEL}")
        waitForText("2/2 个文件", substring = true)
        // A selection left with 取消 starts empty when selecting again.
        rule.onNodeWithContentDescription("选择").performClick()
        tap("发送给 ${Build.MODEL}")
        waitForText("已选择 1 项")
        rule.onNodeWithContentDescription("取消").performClick()
        rule.onNodeWithContentDescription("选择").performClick()
        waitForText("已选择 0 项")
    }

    @Test
    fun sendsAnInstalledAppToAPeerThatScansItsInvite() {
        // An installed app whose APK is a file this run wrote.
        val apk = File(rule.activity.cacheDir, "notes.apk").apply { writeBytes(Random(6).nextBytes(700_000)) }
        // The installed package's `sourceDir` is the file written above, so the APK sent is
        // exactly those bytes.
        shadowOf(rule.activity.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.notes"
            versionName = "2.1"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.notes"; sourceDir = apk.path; nonLocalizedLabel = "Notes" }
        })

        acceptConsent()
        // No screen opens this route: it is opened as its caller would.
        rule.runOnUiThread { rule.activity.navController.navigate("quick_transfer_send_app/com.example.notes") }
        waitForText("发送应用到附近手机")
        // Read once the code is drawn: a capture taken as it first shows can come out blank.
        var invite: String? = null
        // The condition both waits for the code and stores the decoded text in `invite`; it keeps
        // polling while decoding returns null.
        rule.waitUntil(10_000) {
            rule.onAllNodesWithContentDescription("鸿蒙随行连接二维码").fetchSemanticsNodes().isNotEmpty() &&
                QrEngine().decode(rule.onNodeWithContentDescription("鸿蒙随行连接二维码").captureToImage().asAndroidBitmap()).also { invite = it } != null
        }

        // The peer connects as a receiver using the decoded invite.
        val receiving = peer.receiveFromInvite(invite!!)
        waitForText("应用已发送")
        rule.waitUntil(20_000) { receiving.isCompleted }
        val received = receiving.getCompleted().single()
        // The received name joins the label and version: "Notes" and "2.1" give "Notes_2.1.apk".
        assertEquals("Notes_2.1.apk", received.fileName)
        assertArrayEquals(apk.readBytes(), read(received.localUri!!))
    }

    /** The bytes of the file [name] the app received, as its completed RECEIVER row in transfer.db names it. */
    private fun received(name: String): ByteArray {
        // The app's own database file is opened read-only, so the check does not write to it.
        val db = SQLiteDatabase.openDatabase(rule.activity.getDatabasePath("transfer.db").path, null, SQLiteDatabase.OPEN_READONLY)
        return db.use {
            it.rawQuery("SELECT s.role, s.state, f.localUri FROM transfer_sessions s JOIN transfer_files f ON f.sessionId = s.sessionId WHERE f.fileName = ?", arrayOf(name)).use { row ->
                assertEquals(1, row.count)
                row.moveToFirst()
                assertEquals("RECEIVER", row.getString(0))
                assertEquals("COMPLETED", row.getString(1))
                // `localUri` is a content URI or a file path, and `read` handles both.
                read(row.getString(2))
            }
        }
    }

    /** A received file is published to MediaStore (content:// Uri) or kept as a file. */
    private fun read(stored: String): ByteArray =
        if (stored.startsWith("content://")) rule.activity.contentResolver.openInputStream(Uri.parse(stored))!!.use { it.readBytes() } else File(stored).readBytes()
}
