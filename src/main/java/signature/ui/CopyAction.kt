/*
 * Binds a label and value to a copy callback as a no-argument action.
 */
package signature.ui

/** 复制回调：以 label、value 调用调用方的 onCopy。 */
internal class CopyAction(val onCopy: (String, String) -> Unit, val label: String, val value: String, val kind: Int) : () -> Unit {

    override fun invoke() {
        onCopy(label, value)
    }
}
