package app.rewardads

/**
 * The privacy controller handed to the GroMore set-up (AdSlotConfig.service). It overrides none of
 * the SDK's defaults.
 */
class ComposableSingletons2
