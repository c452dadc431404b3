/*
 * Runs the given function on every click. The clicked view is not used.
 */
package app.qrcode2

import android.view.View

class FunctionClickListener(
    private val function: () -> Unit,
    @Suppress("UNUSED_PARAMETER") private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) = v.run { function() }
}
