package app.qrcode

/**
 * Where screens send analytics events: a reporter set once at startup (after privacy consent),
 * null until then, so events are dropped. The other names are the same reporter.
 */
object AnalyticsHolder {
    @JvmStatic
    var eventLogger: ((String, Map<String, Any?>) -> Unit)? = null

    @JvmStatic
    val logger: ((String, Map<String, Any?>) -> Unit)? get() = eventLogger

    @JvmStatic
    val callback: ((String, Map<String, Any?>) -> Unit)? get() = eventLogger

    @JvmStatic
    val analytics: ((String, Map<String, Any?>) -> Unit)? get() = eventLogger

    @JvmStatic
    val tracker: ((String, Map<String, Any?>) -> Unit)? get() = eventLogger
}
