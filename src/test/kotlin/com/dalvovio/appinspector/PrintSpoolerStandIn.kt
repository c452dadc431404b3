package com.dalvovio.appinspector

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.ICancellationSignal
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.print.ILayoutResultCallback
import android.print.IPrintDocumentAdapter
import android.print.IPrintManager
import android.print.IWriteResultCallback
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentInfo
import android.print.PrintManager
import java.io.File
import java.lang.reflect.Proxy
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl

/**
 * Host stand-in: Robolectric has no print service behind PrintManager (and its activities share
 * the application's context, from which PrintManager refuses to print). This one gives the
 * activity a PrintManager, as a device does, over a stand-in for the system's print spooler: it
 * keeps each job the app hands over and, as the print dialog does, has the app's document adapter
 * lay the document out for A4 and write it to a file.
 */
object PrintSpoolerStandIn {
    class Job(val name: String, val adapter: IPrintDocumentAdapter)

    val jobs = mutableListOf<Job>()

    fun install(activity: Activity) {
        jobs.clear()
        val spooler = Proxy.newProxyInstance(IPrintManager::class.java.classLoader, arrayOf(IPrintManager::class.java)) { _, method, args ->
            // No print dialog is started (a null answer); the run plays the dialog with print().
            if (method.name == "print") jobs += Job(args[0] as String, args[1] as IPrintDocumentAdapter)
            null
        } as IPrintManager
        Shadow.extract<ShadowContextImpl>(activity.baseContext).setSystemService(Context.PRINT_SERVICE, PrintManager(activity, spooler, 0, 0))
    }

    /** Lays [job] out and has it written; returns what the app wrote, or fails with the adapter's error. */
    fun print(job: Job, into: File): ByteArray {
        var info: PrintDocumentInfo? = null
        var pages: Array<PageRange>? = null
        var error: CharSequence? = null
        val attributes = PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
            .setResolution(PrintAttributes.Resolution("spooler", "300 dpi", 300, 300))
            .setColorMode(PrintAttributes.COLOR_MODE_COLOR).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build()
        job.adapter.start()
        job.adapter.layout(null, attributes, object : ILayoutResultCallback.Stub() {
            override fun onLayoutStarted(cancellation: ICancellationSignal?, sequence: Int) {}
            override fun onLayoutFinished(document: PrintDocumentInfo, changed: Boolean, sequence: Int) { info = document }
            override fun onLayoutFailed(message: CharSequence?, sequence: Int) { error = message }
            override fun onLayoutCanceled(sequence: Int) { error = "layout cancelled" }
        }, Bundle(), 1)
        shadowOf(Looper.getMainLooper()).idle()
        checkNotNull(info) { "layout failed: $error" }
        val destination = ParcelFileDescriptor.open(into, ParcelFileDescriptor.MODE_WRITE_ONLY or ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_TRUNCATE)
        job.adapter.write(arrayOf(PageRange.ALL_PAGES), destination, object : IWriteResultCallback.Stub() {
            override fun onWriteStarted(cancellation: ICancellationSignal?, sequence: Int) {}
            override fun onWriteFinished(written: Array<PageRange>, sequence: Int) { pages = written }
            override fun onWriteFailed(message: CharSequence?, sequence: Int) { error = message }
            override fun onWriteCanceled(sequence: Int) { error = "write cancelled" }
        }, 2)
        shadowOf(Looper.getMainLooper()).idle()
        job.adapter.finish()
        checkNotNull(pages) { "write failed: $error" }
        return into.readBytes()
    }
}
