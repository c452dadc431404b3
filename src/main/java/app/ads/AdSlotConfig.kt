package app.ads

import app.rewardads.ComposableSingletons2

/**
 * The GroMore set-up the splash manager builds: app id and name, whether mediation is on, the
 * privacy controller, the ad position, whether the SDK disposes ads itself, and extra options.
 */
class AdSlotConfig {
    var appId: String? = null
    var appName: String? = null
    var enabled: Boolean = false
    var service: ComposableSingletons2? = null
    var adPosition: Int = 0
    var isAutoDispose: Boolean = false
    var extras: HashMap<String, Any>? = null
}
