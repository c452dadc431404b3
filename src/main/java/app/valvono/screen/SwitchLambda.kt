/*
 * Bundles many small screen actions into one no-argument function object that picks its work from
 * switchIndex. Each branch casts target and argument to the types that case expects, then calls a
 * navigator, view model, clipboard, state holder or type helper. Any index without its own branch
 * falls to the last case, which passes a CollageLayout to AppNavCallbacks. The two secondary
 * constructors fix the index at 3 or 20 for callbacks that take an id.
 */
package app.valvono.screen

import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.account.store.CloudFileSelection
import model.AppDownload
import model.AppInfo
import model.AppInstallStatus
import app.classid.ClassHolder
import app.classid.ClassPackageData
import app.classid.QueryResult
import app.collage.model.CollageLayout
import session.WatermarkRecord as PendingFile
import app.homework.printer.NetworkPrinter
import app.homework.printer.PrintEventHandler
import app.homework.ui.CloudHomeworkDraft
import app.homework.ui.NormeNixItemCallback
import app.homework.ui.ViewModelAction
import app.homework.ui.setSaveDialogVisible
import app.navigation.ScanArchiveDetailNavigatorAlt
import app.quicktransfer.ui.AppNavCallbacks
import app.rewardads.ScreenActionHandler
import app.scope.ScopeHolder
import app.types.TypeContext
import app.types.TypeDescriptor
import app.types.TypeListHolder
import app.types.TypeMapper
import com.dalvovio.feature.valvono.ui.DocumentScanArchiveDetailViewModel
import com.dalvovio.feature.valvono.ui.DocumentScanResultViewModel
import com.dalvovio.feature.normenix.ui.NormeNixViewModel
import com.dalvovio.feature.homework.cloud.CloudFile
import com.dalvovio.feature.homework.cloud.CloudItem
import com.dalvovio.feature.homework.cloud.CloudItemDetail
import com.dalvovio.feature.homework.ui.CloudHomeworkDetailViewModel
import com.dalvovio.feature.homework.ui.HomeworkBoxViewModel

/**
 * The constructor does not check types; a target or argument that does not match the index throws
 * ClassCastException only when invoke runs.
 */
internal class SwitchLambda(private val switchIndex: Int, private val target: Any?, private val argument: Any?) : () -> kotlin.Any? {
	override fun invoke(): kotlin.Any? {
		return when (switchIndex) {
			// Passes only the record's id to the navigator, not the record.
			1 -> (target as ScanArchiveDetailNavigatorAlt).invoke((argument as PendingFile).id)
			// From API 29 on, saves directly, but only when a session exists and no save is
			// running; isSaving is set before the launch, so a second tap finds it true and does
			// nothing. Older devices instead open the launcher with a name built from the current
			// millisecond time.
			2 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				val viewModel = target as DocumentScanResultViewModel
				val state = (viewModel.uiState.value as DocumentScanResultUiState).session
				if (state != null && !(viewModel.uiState.value as DocumentScanResultUiState).isSaving) {
					viewModel.mutableUiState.update { it.copy(isSaving = true) }
					viewModel.viewModelScope.launch { saveDocumentToAlbumJob(viewModel, state) }
				}
				Unit
			} else {
				(argument as ManagedActivityResultLauncher<String, *>).launch("PrivacyWatermark_${System.currentTimeMillis()}.jpg")
			}
			// removeFile is false only when the download stage is INSTALLED; every other stage
			// asks for the file to be removed.
			4 -> {
				val viewModel = target as NormeNixViewModel
				viewModel.clearDownloadUiState(removeFile = (argument as AppDownload).let { it.stage != AppInstallStatus.INSTALLED })
			}
			// Closes the dialog by clearing its flag, then pauses the download.
			5 -> {
				(argument as MutableState<Boolean>).value = false
				(target as NormeNixViewModel).pauseDownload()
			}
			6 -> {
				val viewModel = target as NormeNixViewModel
				// This call runs on every API level, before the permission step below.
				viewModel.onPackageVisibilityChanged()
				// From Android 13 on, notifications need the runtime permission first
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					(argument as ManagedActivityResultLauncher<String, *>).launch("android.permission.POST_NOTIFICATIONS")
				} else {
					// Below Android 13 no runtime request is made, so the result is reported as
					// granted at once.
					viewModel.onNotificationPermissionResult(true)
				}
			}
			7 -> (target as AppNavCallbacks).invoke(argument as AppInfo)
			3 -> (target as Function1<String, Unit>).invoke((argument as PendingFile).id)
			// Same guard as case 2, for the archive detail screen. Here record and isSaving gate
			// the save.
			0 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				val viewModel = target as DocumentScanArchiveDetailViewModel
				val state = (viewModel.uiState.value as ArchiveDetailUiState).record
				if (state != null && !(viewModel.uiState.value as ArchiveDetailUiState).isSaving) {
					viewModel.mutableUiState.update { it.copy(isSaving = true) }
					// Unlike case 2, this job also receives the launched coroutine's scope.
					viewModel.viewModelScope.launch { SaveToAlbumJob(this, viewModel, state) }
				}
				Unit
			} else {
				(argument as ManagedActivityResultLauncher<String, *>).launch("PrivacyWatermark_${System.currentTimeMillis()}.jpg")
			}
			8 -> run {
				val classContext = (target as ClassHolder).context
				// Resolves the package data with the holder's own loader and name table and
				// returns the result.
				classContext.components.loader.resolve((argument as ClassPackageData), classContext.nameTable)
			}
			9 -> (target as PrintEventHandler).invoke(argument as NetworkPrinter)
			10 -> (target as Function1<NetworkPrinter, Unit>).invoke(argument as NetworkPrinter)
			// Runs target first, then argument.
			11 -> {
				(target as () -> Unit).invoke()
				(argument as () -> Unit).invoke()
			}
			12 -> {
				val text = argument as String
				(target as ClipboardManager).setText(AnnotatedString(text))
			}
			13 -> (target as AppNavCallbacks).invoke(argument as NetworkPrinter)
			14 -> {
				// The value is read when invoke runs, so the handler gets the latest text, not the
				// text at construction.
				val action = (argument as MutableState<String>).value
				(target as ScreenActionHandler).invoke(action)
			}
			15 -> {
				val holder = target as ScopeHolder
				val repository = holder.context.components.loader
				val result = argument as QueryResult
				// toList collects the resolved entries into a list, which becomes this case's
				// return value.
				repository.resolveAll(holder.container, result).toList()
			}
			16 -> {
				// Hides the save dialog before submitting with the "save" action.
				setSaveDialogVisible((argument as MutableState<Boolean>), false)
				(target as CloudHomeworkDetailViewModel).submitAnswer("save")
			}
			17 -> (target as CloudHomeworkDetailViewModel).enqueueFile((argument as CloudFile), true)
			18 -> run {
				val item = target as CloudItemDetail
				val isCompleted = item.item.status == "COMPLETED"
				// Flips the status: an item that is COMPLETED becomes PENDING_PRINT and any other
				// status becomes COMPLETED; a null nickname or subject is saved as an empty
				// string.
				val draft = CloudHomeworkDraft(title = item.item.title, childNickname = item.item.childNickname ?: "", subject = item.item.subject ?: "", status = if (isCompleted) "PENDING_PRINT" else "COMPLETED")
				val viewModel = (argument as CloudHomeworkDetailViewModel)
				viewModel.saveDraft(draft)
			}
			19 -> {
				// Writes the pair's first element into the state, so a pair whose first element is
				// "DONE" sets the state to "DONE"; a non-String first element throws.
				val status = (target as Pair<*, *>).first as String
				(argument as MutableState<String>).value = status
			}
			20 -> (target as Function1<String, Unit>).invoke((argument as CloudItem).id)
			21 -> (target as AppNavCallbacks).invoke((argument as CloudFileSelection).file)
			22 -> (target as AppNavCallbacks).invoke((argument as CloudFileSelection).file)
			23 -> {
				val showOverwriteDialog = argument as MutableState<Boolean>
				showOverwriteDialog.value = false
				val viewModel = target as HomeworkBoxViewModel
				// Clears the overwrite prompt, then starts the download with overwrite set,
				// launched in viewModelScope so it is cancelled when the view model is cleared.
				viewModel.viewModelScope.launch { viewModel.startDownload(overwrite = true) }
			}
			24 -> (target as Function1<NormeNixItemCallback, Unit>).invoke(argument as NormeNixItemCallback)
			25 -> (target as Function1<String, Unit>).invoke(argument as String)
			26 -> {
				val selectedMode = argument as MutableState<Boolean>
				selectedMode.value = false
				(target as ViewModelAction).invoke()
			}
			27 -> {
				// The computation is invoked anew on each call, so the descriptor reflects its
				// current result before refinement.
				val type = (argument as TypeContext).computation.invoke() as TypeDescriptor
				(target as TypeMapper).refineType(type)
			}
			28 -> {
				val mapper = argument as TypeMapper
				(target as TypeListHolder).types.value.orEmpty().map { it.refine(mapper) }
			}
			else -> (target as AppNavCallbacks).invoke(argument as CollageLayout)
		}
	}
	
	/**
	 * Fixes the index to 3 so a record id is passed to the callback.
	 */
	constructor(target: Function1<String, Unit>, argument: PendingFile) : this(switchIndex = 3, target = target, argument = argument)
	
	/**
	 * Fixes the index to 20 so the item's id is passed to the callback.
	 */
	constructor(target: Function1<String, Unit>, argument: CloudItem) : this(switchIndex = 20, target = target, argument = argument)
}
