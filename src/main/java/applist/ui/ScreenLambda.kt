/*
 * Packs the arguments for one of four composables into a single object, then draws the chosen
 * composable when the object is invoked. Each secondary constructor fixes kind and maps its own
 * arguments onto the shared fields callback, extra, param and viewModel. invoke() casts those
 * fields back according to kind, so a constructor's field layout and the matching branch must stay
 * in step.
 */
package applist.ui

import androidx.compose.runtime.Composable
import app.garviro.ui.ImageSelection
import app.garviro.ui.selectionLimitDialog
import app.insight.ui.PermissionAppListScreen
import com.dalvovio.feature.applist.ui.AppListViewModel
import com.dalvovio.feature.insight.PermissionAppListViewModel
import signature.ui.SignatureScreen
import com.dalvovio.feature.signature.ui.SignatureViewModel

/**
 * The suppression is needed because casts to function types such as (String) -> Unit cannot be
 * checked at runtime.
 */
@Suppress("UNCHECKED_CAST")
class ScreenLambda(
    private val kind: Int,
    private val callback: Any,
    private val changed: Int,
    // default mask, or the count passed to the selection dialog (kind 2)
    private val extra: Int,
    private val param: Any,
    private val viewModel: Any
) {
    constructor(onAppClick: (String) -> Unit, openFilters: () -> Unit, viewModel: AppListViewModel, changed: Int, i: Int) : this(0, onAppClick, changed, i, openFilters, viewModel)

    constructor(packageName: String, onBack: () -> Unit, viewModel: SignatureViewModel, changed: Int, i: Int) : this(1, packageName, changed, i, onBack, viewModel)

    /**
     * Kind 2 lays out its fields differently: count goes into extra, action goes into param, and
     * onDismiss goes into the viewModel slot.
     */
    constructor(count: Int, selection: ImageSelection, action: () -> Any?, onDismiss: () -> Unit, changed: Int) : this(2, selection, changed, count, action, onDismiss)

    constructor(initialValue: String, onBack: () -> Unit, viewModel: PermissionAppListViewModel, changed: Int, i: Int) : this(3, initialValue, changed, i, onBack, viewModel)

    @Composable
    operator fun invoke() {
        // A wrong cast only fails here, during composition, with a ClassCastException. Any kind
        // other than 0, 1 or 2 falls through to the permission list screen.
        when (kind) {
            0 -> AppListScreen(
                onAppClick = callback as (String) -> Unit,
                openFilters = param as () -> Unit,
                viewModel = viewModel as AppListViewModel,
            )
            1 -> SignatureScreen(
                packageName = callback as String,
                onBack = param as () -> Unit,
                viewModel = viewModel as SignatureViewModel,
            )
            // For this kind, the viewModel field holds the dismiss lambda rather than a view
            // model.
            2 -> selectionLimitDialog(
                extra,
                callback as ImageSelection,
                param as () -> Any?,
                viewModel as () -> Unit,
            )
            else -> PermissionAppListScreen(
                filter = callback as String,
                onBack = param as () -> Unit,
                vm = viewModel as PermissionAppListViewModel,
            )
        }
    }
}
