package com.dalvovio.appinspector

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import java.io.File
import org.junit.Test

/**
 * J17 learning-materials box: a picture another app shares (not a PDF) goes to the box's import
 * screen, read through the sender's content provider. The box keeps its files in the cloud
 * account, so without a signed-in account the import is refused.
 */
class LearningBoxTest : AppTest() {
    override val launchIntent: Intent
        get() = Intent(Intent.ACTION_SEND).setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dalvovio.appinspector.fileprovider/cache/homework.png"))

    @Test
    fun aSharedPictureIsListedForImportAndNeedsAnAccount() {
        val bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.YELLOW) }
        File(rule.activity.cacheDir, "homework.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        acceptConsent()
        waitForText("导入学习资料")
        waitForText("homework.png")
        tap("确认导入")
        waitForText("请先登录微信")
    }
}
