/*
 * DeepLinkOutcome variant with a default message that the constructor can override.
 */
package deeplink

data class Success(
    override val message: String = "已发送 Intent",
) : DeepLinkOutcome
