/*
 * Holds the process-wide Umeng setup state and forwards the user's privacy decision to
 * UMConfigure. On agreement it runs preInit, submits the grant and calls init, in that order, and
 * only then sets initialized, which EventReporter checks before sending.
 */
package analytics2

import android.content.Context
import logging.AppLogger
import com.umeng.commonsdk.UMConfigure

object UmengInitializer {
    @Volatile
    var initialized: Boolean = false
        private set

    /**
     * Synchronized so concurrent calls cannot run init twice. A repeat agreement after a
     * successful init returns early, while a refusal is submitted on every call.
     */
    @Synchronized
    fun submitPrivacyPolicy(context: Context, agreed: Boolean) {
        if (agreed && initialized) return
        if (APP_KEY.isBlank()) {
            AppLogger.logger.justV(arrayOf())
            return
        }

        val appContext = context.applicationContext
        runCatching {
            UMConfigure.setLogEnabled(false)
            if (!agreed) {
                UMConfigure.submitPolicyGrantResult(appContext, false)
            } else {
                UMConfigure.preInit(appContext, APP_KEY, "Umeng")
                UMConfigure.submitPolicyGrantResult(appContext, true)
                UMConfigure.init(appContext, APP_KEY, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "")
                initialized = true
            }
        }.onFailure {
            AppLogger.logger.justEm(arrayOf())
        }
    }

    private const val APP_KEY = "YOUR_UMENG_APP_KEY"
}
