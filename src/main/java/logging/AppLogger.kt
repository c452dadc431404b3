package logging

import timber.log.Timber

/**
 * The app's log front over Timber's forest: nothing is printed until a tree is planted. tag() sets
 * the tag of the next call on this thread, as Timber.tag does. Most call sites pass only the values
 * to log (their message text is not in the code); those are written joined by ", ". A Throwable
 * among the values is handed to Timber as the call's exception.
 *
 * Call sites reach the same logger through instance, logger, printer, printHelper and tree.
 */
object AppLogger {

    @JvmField
    val instance: AppLogger = this

    @JvmField
    val logger: AppLogger = this

    @JvmField
    val printer: AppLogger = this

    @JvmField
    val printHelper: AppLogger = this

    @JvmField
    val tree: AppLogger = this

    /** Sets the tag of the next log call on this thread. */
    @JvmStatic
    fun tag(tag: String) {
        Timber.tag(tag)
    }

    @JvmStatic
    fun setTag(tag: String) = tag(tag)

    @JvmStatic
    fun setAllLocalStates(tag: String) = tag(tag)

    @JvmStatic
    fun d(vararg args: Any?) = write(android.util.Log.DEBUG, args)

    @JvmStatic
    fun w(vararg args: Any?) = write(android.util.Log.WARN, args)

    @JvmStatic
    fun e(vararg args: Any?) = write(android.util.Log.ERROR, args)

    @JvmStatic
    fun info(vararg args: Any?) = write(android.util.Log.INFO, args)

    @JvmStatic
    fun warn(vararg args: Any?) = write(android.util.Log.WARN, args)

    @JvmStatic
    fun error(vararg args: Any?) = write(android.util.Log.ERROR, args)

    @JvmStatic
    fun verbose(vararg args: Any?) = write(android.util.Log.VERBOSE, args)

    /** Debug line; [_tag], when given, tags this call. */
    @JvmStatic
    @JvmOverloads
    fun log(vararg args: Any?, _tag: String? = null) {
        if (_tag != null) tag(_tag)
        write(android.util.Log.DEBUG, args)
    }

    @JvmStatic
    fun logDebug(vararg args: Any?) = write(android.util.Log.DEBUG, args)

    @JvmStatic
    fun logInfo(vararg args: Any?) = write(android.util.Log.INFO, args)

    @JvmStatic
    fun logWarn(vararg args: Any?) = write(android.util.Log.WARN, args)

    @JvmStatic
    fun warning(vararg args: Any?) = write(android.util.Log.WARN, args)

    @JvmStatic
    fun logWarning(vararg args: Any?) = write(android.util.Log.WARN, args)

    @JvmStatic
    fun logError(vararg args: Any?) = write(android.util.Log.ERROR, args)

    @JvmStatic
    fun logFailure(vararg args: Any?) = write(android.util.Log.ERROR, args)

    @JvmStatic
    fun logTrace(vararg args: Any?) = write(android.util.Log.VERBOSE, args)

    @JvmStatic
    fun logVerbose(vararg args: Any?) = write(android.util.Log.VERBOSE, args)

    @JvmStatic
    fun logArgs(args: Array<out Any?>) = write(android.util.Log.DEBUG, args)

    @JvmStatic
    fun justV(args: Array<out Any?>) = write(android.util.Log.VERBOSE, args)

    @JvmStatic
    fun justEm(args: Array<out Any?>) = write(android.util.Log.ERROR, args)

    private fun write(priority: Int, args: Array<out Any?>) {
        val t = args.firstOrNull { it is Throwable } as Throwable?
        val message = args.filter { it !== t }.joinToString(", ")
        Timber.log(priority, t, message)
    }
}
