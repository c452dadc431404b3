/*
 * Foreground service that keeps a file transfer running. onCreate registers a low-importance
 * notification channel. Each start command puts the service in the foreground with an ongoing
 * notification and takes a partial wake lock and a high-performance Wi-Fi lock once. onDestroy
 * releases whichever locks are still held and then stops the injected QuickTransferManager.
 */
package com.dalvovio.feature.quicktransfer.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.IBinder
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import app.inject.InjectedService
import app.inject.TransferBinder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import logging.AppLogger
import app.quicktransfer.QuickTransferManager

@AndroidEntryPoint
// Hilt's generated base (app.inject.InjectedService kind 0) injects transferEngine in onCreate.
class TransferService : InjectedService(0) {

    @Inject
    lateinit var transferEngine: QuickTransferManager

    private val binder = TransferBinder()
    private var wakeLock: PowerManager.WakeLock? = null
    private var wifiLock: WifiManager.WifiLock? = null

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onCreate() {
        super.onCreate()

        // The channel exists before onStartCommand builds notifications for it, and creating it
        // again with the same id is allowed.
        val channel = NotificationChannel(
            "transfer_channel",
            "文件传输",
            NotificationManager.IMPORTANCE_LOW,
        ).apply {
            description = "显示文件传输进度"
        }
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(channel)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = NotificationCompat.Builder(this, "transfer_channel")
            .setSmallIcon(android.R.drawable.ic_menu_share)
            .setContentTitle("准备传输")
            .setContentText("等待连接...")
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
            .build()

        // Repeated start commands reuse id 1001, so they replace one notification instead of
        // adding more.
        startForeground(1001, notification)

        // The null checks keep later start commands from taking new locks over held ones.
        if (wakeLock == null) {
            val powerManager = getSystemService(POWER_SERVICE) as PowerManager
            @Suppress("DEPRECATION")
            wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "QuickTransfer:file_transfer",
            ).apply {
                setReferenceCounted(false)
                // 30 * 60 * 1000 ms is 30 minutes, after which the wake lock is freed even without
                // onDestroy. Because it is not reference counted, one release frees it.
                acquire(30 * 60 * 1000L)
            }
            AppLogger.d()
        }

        if (wifiLock == null) {
            val wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
            @Suppress("DEPRECATION")
            wifiLock = wifiManager.createWifiLock(
                WifiManager.WIFI_MODE_FULL_HIGH_PERF,
                "QuickTransfer:wifi_transfer",
            ).apply {
                setReferenceCounted(false)
                // The Wi-Fi lock has no timeout and is held until onDestroy releases it.
                acquire()
            }
            AppLogger.d()
        }

        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Each lock is released only if still held, and a failed release is swallowed so the rest
        // of teardown still runs.
        try {
            wakeLock?.takeIf { it.isHeld }?.let {
                it.release()
                AppLogger.d()
            }
        } catch (e: Exception) {
            // Release failures are ignored
        }
        wakeLock = null

        try {
            wifiLock?.takeIf { it.isHeld }?.let {
                it.release()
                AppLogger.d()
            }
        } catch (e: Exception) {
            // Release failures are ignored
        }
        wifiLock = null

        // The engine is stopped after the locks are dropped and before the base class teardown.
        transferEngine.stop(true)
        super.onDestroy()
    }
}
