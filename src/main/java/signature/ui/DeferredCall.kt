/*
 * Holds a copy callback and a package name as a no-argument function to run later; the constructor
 * used sets variant, which decides how invoke calls the stored callback.
 */
package signature.ui

private class DeferredCall(
    private val variant: Int,
    private val copyToClipboard: Function<Unit>,
    private val packageName: String
) : () -> Unit {
    constructor(packageName: String, copyWithLabel: (String, String) -> Unit) : this(0, copyWithLabel, packageName)

    constructor(copyToClipboard: (String) -> Unit, packageName: String) : this(1, copyToClipboard, packageName)

    // Variant 0 passes the value together with its label, otherwise only the value
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (variant) {
            // The label here is the fixed string 包名, the same label PackageNameContent gives its
            // row.
            0 -> (copyToClipboard as (String, String) -> Unit)(packageName, "包名")
            else -> (copyToClipboard as (String) -> Unit)(packageName)
        }
    }
}
