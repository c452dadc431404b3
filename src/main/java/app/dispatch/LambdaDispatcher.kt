/*
 * Runs one of twenty-five zero-argument actions, chosen by an integer id, using up to three
 * untyped captured values that each branch casts to the types it expects. A caller builds the
 * dispatcher with an id and its values, then calls invoke. The when block routes to one branch,
 * which works on view models, Compose state, activity launchers, TLS or reflection helpers, and
 * returns either Unit or a computed value. The branches share no state beyond the four constructor
 * fields. Every id must therefore be paired with values of the matching types, or the casts throw
 * ClassCastException when invoke runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.dispatch

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import com.dalvovio.feature.valvono.ui.DocumentScanArchiveDetailViewModel
import com.dalvovio.feature.valvono.ui.DocumentScanHomeViewModel
import com.dalvovio.feature.valvono.ui.DocumentScanResultViewModel
import com.dalvovio.feature.normenix.ui.NormeNixViewModel
import com.dalvovio.feature.homework.ui.CloudHomeworkDetailViewModel
import com.dalvovio.feature.qrcode.QrCodeViewModel
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import com.dalvovio.feature.settings.update.VersionUpdateViewModel
import com.dalvovio.feature.settings.update.model.UpdateDialogState
import com.dalvovio.feature.settings.update.model.VersionUpdateUiState
import descriptors.ClassModel
import elements.TypeElement
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import meta.DeserializationContext
import okhttp3.Address
import okhttp3.CertificatePinner
import okhttp3.Handshake
import panel.PanelUiState
import app.garviro.ui.ImageLoadMode
import app.garviro.ui.launchPicker
import app.quicktransfer.TransferProgress
import proto.MessageParser
import reflection.ClassData
import reflection.ClassReference
import reflection.javaClassOf
import runtime.ReflectionError
import scanwork.ArchiveDetailJob
import scanwork.ScanResultJob
import scanwork.StartScanJob
import scopes.OwnerScope
import selection.PrimaryChoice
import selection.SecondaryChoice
import storage.LazyValue
import app.homework.ui.DeleteSubmissionContinuation
import support.ConvertConfigHolder
import timing.LaunchClock
import logging.AppLogger
import transfer.ConnectingPeerState
import transfer.ConnectionStatus
import transfer.ReadyPeerState
import transfer.TransferredFile
import app.quicktransfer.ui.QuickTransferUiState
import types.TypeModel
import ui.UiNotifier
import java.io.ByteArrayInputStream
import java.io.File

/**
 * Holds the branch selector and three captured values, all read-only. The superclass is given
 * arity 0 to match Function0.
 */
class LambdaDispatcher(
    val id: Int,
    val ctx1: Any?,
    val ctx2: Any?,
    val ctx3: Any?,
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Every branch returns, so control never falls through to the next case. Any id outside 0 to
     * 23, negative ones included, reaches the else branch.
     */
    override fun invoke(): Any? {
        when (id) {
            0 -> {
                val ctx = ctx1 as Analytics
                val request = (ctx.appContainer.config as ConvertConfigHolder).storage
                val device = ctx2 as TypeElement
                val cont = ctx3 as OwnerScope
                // The result wraps the storage from the config holder together with a
                // RenameInitLambda over the three captured values. The cast to ConvertConfigHolder
                // throws if the container holds another config type.
                return LazyValue(request, RenameInitLambda(ctx, device, cont))
            }

            1 -> {
                (ctx1 as QuickTransferViewModel).openFile(ctx2 as Context, ctx3 as TransferredFile)
                return Unit
            }

            2 -> {
                // While the mode flag is true, a call only turns it off and empties the selection
                // set. The ctx1 callback runs only once the flag is already false.
                val captureState = ctx2 as MutableState<Boolean>
                if (captureState.value) {
                    captureState.value = false
                    (ctx3 as MutableState<Set<Any?>>).value = emptySet()
                } else {
                    (ctx1 as () -> Unit).invoke()
                }
                return Unit
            }

            3 -> {
                // A positive photo count opens the last received photo; otherwise the last entry
                // of receivedFiles is opened. For example, a count of 2 with lastReceivedPhoto
                // null shows a toast and opens nothing.
                val photoCount = (ctx3 as State<QuickTransferUiState>).value.receivedPhotoCount
                val context = ctx2 as Context
                val viewModel = ctx1 as QuickTransferViewModel

                if (photoCount > 0) {
                    val targetFile = viewModel._uiState.value.lastReceivedPhoto
                    if (targetFile == null) {
                        Toast.makeText(context, "本次连接还没有收到照片", Toast.LENGTH_SHORT).show()
                    } else viewModel.openFile(context, targetFile)
                } else {
                    val target = viewModel._uiState.value.receivedFiles.lastOrNull()
                    if (target == null) {
                        Toast.makeText(context, "没有可查看的接收文件", Toast.LENGTH_SHORT).show()
                    } else viewModel.openFile(context, target)
                }

                // markViewed runs on every path, including the ones that only showed a toast.
                viewModel.markViewed()
                return Unit
            }

            4 -> {
                val autoClickConfig = ctx3 as MutableState<Boolean>
                // The dialog flag is cleared before the settings screen for installing unknown
                // apps is launched for this package.
                autoClickConfig.value = false
                val context = ctx2 as Context
                val intent = Intent(
                    "android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                    Uri.parse("package:${context.packageName}"),
                )
                val launcher = ctx1 as ManagedActivityResultLauncher<Intent, Any?>
                launcher.launch(intent)

                return Unit
            }

            5 -> {
                val state = ctx3 as State<QuickTransferUiState>
                val currentStatus = state.value.isReceiving
                val request = ctx1 as QuickTransferViewModel
                // On the receiving side the QR text is handed to connectWithCode. On the sending
                // side the existing socket is reused instead.
                if (currentStatus) {
                    val qrRawData = ctx2 as String
                    request.connectWithCode(qrRawData)
                } else {
                    val connection = request.socket
                    val updatedState = request._uiState
                    // The socket must be non-null, not closed and connected; otherwise only an
                    // error message is set and no session resumes.
                    if (connection != null && !connection.isClosed && connection.isConnected) {
                        val prevDevice = updatedState.value.selectedDevice
                        // Outgoing and received lists, byte counts and progress are reset. The
                        // peer state becomes a ReadyPeerState for the previously selected device,
                        // or keeps its current value when no device is selected.
                        updatedState.value = updatedState.value.copy(
                            outgoingFiles = emptyList(),
                            sentBytes = 0L,
                            progress = TransferProgress(),
                            receivedFiles = emptyList(),
                            statusMessage = null,
                            errorMessage = null,
                            peerState = prevDevice?.let { ReadyPeerState(0, it) }
                                ?: updatedState.value.peerState,
                        )
                        // The monitor is told the link is connected before resumeSession takes
                        // over the socket.
                        request.connectionMonitor.onStatusChanged(ConnectionStatus.CONNECTED)
                        request.resumeSession(connection)
                    } else {
                        val currentState = updatedState.value
                        updatedState.value = currentState.copy(
                            statusMessage = null,
                            errorMessage = "连接已断开，请重新选择接收设备",
                        )
                    }
                }

                return Unit
            }

            6 -> {
                val s = (ctx2 as State<QuickTransferUiState>).value
                // Any one of the five conditions blocks connecting and raises the ctx3 flag
                // instead. For example, a null selectedDevice sets the flag and connect is never
                // called.
                val invalidQr =
                    s.isReceiving || s.selectedDevice == null || s.incomingRequest != null ||
                        s.peerState is ConnectingPeerState || s.connectionStatus == ConnectionStatus.CONNECTED
                if (invalidQr) {
                    (ctx3 as MutableState<Boolean>).value = true

                } else {
                    val viewModel = ctx1 as QuickTransferViewModel
                    viewModel.connect()
                }
                return Unit
            }

            7 -> {
                // The `!!` throws NullPointerException when the pinner has no chain cleaner. The
                // cleaned chain for the address host is returned as this branch's value.
                val s = (ctx1 as CertificatePinner).certificateChainCleaner!!
                val certificateChain = (ctx2 as Handshake).peerCertificates
                val window = ctx3 as Address
                return s.clean(certificateChain, window.url.host)
            }

            8 -> {
                val dialog = ctx2 as UpdateDialogState
                val request = if (dialog.downloadUrl.startsWith("https://")) dialog.downloadUrl else null
                val context = ctx1 as Context
                when {
                    request == null -> Unit

                    else -> try {
                        val cacheKey = Uri.parse(request)
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW, cacheKey).addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK
                            )
                        )
                        // Returning on success means the toast and error update run only when the
                        // URL was rejected or startActivity threw one of the two caught
                        // exceptions.
                        return Unit
                    } catch (e: ActivityNotFoundException) {
                    } catch (e: SecurityException) {
                    }
                }

                Toast.makeText(context, "无法打开更新链接，请稍后重试", Toast.LENGTH_SHORT).show()
                val viewModel = ctx3 as VersionUpdateViewModel
                // Compare-and-set loop that retries until the state is unchanged between read and
                // write. It sets the error and clears isDownloading on the dialog; a null dialog
                // stays null.
                while (true) {
                    val tab = viewModel._uiState
                    val repository = tab.value
                    val catalogRepository = repository as VersionUpdateUiState
                    val mappedCategory = catalogRepository.dialog
                    val supportedCategory =
                        viewModel._uiState.compareAndSet(
                            repository, catalogRepository.copy(
                                dialog = mappedCategory?.copy(isDownloading = false),
                                error = "无法打开更新链接，请稍后重试"
                            )
                        )

                    if (!supportedCategory) continue else return Unit
                }
            }

            // The selection callback runs before the ctx3 flag is cleared, so the callback still
            // sees the flag as true.
            9 -> {
                (ctx1 as (Any) -> Unit).invoke(ctx2 as PrimaryChoice)
                (ctx3 as MutableState<Boolean>).value = false

                return Unit
            }

            // Same order as the primary choice: the callback runs first, then the flag is cleared.
            10 -> {
                (ctx1 as (Any) -> Unit).invoke(ctx2 as SecondaryChoice)
                (ctx3 as MutableState<Boolean>).value = false
                return Unit
            }

            11 -> {
                // A stored URI is deleted only when it uses the file scheme and its canonical path
                // lies inside cacheDir/pdf_tools/pending. Canonicalizing resolves "..", so
                // pending/../x.pdf resolves outside and is kept.
                val n = ctx2 as MutableState<String?>
                val limit = n.value
                if (limit != null) {
                    val file = Uri.parse(limit)
                    if (file.scheme == "file") {
                        val outFile = (ctx3 as Context).cacheDir
                        val p = File(outFile, "pdf_tools/pending").canonicalFile
                        // A path that cannot be resolved is left alone.
                        val leftBuiltPdfFile = runCatching {
                            File(requireNotNull(file.path)).canonicalFile
                        }.getOrNull()
                        // Only files inside the pending folder are deleted.
                        val height =
                            if (leftBuiltPdfFile != null && leftBuiltPdfFile.path.startsWith(
                                    p.path + File.separator
                                )
                            ) leftBuiltPdfFile else null
                        height?.delete()
                    }
                }
                // The state is cleared and the back stack popped whatever the scheme, the path or
                // the delete result.
                n.value = null
                (ctx1 as NavHostController).popBackStack()
                return Unit
            }

            12 -> {
                val title = ctx3 as MutableState<Boolean>
                title.value = false
                val titleState = ctx1 as DocumentScanArchiveDetailViewModel
                val viewModel = ctx2 as UiNotifier
                val multiplayer = titleState.uiState

                val availableAlbumId = multiplayer.value.archive
                // The job starts only when an archive is loaded and no operation is busy. Setting
                // isBusy before launching makes a repeated call in the meantime do nothing.
                if (availableAlbumId != null && !multiplayer.value.isBusy) {
                    titleState._uiState.update { it.copy(isBusy = true) }
                    titleState.viewModelScope.launch(
                        block = ArchiveDetailJob(titleState, availableAlbumId, viewModel, null)
                    )

                }

                return Unit
            }

            13 -> {
                val context = ctx1 as Context
                // A result of 0 is PackageManager.PERMISSION_GRANTED. Without the camera
                // permission, the ctx3 flag is raised instead of starting the scan.
                if (ContextCompat.checkSelfPermission(
                        context, "android.permission.CAMERA"
                    ) == 0
                ) {
                    val model = ctx2 as DocumentScanHomeViewModel
                    model.viewModelScope.launch(block = StartScanJob(model, null))
                } else {
                    (ctx3 as MutableState<Boolean>).value = true
                }

                return Unit
            }

            14 -> {
                (ctx3 as MutableState<Boolean>).value = false
                val model = ctx1 as DocumentScanResultViewModel
                // The confirmation flag is cleared before the result job is launched in the view
                // model scope.
                model.viewModelScope.launch(block = ScanResultJob(model, ctx2 as UiNotifier, null))

                return Unit
            }

            15 -> {
                val launcher: ActivityResultLauncher<Intent> = ctx2 as ManagedActivityResultLauncher<Intent, *>
                val context = ctx3 as Context
                val request = ctx1 as NormeNixViewModel
                // The awaiting flag is set before the state update and the launch, so the check
                // after the launch can tell whether it is still pending.
                request.awaitingInstallPermission = true
                val viewModel = request._uiState
                // Compare-and-set loop that hides the permission dialog and clears the install
                // message without losing concurrent state updates.
                while (true) {
                    val updatedState = viewModel.value
                    val updated = updatedState.copy(
                        showInstallPermissionDialog = false,
                        installMessage = null,
                    )

                    if (viewModel.compareAndSet(
                            updatedState, updated
                        )
                    ) break
                }

                val launchResult = runCatching {
                    val packageUri = Uri.parse("package:${context.packageName}")
                    val appInstallResult =
                        Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageUri)
                    launcher.launch(appInstallResult)
                }

                // If launching the settings screen throws while the install is still awaited, the
                // pending install resumes directly instead of waiting for a result.
                if (launchResult.exceptionOrNull() != null && request.awaitingInstallPermission) {
                    request.resumePendingInstall()
                }

                return Unit
            }

            16 -> {
                // ctx1 runs only while the panel is expanded; ctx2 runs on every call, after it.
                if ((ctx3 as State<PanelUiState>).value.isExpanded) {
                    (ctx1 as Function0<*>).invoke()
                }

                (ctx2 as Function0<*>).invoke()
                return Unit
            }

            17 -> {
                // Parses the byte stream with the extension registry taken from the
                // deserialization context's protocol, and returns the parsed message.
                return (ctx1 as MessageParser).parseFrom(ctx2 as ByteArrayInputStream, (ctx3 as DeserializationContext).components.protocol.extensionRegistry)
            }

            18 -> {
                (ctx3 as MutableState<Boolean>).value = false
                val model = ctx1 as CloudHomeworkDetailViewModel
                // The dialog flag is cleared first, then the delete job runs in the view model
                // scope with the notifier for its messages.
                model.viewModelScope.launch(
                    block = DeleteSubmissionContinuation(
                        model, ctx2 as UiNotifier, null
                    )
                )

                return Unit
            }

            19 -> {
                // The visible index is zero-based, so one is added for display; a first visible
                // index of 4 is stored as "5".
                val onInherited = (ctx1 as LazyListState).firstVisibleItemIndex + 1
                (ctx2 as MutableState<String>).value = onInherited.toString()
                (ctx3 as MutableState<Boolean>).value = true

                return Unit
            }

            20 -> {
                // Starts the picker in Replace mode, passing the image launcher and the permission
                // launcher in that order.
                val mode = ImageLoadMode.Replace
                launchPicker(
                    ctx1 as Context,
                    ctx2 as ManagedActivityResultLauncher<android.content.Intent, android.net.Uri?>,
                    ctx3 as ManagedActivityResultLauncher<String, Boolean>,
                    mode
                )

                return Unit
            }

            21 -> {
                // Resolves the Java generic type that matches a model supertype. The descriptor
                // must be a ClassModel that maps to a Java class, or ReflectionError is thrown.
                val primitiveType = (ctx1 as TypeModel).typeConstructor().descriptor()
                val nonStrictClassType
                        = primitiveType as? ClassModel ?: throw ReflectionError("Supertype not a class: $primitiveType")

                val owner = ctx2 as ClassReference
                val companion = javaClassOf(nonStrictClassType)
                    ?: throw ReflectionError("Unsupported superclass of $owner: $primitiveType")

                val generator = ctx3 as ClassData

                // A match on the direct superclass returns genericSuperclass. Otherwise the class
                // is looked up among the interfaces, and the entry at the same index in
                // genericInterfaces is returned, because Java reflection keeps both arrays in
                // declaration order.
                val lastModelChangedInvocation = if (companion == generator.jClass.superclass) {
                    generator.jClass.genericSuperclass
                } else {
                    val index = generator.jClass.interfaces.indexOf(companion)
                    // indexOf returns -1 when the class is neither the superclass nor a directly
                    // implemented interface.
                    if (index < 0) {
                        throw ReflectionError("No superclass of $owner in Java reflection for $primitiveType")
                    }
                    generator.jClass.genericInterfaces[index]
                }

                return lastModelChangedInvocation
            }

            // Closes the dialog and disables scanning before launching the result contract with a
            // Unit input.
            22 -> {
                (ctx3 as MutableState<Boolean>).value = false
                ((ctx1 as QrCodeViewModel).setScanningEnabled(false))
                ((ctx2 as ManagedActivityResultLauncher<Unit, *>).launch(Unit))
                return Unit
            }

            // Forces focus off the current field and hides the keyboard when a controller exists,
            // then generates the code.
            23 -> {
                (ctx1 as androidx.compose.ui.focus.FocusManager).clearFocus(true)
                (ctx2 as androidx.compose.ui.platform.SoftwareKeyboardController?)?.hide()
                (ctx3 as QrCodeViewModel).generateCode()
                return Unit
            }

            else -> {
                (ctx3 as MutableState<Boolean>).value = false
                ((ctx1 as QrCodeViewModel).setScanningEnabled(false))
                // -1 when no start time was recorded.
                val startedAt = LaunchClock.startedAt
                // Elapsed time uses elapsedRealtime, so it keeps counting through deep sleep. For
                // example, a start of 1000 and a current reading of 4500 logs 3500.
                AppLogger.logger.logWarning(
                    if (startedAt == 0L) -1L else SystemClock.elapsedRealtime() - startedAt
                )
                (ctx2 as Function0<*>).invoke()
                // The ctx2 callback runs only after scanning is disabled and the timing is logged.
                return Unit
            }
        }
    }
}
