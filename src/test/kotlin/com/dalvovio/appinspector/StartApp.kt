package com.dalvovio.appinspector

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import android.os.Looper
import java.io.File

/**
 * Not a test: the README's start command. Robolectric is the app's host here: it starts the real
 * Application and MainActivity from the launcher intent (or -Dstart.action / -Dstart.data /
 * -Dstart.type, e.g. the com.dalvovio.action.QR_SCAN shortcut) and writes the screen to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppInspectorApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        TestHost.prepare()
        val intent = Intent(System.getProperty("start.action") ?: Intent.ACTION_MAIN)
        if (intent.action == Intent.ACTION_MAIN) intent.addCategory(Intent.CATEGORY_LAUNCHER)
        System.getProperty("start.data")?.let { intent.setDataAndType(Uri.parse(it), System.getProperty("start.type")) }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val out = File("target/start.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("MainActivity started (${intent.action}); screen written to ${out.absolutePath}")
    }
}
