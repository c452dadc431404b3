package app.garviro.ui

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import app.collage.model.ImportProgress
import app.collage.model.SuccessState
import app.navigation.NavigationCallbacks
import com.dalvovio.feature.garviro.ui.GarviRoViewModel
import kotlinx.coroutines.launch

/**
 * Image collage screen: pick 2 to 9 images, stitch them into a long image or a grid, then save or
 * share the result.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GarviRoScreen(
    navCallbacks: NavigationCallbacks,
    viewModel: GarviRoViewModel = hiltViewModel(),
) {
    val uiState = viewModel.uiStateFlow.collectAsState()
    val state = uiState.value
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbar = remember { SnackbarHostState() }
    val previewItem = remember { mutableStateOf<FailedSaveItem?>(null) }
    val replaceLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(9)) { uris ->
        viewModel.importUris(uris, true)
    }
    val appendLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(9)) { uris ->
        viewModel.importUris(uris, false)
    }
    // Below Android 10 the result is saved through the system file picker.
    val saveLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("image/jpeg")) { uri ->
        if (uri != null) scope.launch { showUriSnackbar(snackbar, viewModel, uri) }
    }

    LaunchedEffect(state.errorMessage) { errorSnackbarEffect(uiState, snackbar, viewModel) }
    // A finished collage is saved at once.
    LaunchedEffect(state.collageState) { storagePermissionEffect(viewModel, snackbar, saveLauncher, uiState) }
    BackHandler(previewItem.value != null) { previewItem.value = null }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("图片拼接") },
                navigationIcon = {
                    IconButton(onClick = navCallbacks) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
                    }
                },
                actions = {
                    if (state.images.isNotEmpty()) {
                        Surface(
                            onClick = viewModel::clearImages,
                            color = Color.Transparent,
                            content = ComposableSingletons2.topBarActionContent,
                        )
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        bottomBar = {
            GarviRoActions(
                (state.collageState as? SuccessState)?.result,
                uiState,
                viewModel,
                previewItem,
                context,
                scope,
                snackbar,
                saveLauncher,
                replaceLauncher,
                appendLauncher,
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding)) {
            val progress = state.importProgress
            if (progress is ImportProgress.Importing) {
                Column(Modifier.fillMaxWidth().padding(16.dp)) {
                    ImportProgressCardBody(progress, viewModel::cancelImport)
                }
            }
            GarviRoContent(
                Modifier.weight(1f),
                state,
                state.images,
                {},
                {
                    launchPicker(
                        context,
                        replaceLauncher,
                        appendLauncher,
                        if (state.images.isEmpty()) ImageLoadMode.Replace else ImageLoadMode.Append,
                    )
                },
                { viewResult(viewModel, previewItem) },
                viewModel::cancelExport,
                viewModel::onAction,
                viewModel::reorderImages,
                viewModel::onAction,
                viewModel::removeImage,
                viewModel::reloadPreview,
            )
        }
    }

    previewItem.value?.let { item ->
        Dialog(
            onDismissRequest = { previewItem.value = null },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            ResultPreviewSurface(
                item.result,
                { previewItem.value = null },
                ResultAction(
                    onShare = { viewModel.shareResult(context) },
                    onOpenAlbum = { openSystemAlbum(viewModel, scope, snackbar, context) },
                ),
                CollageDetails(state.isSaved, state.isSaving),
            )
        }
    }
}
