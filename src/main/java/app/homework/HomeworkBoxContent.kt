package app.homework

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.homework.ui.HomeworkBoxListBuilder
import app.homework.ui.LearningImportSheetContent
import app.homework.ui.NormeNixItemCallback
import app.homework.ui.RefreshIfIdleLambda
import app.navigation.CloudHomeworkDetailNavigator
import app.picker.ImagePickerContract
import app.theme.AppColors
import app.theme.topBarWindowInsets
import com.dalvovio.feature.homework.cloud.CloudItem
import com.dalvovio.feature.homework.ui.HomeworkBoxViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The learning-materials box: a top bar with back and import, and the list that
 * [HomeworkBoxListBuilder] fills. An import button opens the sheet to pick images or PDFs; the
 * picked files go to the view model and [onAdd] opens the import screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeworkBoxContent(
    onItemClick: (Any?) -> Unit,
    onBack: () -> Unit,
    items: List<*>,
    onAdd: () -> Unit,
    viewModel: HomeworkBoxViewModel,
) {
    val uiState = viewModel.uiStateFlow.collectAsState()
    // The list builder and its parts read these back as String, Boolean and filter states.
    val searchQuery = remember { mutableStateOf<Any?>("") }
    val selectFiles = remember { mutableStateOf<Any?>(false) }
    val filter = remember { mutableStateOf(NormeNixItemCallback.ALL) }
    val onPicked: (List<Uri>) -> Unit = { uris ->
        if (uris.isNotEmpty()) {
            selectFiles.value = false
            viewModel.importUris(uris)
            onAdd()
        }
    }
    val imagePicker = rememberLauncherForActivityResult(ImagePickerContract(20, false), onPicked)
    val documentPicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments(), onPicked)

    val query = (searchQuery.value as String).trim()
    val filteredItems = items.filter { item ->
        item is CloudItem &&
            (query.isEmpty() || listOfNotNull(item.title, item.childNickname, item.subject).any { it.contains(query, ignoreCase = true) }) &&
            when (filter.value) {
                NormeNixItemCallback.ALL -> true
                NormeNixItemCallback.PENDING -> item.status != "COMPLETED"
                NormeNixItemCallback.COMPLETED -> item.status == "COMPLETED"
            }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("学习资料", fontWeight = FontWeight.SemiBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, contentDescription = "返回") }
                },
                actions = {
                    IconButton(onClick = { selectFiles.value = true }, enabled = uiState.value.cloudEnabled) {
                        Icon(Icons.Default.Add, contentDescription = "导入资料")
                    }
                },
                windowInsets = topBarWindowInsets(),
                colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.TopBar),
            )
        },
        containerColor = AppColors.background,
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
        ) {
            HomeworkBoxListBuilder(items, filteredItems, uiState, viewModel, searchQuery, selectFiles, filter, onItemClick)(this)
        }
    }

    if (selectFiles.value == true) {
        ModalBottomSheet(onDismissRequest = { selectFiles.value = false }, containerColor = AppColors.surface) {
            LearningImportSheetContent(
                isLocked = uiState.value.isPreparingImport || uiState.value.isImporting,
                onImageClick = { imagePicker.launch(Unit) },
                onPdfClick = { documentPicker.launch(arrayOf("application/pdf")) },
            )
        }
    }
}

/**
 * Route "homework_box": imports the files a share handed in once, then shows the box. A cloud
 * item opens its detail page.
 */
@Composable
fun HomeworkBoxRoute(
    pendingUris: MutableState<List<Uri>>,
    viewModel: HomeworkBoxViewModel,
    navController: NavHostController,
) {
    val shared = pendingUris.value
    LaunchedEffect(shared) {
        if (shared.isNotEmpty()) {
            viewModel.importUris(shared)
            pendingUris.value = emptyList()
            navController.navigate("learning_import")
        }
    }
    val state = viewModel.uiStateFlow.collectAsState()
    // Each time the box shows (again, back from an item), its list is reloaded from the cloud.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(Unit, RefreshIfIdleLambda(viewModel::refresh, state, null) as suspend CoroutineScope.() -> Unit)
    val openDetail = remember(navController) { CloudHomeworkDetailNavigator(navController) }
    HomeworkBoxContent(
        onItemClick = { item -> if (item is CloudItem) openDetail(item.id) },
        onBack = { navController.popBackStack() },
        items = state.value.items,
        onAdd = { navController.navigate("learning_import") },
        viewModel = viewModel,
    )
}
