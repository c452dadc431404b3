/*
 * Reports a named analytics event to the Umeng SDK, but only when the stored privacy consent reads
 * Accepted and UmengInitializer has finished setup. Each call suspends once to read the consent
 * flow and then invokes MobclickAgent reflectively. Every failure is logged and swallowed, so
 * callers never see an exception.
 */
package analytics2

import android.content.Context
import logging.AppLogger
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.flow.first
import privacy.gate.ConsentState
import privacy.gate.PrivacyConsentStore

class EventReporter(
    private val context: Context,
    private val privacyConsentRepository: PrivacyConsentStore,
) {
    suspend fun reportEvent(
        event: String,
        parameters: Map<String, Any>,
    ) {
        if (event.isBlank()) return

        // first() takes the current consent value. A failure while reading it is logged and counts
        // as no consent.
        val consent = runCatching {
            privacyConsentRepository.consentState.first().status == ConsentState.Accepted
        }
        if (consent.isFailure) AppLogger.logger.justEm(arrayOf())
        if (consent.getOrNull() != true) return

        if (!UmengInitializer.initialized || event.isBlank()) return

        // Umeng methods are looked up reflectively
        runCatching {
            // An empty parameter map goes to onEvent; any other map is passed as given to
            // onEventObject.
            if (parameters.isEmpty()) {
                MobclickAgent::class.java.getMethod(
                    "onEvent",
                    Context::class.java,
                    String::class.java,
                ).invoke(null, context.applicationContext, event)
            } else {
                MobclickAgent::class.java.getMethod(
                    "onEventObject",
                    Context::class.java,
                    String::class.java,
                    Map::class.java,
                ).invoke(null, context.applicationContext, event, parameters)
            }
        }.onFailure {
            AppLogger.logger.justEm(arrayOf(event))
        }
    }
}
