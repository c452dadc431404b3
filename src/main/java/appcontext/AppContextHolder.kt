package appcontext

import android.content.Context

/** The application context, set once when the application starts. */
object AppContextHolder {
    lateinit var applicationContext: Context
}
