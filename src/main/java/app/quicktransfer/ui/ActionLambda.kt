/*
 * Holds the click handling of several screens in one no-argument callable. A constructor fixes an
 * integer kind and stores up to four untyped references, and invoke casts them back according to
 * that kind. Each field holds a different type per kind, such as a view model, a coroutine scope,
 * Compose states, a Context or a snackbar host. So the constructor used and the kind must agree,
 * or invoke fails with a ClassCastException. invoke returns the render result for kind 7 and Unit
 * for every other kind.
 */
package app.quicktransfer.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import applist.ui.loadInstalledApps
import app.homework.ui.EditorActions
import app.homework.ui.scrollListToItem
import app.garviro.ui.launchPicker
import app.garviro.ui.GarviRoState
import app.garviro.ui.ImageLoadMode
import app.garviro.ui.showImportSnackbar
import app.model.Element
import app.qrcode.AnalyticsHolder
import app.qrcode.ui.setScannerActive
import app.qrcode2.ImageMode
import app.render.RenderContext
import app.render.render
import app.resolve.Resolver
import app.rewardads.AdLoaderCallback
import app.rewardads.AdRequestTask
import app.settings.actions.ResultCallback
import app.settings.actions.ViewModelAction
import applist.ui.loadApkArchives
import com.dalvovio.feature.garviro.ui.GarviRoViewModel
import com.dalvovio.feature.qrcode.QrCodeViewModel
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import com.dalvovio.feature.settings.ui.MyViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click actions of several screens, dispatched on kind.
 */
class ActionLambda : () -> Any? {
    /**
     * Selects the branch in invoke; any value outside 0 to 9 runs the final QR camera branch.
     */
    private val kind: Int
    /**
     * Usually the receiver of the action (a view model, scope, activity or render context); the
     * other three fields change meaning with kind.
     */
    private val target: Any?
    private val primary: Any?
    private val secondary: Any?
    private val tertiary: Any?

    constructor(viewModel: AndroidViewModel, context: Context, state: MutableState<*>, state1: MutableState<*>, kind: Int) {
        // This layout puts the view model in target and the context in tertiary, which is how
        // branch 1 and the final QR branch read them.
        this.kind = kind; this.target = viewModel; this.tertiary = context; this.primary = state; this.secondary = state1
    }

    // Constructor for kind=8: (vm, scope, currentUris, snackbarHostState)
    constructor(vm: GarviRoViewModel, scope: CoroutineScope, currentUrisState: MutableState<List<Uri>>, snackbarHostState: SnackbarHostState) {
        // Fixed to kind 8, whose branch reads the scope from secondary and the snackbar host from
        // tertiary.
        this.kind = 8; this.target = vm; this.secondary = scope; this.primary = currentUrisState; this.tertiary = snackbarHostState
    }

    /**
     * Stores arguments positionally as target, primary, secondary, tertiary; branches such as 0,
     * 2, 5, 6, 7 and 9 read them in this order.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind; this.target = first; this.primary = second; this.secondary = third; this.tertiary = fourth
    }

    // Constructor for kind=4: (scope, context, keyword, query)
    constructor(scope: CoroutineScope, context: Context, keyword: String, query: MutableState<*>) {
        // Keyword goes to tertiary and the query state to primary, matching the casts in branch 4.
        this.kind = 4; this.target = scope; this.secondary = context; this.tertiary = keyword; this.primary = query
    }

    // Constructor for kind=3
    constructor(scope: CoroutineScope, state: MutableState<*>, context: Context, state1: MutableState<*>) {
        // The two states land in primary and secondary, which branch 3 passes to loadApkArchives
        // in that order.
        this.kind = 3; this.target = scope; this.primary = state; this.tertiary = context; this.secondary = state1
    }

    /**
     * Casts to MutableState of a specific value type are unchecked, so a wrong element type only
     * fails later when the value is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // The when is a statement, so only branch 7's explicit return yields something other than
        // Unit.
        when (kind) {
            0 -> {
                val selected = primary as MutableState<Set<String>>
                // Captured before the selection is reset to empty, so the send still receives the
                // chosen items.
                val value1 = selected.value
                (secondary as MutableState<Boolean>).value = false
                (tertiary as MutableState<Boolean>).value = false
                selected.value = emptySet()
                val viewModel = target as QuickTransferViewModel
                // The send runs in the view model's scope, so it continues after the composition
                // that created this action leaves.
                viewModel.viewModelScope.launch(block = SendCollectionCoroutine(viewModel, value1))
            }
            1 -> {
                // APK install button
                (primary as MutableState<Boolean>).value = true
                val viewModel = target as QuickTransferViewModel
                // Clears any earlier message before the install attempt.
                viewModel.clearMessage()
                val ctx = tertiary as Context
                // canRequestPackageInstalls reports whether the system lets this app install
                // packages; only then is the received APK installed.
                if (ctx.packageManager.canRequestPackageInstalls()) {
                    viewModel.installReceivedApk(ctx)
                } else {
                    (secondary as MutableState<Boolean>).value = true  // showInstallSettingsDialog = true
                }
            }
            2 -> {
                // Boost button: show a rewarded ad unless the boost is already active today
                AnalyticsHolder.eventLogger?.invoke("my_boost_click", emptyMap())
                // Nothing happens when target is not an Activity, because the ad path below needs
                // a live activity.
                val activity = target as? Activity
                if (activity != null) {
                    val myVm = primary as MyViewModel
                    val scope = secondary as CoroutineScope
                    val snackbarHostState = tertiary as SnackbarHostState
                    // Every message in this branch goes through showMessage, including the reward
                    // outcome via onRewardResult.
                    val showMessage = ResultCallback(6, scope, snackbarHostState)
                    // If today's ad-free state is already set, only a message is shown and no ad
                    // is touched.
                    if (myVm.adFreeStore.isAdFreeToday()) {
                        showMessage.invoke("今日已免开屏")
                    } else {
                        val adManager = myVm.rewardedCoordinator
                        if ("YOUR_REWARD_AD_SLOT_ID".isBlank()) {
                            showMessage.invoke("激励广告暂未开放")
                        } else if (!myVm.uiState.value.isRewardLoading) {
                            val onStartLoading = ViewModelAction(myVm, 4)
                            val onRewardResult = ResultCallback(7, myVm, showMessage)
                            // When the activity is finishing or destroyed, no ad is shown and the
                            // result callback receives false.
                            if (!"YOUR_REWARD_AD_SLOT_ID".isBlank() && !activity.isFinishing && !activity.isDestroyed) {
                                val loadedAd = adManager.rewardAd
                                // A loaded ad is shown at once. Otherwise a load is queued only if
                                // no request is pending, so repeated taps do not stack requests.
                                if (loadedAd != null) {
                                    adManager.showRewardAd(activity, loadedAd, onRewardResult)
                                } else if (adManager.pendingCallback == null) {
                                    onStartLoading.invoke()
                                    // Setting pendingCallback here is what makes the null check
                                    // above block further requests until it is cleared.
                                    adManager.pendingCallback = AdRequestTask(0, adManager, activity, onRewardResult)
                                    adManager.pendingResult = onRewardResult
                                    // A new load is posted only when none is marked in progress,
                                    // and the flag is set before posting.
                                    if (!adManager.loading) {
                                        adManager.loading = true
                                        val onLoaded = AdLoaderCallback(adManager, 2)
                                        val onFailed = AdLoaderCallback(adManager, 3)
                                        adManager.splashCoordinator.postCallbacks(onLoaded, onFailed)
                                    }
                                }
                            } else {
                                onRewardResult.invoke(false)
                            }
                        }
                    }
                }
            }
            3 -> {
                // The archive scan runs in a coroutine of the given scope instead of inside the
                // click.
                val context = tertiary as Context
                (target as CoroutineScope).launch {
                    loadApkArchives(context, primary as MutableState<*>, secondary as MutableState<*>)
                }
            }
            4 -> {
                val keyword = tertiary as String
                val query = primary as MutableState<*>
                val context = secondary as Context
                (target as CoroutineScope).launch {
                    loadInstalledApps(context, keyword, query)
                }
            }
            5 -> {
                // Jump to the entered item number
                val index = (primary as MutableState<String>).value.toIntOrNull()
                if (index != null) {
                    (secondary as MutableState<Boolean>).value = false
                    val listState = tertiary as LazyListState
                    (target as CoroutineScope).launch {
                        scrollListToItem(listState, index)
                    }
                }
            }
            6 -> {
                // Blank optional fields are passed as null
                val title = (primary as MutableState<String>).value.trim()
                val value = (secondary as MutableState<String>).value
                val note = if (value.isBlank()) null else value
                val value1 = (tertiary as MutableState<String>).value
                val extra = if (!value1.isBlank()) value1 else null
                (target as EditorActions).invoke(title, note, extra)
            }
            7 -> {
                // The resolver maps the secondary element, and the result is rendered into the
                // target context together with the tertiary element; that render result is what
                // invoke returns.
                val resolved = (primary as Resolver).resolve(secondary as Element)
                return render(target as RenderContext, resolved, tertiary as Element)
            }
            8 -> {
                val currentImages = primary as MutableState<List<Uri>>
                // At most nine uris are imported: with 12 picked, the first 9 go in and the rest
                // are dropped when the list is cleared.
                val slots = currentImages.value.take(9)
                currentImages.value = emptyList()
                (target as GarviRoViewModel).importUris(slots, replace = true)
                val state = tertiary as SnackbarHostState
                (secondary as CoroutineScope).launch {
                    showImportSnackbar(state)
                }
            }
            9 -> {
                AnalyticsHolder.eventLogger?.invoke("collage_choose_images_click", emptyMap())
                val collageState = target as State<GarviRoState>
                launchPicker(
                    primary as Context,
                    secondary as ManagedActivityResultLauncher<*, *>,
                    tertiary as ManagedActivityResultLauncher<*, *>,
                    if (collageState.value.images.isEmpty()) ImageLoadMode.Replace else ImageLoadMode.Append,
                )
            }
            else -> {
                // Start QR decoding from the camera if permitted, else ask for the permission
                val scanVm = target as QrCodeViewModel
                // Decode mode is set whether or not camera permission is granted.
                scanVm.setMode(ImageMode.Decode)
                if (ContextCompat.checkSelfPermission(tertiary as Context, Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    // With permission granted, the camera turns on with the torch off and the
                    // scanner state becomes active.
                    scanVm.setCameraEnabled(true)
                    scanVm.setTorchEnabled(false)
                    setScannerActive(primary as MutableState<Boolean>, true)
                } else {
                    (secondary as MutableState<Boolean>).value = true
                }
            }
        }
        // Reached by every branch except 7.
        return Unit
    }
}
