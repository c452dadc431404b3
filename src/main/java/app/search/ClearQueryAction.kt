package app.search

/**
 * Clear button of a search bar: passes an empty query to the bar's change callback. Kind 6 is the
 * app list's bar, kind 7 the share-apps bar; both clear the same way.
 */
class ClearQueryAction(
    private val onQueryChange: Any?,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (onQueryChange as (String) -> Unit)("")
    }
}
