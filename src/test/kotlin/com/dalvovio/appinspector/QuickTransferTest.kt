package com.dalvovio.appinspector

import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.io.File
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * J5 quick transfer: files between the app and another phone running the same transfer engine.
 */
class QuickTransferTest : AppTest() {
    private val peer by lazy { TransferPeer(rule.activity) }

    @After
    fun stopPeer() = peer.stop()

    @Test
    fun receivesAFileFromAPeerByItsInvite() {
        // Two chunks and a bit: the file goes in 512 KiB pieces, each acknowledged.
        val bytes = Random(5).nextBytes(1_100_000)
        val source = File(rule.activity.cacheDir, "notes.txt").apply { writeBytes(bytes) }
        val (invite, sending) = peer.sendOnInvite(source, "text/plain", "Q7X2K9")

        acceptConsent()
        tap("快传")
        tap("我要接收")
        tap("手动连接")
        rule.onNode(hasSetTextAction()).performTextInput(invite)
        tap("连接")
        rule.waitUntil(20_000) { sending.isCompleted }
        sending.getCompleted()
        waitForText("接收完成")
        waitForText("发送方：peer")

        val db = SQLiteDatabase.openDatabase(rule.activity.getDatabasePath("transfer.db").path, null, SQLiteDatabase.OPEN_READONLY)
        db.rawQuery("SELECT s.role, s.state, f.localUri FROM transfer_sessions s JOIN transfer_files f ON f.sessionId = s.sessionId WHERE f.fileName = ?", arrayOf("notes.txt")).use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals("RECEIVER", it.getString(0))
            assertEquals("COMPLETED", it.getString(1))
            val stored = it.getString(2)
            println("localUri=" + stored)
            val received = if (stored.startsWith("content://")) rule.activity.contentResolver.openInputStream(android.net.Uri.parse(stored))!!.use { s -> s.readBytes() } else File(stored).readBytes()
            assertArrayEquals(bytes, received)
        }
        db.close()
    }
}
