package com.dalvovio.appinspector

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.test.platform.app.InstrumentationRegistry
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import server.AuthCloudServer

/**
 * The learning-materials box and its cloud sync, against the loopback auth/cloud server. A
 * picture another app shares (not a PDF) goes to the box's import screen; the box keeps its files
 * in the cloud account, so the import needs a WeChat sign-in.
 */
class LearningBoxTest : AppTest() {
    private val server = AuthCloudServer().also { System.setProperty("appservice.baseUrl", it.baseUrl()) }

    override val launchIntent: Intent get() = share("homework.png")

    @After
    fun stopServer() {
        server.close()
        System.clearProperty("appservice.baseUrl")
    }

    /** Another app shares a file that the app's FileProvider serves from its cache folder. */
    private fun share(name: String) = Intent(Intent.ACTION_SEND).setType("image/png")
        .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dalvovio.appinspector.fileprovider/cache/$name"))

    /** A share from another app while the app runs: Android hands it to MainActivity (singleTask). */
    private fun shareAgain(name: String) {
        val activity = rule.activity
        rule.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, share(name).setClassName(activity, MainActivity::class.java.name)) }
        rule.waitForIdle()
    }

    private val picture get() = File(rule.activity.cacheDir, "homework.png")
    private val pdf get() = File(rule.activity.cacheDir, "homework.pdf")

    private fun writeFiles() {
        val bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.YELLOW) }
        picture.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        PDDocument().use { doc ->
            val page = PDPage().also(doc::addPage)
            PDPageContentStream(doc, page).use { it.addRect(100f, 100f, 200f, 300f); it.fill() }
            repeat(2) { doc.addPage(PDPage()) }
            doc.save(pdf)
        }
    }

    /** From the import screen: leaves it, and signs in on 我的 as WeChat answers. */
    private fun signIn() {
        rule.onNodeWithContentDescription("取消").performClick()
        tap("放弃")
        waitForText("登录后使用学习资料")
        rule.onNodeWithContentDescription("返回").performClick()
        installWeChat()
        signInAsXiaoming(server)
    }

    private fun waitForDescription(description: String) =
        rule.waitUntil(20_000) { rule.onAllNodes(hasContentDescription(description)).fetchSemanticsNodes().isNotEmpty() }

    private fun waitUntilGone(text: String) =
        rule.waitUntil(20_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /** Saves the picked files; the import screen closes once they are in the box. */
    private fun confirmImport() {
        tap("确认导入")
        waitUntilGone("资料名称")
    }

    private fun deleteOpenedItem() {
        rule.onNodeWithContentDescription("更多").performClick()
        tap("删除")
        tap("确认删除")
    }

    @Test
    fun sharedFilesAreImportedReadRenamedAndDeleted() {
        writeFiles()
        acceptConsent()
        waitForText("导入学习资料")
        waitForText("homework.png")
        tap("确认导入")
        waitForText("请先登录微信")
        signIn()

        // Back in the box by sharing again: the picture is saved as one item...
        shareAgain("homework.png")
        confirmImport()
        val pictureTitle = SimpleDateFormat("M月d日", Locale.CHINA).format(Date()) + "学习资料"
        waitForText(pictureTitle)
        // ...and a PDF (pictures and PDFs are imported apart) from the box's own import sheet,
        // answered by the system's document picker; the item is named after the PDF.
        rule.onNodeWithContentDescription("导入资料").performClick()
        tap("导入 PDF")
        val started = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.action)
        shadowOf(rule.activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.dalvovio.appinspector.fileprovider/cache/homework.pdf")))
        waitForText("homework.pdf")
        confirmImport()

        // The reader renders the PDF's pages, a drag on a page scrolls them, and shows the picture.
        // (Opened once both uploads are done: the detail lists the files the cloud holds. The
        // server's maps are read under its lock, as its handler writes them.)
        rule.waitUntil(20_000) { synchronized(server) { server.files.values.count { it.completed } } == 2 }
        tap("homework")
        waitForText("1 / 3")
        waitForDescription("第 1 页")
        rule.onNodeWithContentDescription("第 1 页").performTouchInput { swipeUp(endY = -height.toFloat()) }
        waitUntilGone("1 / 3")
        rule.onNodeWithContentDescription("返回").performClick()
        tap(pictureTitle)
        waitForDescription("第 1 页")

        // Renamed, then deleted.
        tap("编辑")
        rule.onNode(hasSetTextAction() and hasText(pictureTitle)).performTextReplacement("数学作业")
        tap("保存")
        waitUntilGone("保存")
        rule.onNodeWithContentDescription("返回").performClick()
        tap("数学作业")
        deleteOpenedItem()
        waitForText("homework")
        waitUntilGone("数学作业")
    }

    @Test
    fun importedItemsSyncWithTheCloud() {
        writeFiles()
        acceptConsent()
        signIn()
        // The empty box offers an import, not a spinner.
        shareAgain("homework.png")
        rule.onNodeWithContentDescription("取消").performClick()
        tap("放弃")
        waitForText("还没有学习资料")
        shareAgain("homework.png")
        rule.onNode(hasSetTextAction() and hasText("学习资料", substring = true)).performTextReplacement("周末练习")
        confirmImport()

        // Uploaded: the cloud holds the picture, and the detail reads it back from there.
        rule.waitUntil(20_000) { synchronized(server) { server.files.values.any { it.completed } } }
        tap("周末练习")
        assertArrayEquals(picture.readBytes(), server.files.values.single().bytes)
        waitForDescription("第 1 页")
        tap("标记已完成")
        waitForText("已完成")
        assertEquals("COMPLETED", server.items.values.single().status)

        // Signed out and in again, the list comes back from the cloud.
        rule.onNodeWithContentDescription("返回").performClick()
        rule.onNodeWithContentDescription("返回").performClick()
        tap("我的")
        tap("小明")
        tap("退出登录")
        rule.onAllNodesWithText("退出登录").onLast().performClick()
        tap("微信登录")
        answerAsWeChat(0, server.authorize("openid-xiaoming", "小明"))
        waitForText("小明")
        shareAgain("homework.png")
        rule.onNodeWithContentDescription("取消").performClick()
        tap("放弃")
        tap("周末练习")
        deleteOpenedItem()
        rule.waitUntil(20_000) { server.items.isEmpty() }
    }
}
