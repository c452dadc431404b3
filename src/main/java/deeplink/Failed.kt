/*
 * DeepLinkOutcome variant that must be given its failure message.
 */
package deeplink

data class Failed(override val message: String) : DeepLinkOutcome
