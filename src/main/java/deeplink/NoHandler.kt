/*
 * DeepLinkOutcome variant whose message defaults to a fixed text when none is passed.
 */
package deeplink

data class NoHandler(
    override val message: String = "没有应用可以打开该链接",
) : DeepLinkOutcome
