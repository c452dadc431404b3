/*
 * Follows a scanned APK link under Robolectric, which records started activities instead of
 * running them. The first test encodes a link as a QR image and feeds it to the scanner as a
 * gallery pick. It then confirms the dialog, completes the DownloadManager request by hand and
 * builds each next activity from the recorded intent, from scanner to installer to the
 * `ACTION_VIEW` hand-off. The second test starts the installer directly with the install
 * permission denied and checks that declining starts nothing.
 */
package com.dalvovio.appinspector

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalvovio.feature.qrcode.FastQrScanActivity
import com.dalvovio.feature.qrcode.QrApkInstallActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A scanned link to an APK is downloaded and handed to the system package installer. */
class QrApkInstallTest : AppTest() {
    private fun qrImage(text: String): File {
        // Each set module becomes a black pixel and every other pixel white, so the 300×300 image
        // decodes back to `text`; the same cache file is overwritten on each call.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 300) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        return File(rule.activity.cacheDir, "apk-link.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /**
     * A depth-first search for a TextView whose text matches exactly; children are visited in
     * order, and the first match or null is returned.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    private fun click(root: View, text: String) {
        assertNotNull("'$text' not shown", root.withText(text))
        root.withText(text)!!.performClick()
        // Idling the main looper runs the work the click posted, such as showing a dialog or
        // starting an activity.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun scannedApkLinkIsDownloadedAndOpenedInTheInstaller() {
        val image = qrImage("https://download.appinspector.example/files/tool.apk")
        acceptConsent()
        tap("扫一扫")
        val scanIntent = shadowOf(rule.activity).nextStartedActivityForResult.intent
        // The recorded intent builds the real scanner activity, since Robolectric does not launch
        // it.
        val scanner = Robolectric.buildActivity(FastQrScanActivity::class.java, scanIntent).setup().get()
        click(scanner.window.decorView, "相册")
        val pick = shadowOf(scanner).nextStartedActivityForResult.intent
        // The image file's URI is returned as the picker's result.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        shadowOf(Looper.getMainLooper()).idle()
        // The download confirmation is read from the latest dialog shown.
        click(ShadowDialog.getLatestDialog().window!!.decorView, "下载并安装")

        // The system download manager finishes the download.
        val downloads = scanner.getSystemService(DownloadManager::class.java)!!
        val id = scanner.downloadId
        // The shadow keeps each enqueued request under its id, so the test can check its URI and
        // then mark it finished.
        val request = shadowOf(downloads).getRequest(id)
        assertEquals(Uri.parse("https://download.appinspector.example/files/tool.apk"), shadowOf(request).uri)
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL)
        // Advancing the looper by a second lets any work posted or delayed after the status change
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val handOver = shadowOf(scanner).nextStartedActivity
        assertEquals(QrApkInstallActivity::class.java.name, handOver.component?.className)
        // The permission is granted before the installer is built, so it goes straight to the
        // package installer rather than a prompt.
        shadowOf(scanner.packageManager).setCanRequestPackageInstalls(true)
        val installer = Robolectric.buildActivity(QrApkInstallActivity::class.java, handOver).setup().get()
        val view = shadowOf(installer).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/vnd.android.package-archive", view.type)
        // The view intent must point at the URI DownloadManager reports for the finished download.
        assertEquals(downloads.getUriForDownloadedFile(id), view.data)
    }

    /** Without the "install unknown apps" permission a prompt comes first; declining installs nothing. */
    @Test
    fun decliningTheInstallPromptStartsNoInstaller() {
        // With the permission denied, the installer must show its prompt first.
        shadowOf(rule.activity.packageManager).setCanRequestPackageInstalls(false)
        val intent = Intent(rule.activity, QrApkInstallActivity::class.java).putExtra("apk_uri", "content://downloads/all_downloads/7")
        val installer = Robolectric.buildActivity(QrApkInstallActivity::class.java, intent).setup().get()
        waitForText("安装已下载的应用")
        tap("暂不安装")
        assertTrue(installer.isFinishing)
        // A null next activity means declining started no installer intent.
        assertNull(shadowOf(installer).nextStartedActivity)
    }
}
