package app.core

import android.content.Context

/**
 * Holds the application context for work that outlives a screen, such as writing to MediaStore.
 */
class ContextHolder(@JvmField val context: Context)
