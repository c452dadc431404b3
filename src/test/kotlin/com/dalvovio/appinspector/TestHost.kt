package com.dalvovio.appinspector

import androidx.core.content.FileProvider
import org.robolectric.Robolectric

/**
 * Each test starts the app as on a new device. Robolectric gives every test a new Application and
 * data folder but keeps static state, and a `preferencesDataStore` delegate keeps its first
 * DataStore (bound to the first test's files) in a static field, and FileProvider caches the
 * first test's folders: those are dropped here, and so is the WorkManager that the app's startup
 * provider made for the previous test's Application.
 */
object TestHost {
    private val dataStoreFiles = listOf("privacy.gate.PrivacyDataStoreKt", "app.core.AuthDataStoreKt")

    fun prepare() {
        AndroidKeyStoreStandIn.install()
        for (name in dataStoreFiles) {
            val delegate = Class.forName(name).getDeclaredField("dataStore\$delegate").apply { isAccessible = true }.get(null)
            delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
        }
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // Android starts the manifest's startup provider (WorkManager's initializer) with the process;
        // Robolectric only when a ContentResolver first asks for it: it is started here, after the
        // instances that the startup library and WorkManager keep in static fields are dropped.
        for (field in listOf("sDelegatedInstance", "sDefaultInstance")) {
            androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        androidx.startup.AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.dalvovio.appinspector.androidx-startup")
    }
}
