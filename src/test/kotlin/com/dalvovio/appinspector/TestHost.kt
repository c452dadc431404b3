package com.dalvovio.appinspector

import androidx.core.content.FileProvider

/**
 * Each test starts the app as on a new device. Robolectric gives every test a new Application and
 * data folder but keeps static state, and a `preferencesDataStore` delegate keeps its first
 * DataStore (bound to the first test's files) in a static field, and FileProvider caches the
 * first test's folders: those are dropped here.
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
    }
}
