package com.dalvovio.appinspector

import android.app.Application
import android.os.SystemClock
import app.core.AppComponent
import app.core.AppModule
import appcontext.AppContextHolder
import dagger.hilt.internal.GeneratedComponentManager
import startup.AppStartClock

/** The application: records the start time and the context, and holds the app's singleton graph. */
class AppInspectorApplication : Application(), GeneratedComponentManager<Any> {
    val appComponent: AppComponent by lazy { AppComponent(AppModule(this)) }

    override fun onCreate() {
        AppStartClock.startElapsedRealtime = SystemClock.elapsedRealtime()
        super.onCreate()
        AppContextHolder.applicationContext = this
    }

    override fun generatedComponent(): Any = appComponent
}
