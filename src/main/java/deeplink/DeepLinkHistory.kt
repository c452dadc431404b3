/*
 * Holds a saved deep link attempt: the form fields plus an id, the last result text and an
 * updatedAt value.
 */
package deeplink

data class DeepLinkHistory(
    val id: String,
    val url: String,
    val action: String,
    val packageName: String,
    val browsableEnabled: Boolean,
    val chooserEnabled: Boolean,
    val lastResult: String,
    val updatedAt: Long,
)
