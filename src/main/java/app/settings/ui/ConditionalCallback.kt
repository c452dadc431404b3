/*
 * Callback that runs trueAction when flag is true and falseAction otherwise; every kind value
 * chooses the same way.
 */
package app.settings.ui

class ConditionalCallback(
    val flag: Boolean,
    val trueAction: () -> Unit,
    val falseAction: () -> Unit,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            (if (flag) trueAction else falseAction)()
        } else if (flag) {
            trueAction()
        } else {
            falseAction()
        }
    }
}
