/*
 * Performs one of three permission-related actions chosen by kind, and context must hold a
 * different type for each. Kinds 0 and 1 need a MutableState<Boolean>, and any other kind needs an
 * Android Context; a mismatch throws at the cast.
 */
package app.navigation

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat

class PermissionStateAction(
    private val kind: Int,
    val granted: Boolean,
    val context: Any
) : Function0<Any?> {
    /**
     * Returns Unit for kinds 0 and 1 and a new MutableState<Boolean> for any other kind.
     */
    override operator fun invoke(): Any? {
        val unitSupplier = StateSupplier.unitSupplier

        return when (kind) {
            0 -> {
                // Passes granted, the flag state and the Unit-returning supplier to
                // invokeOrSetState, which handles them.
                invokeOrSetState(
                    granted,
                    context as MutableState<Boolean>,
                    unitSupplier
                )
                Unit
            }
            1 -> {
                // Sets the flag to true only when the permission was not granted; a granted result
                // leaves the flag unchanged.
                if (!granted) {
                    (context as MutableState<Boolean>).value = true
                }
                Unit
            }
            else -> {
                val context = context as Context
                val permission = Manifest.permission.CAMERA

                // True only when granted is true and CAMERA is held right now. For example,
                // granted true without CAMERA gives false.
                mutableStateOf(
                    granted && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                )
            }
        }
    }
}
