/*
 * Restarts one of three composables when its restart scope recomposes, using arguments held in
 * seven untyped slots. The kind value picks the target, and each slot is cast to the parameter
 * type that target expects. The saved flags are adjusted and then passed on together with the
 * composer.
 */
package app.valvono.screen

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.core.SplashConsentAction
import privacy.gate.data.PrivacyDataHolder as ViewModelAction
import privacy.gate.ConsentState
import privacy.gate.privacyGateHome
import app.qrcode2.QrContentType
import app.qrcode.ui.ResultCard

// Re-invokes the screen composable selected by kind when its scope recomposes.
class AppListLaunchEffect(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?,
    private val seventh: Any?,
    private val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed argument is ignored; the lowest bit is forced on in the saved flags
        // before updateChangedFlags derives the value passed on.
        val flags = updateChangedFlags(changedFlags or 1)
        when (kind) {
            0 -> {
                // A slot holding the wrong type for the chosen kind throws ClassCastException
                // during recomposition.
                documentScanHomeContent(first as HomeUiState, second as SnackbarHostState, third as () -> Unit, fourth as () -> Unit, fifth as (String) -> Unit, sixth as () -> Unit, seventh as () -> Unit, composer, flags)
            }
            1 -> {
                privacyGateHome(first as ConsentState, second as SplashConsentAction, third as ViewModelAction, fourth as () -> Unit, fifth as () -> Unit, sixth as () -> Unit, seventh as () -> Unit, composer, flags)
            }
            else -> {
                // Slots are not passed in order here: fifth and sixth fill the third and fourth
                // parameters, so callers must place values accordingly.
                ResultCard(first as String, second as QrContentType, fifth as String, sixth as String, third as (Composer, Int) -> Unit, fourth as (String) -> Unit, seventh as (Composer, Int) -> Unit, composer, flags)
            }
        }
    }
}
