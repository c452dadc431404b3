/*
 * Builds the cache management page from the state flow of CacheManagementViewModel. When it enters
 * the composition it asks for a refresh, and it shows error and result messages in a snackbar. It
 * lists the summary, details and notice cards. The bottom bar only sets a local confirm flag. The
 * clear itself runs when the dialog's confirm button is pressed, which hides the dialog and calls
 * clearCache.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.navigation.NavigationCallbacks
import app.theme.AppColors
import com.dalvovio.feature.settings.ui.CacheManagementViewModel
import kotlinx.coroutines.flow.update

/**
 * Cache management page: total size, where it comes from, what is kept, and a bottom button that
 * clears after a confirmation.
 */
@Composable
fun CacheManagementScreen(onBack: NavigationCallbacks, viewModel: CacheManagementViewModel) {
    val uiState = viewModel.uiState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val confirmState = remember { mutableStateOf(false) }
    // Keyed on Unit, so the refresh runs once each time the screen enters the composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { viewModel.refresh() }
    // Restarts whenever errorMessage changes, and hands the host, the view model and the state to
    // ErrorSnackbarEffect.
    LaunchedEffect(uiState.value.errorMessage) { ErrorSnackbarEffect(snackbarHostState, viewModel, uiState) }
    LaunchedEffect(uiState.value.message) {
        // A null message means there is nothing to show. This case also runs when the effect
        // restarts after the reset below.
        val message = uiState.value.message ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(message)
        // showSnackbar suspends until the snackbar is gone, and only then is message set back to
        // null. The same text is therefore not shown twice, and the next result, even with equal
        // text, changes the key again.
        viewModel.uiState.update { it.copy(message = null) }
    }
    Scaffold(
        topBar = { CacheTopBarLambda(1, onBack) },
        bottomBar = { CacheManagementSurface(confirmState, uiState) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = AppColors.background,
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            item { CacheManagementContent.CacheSummarySection(uiState.value) }
            item { CacheManagementContent.CacheDetailSection(uiState.value) }
            item { CacheManagementContent() }
        }
    }
    // The dialog is drawn outside the Scaffold while confirmState is true. Dismissing, cancelling
    // and confirming all set the flag back to false.
    if (confirmState.value) {
        AlertDialog(
            onDismissRequest = { confirmState.value = false },
            title = { Text("安全清理") },
            text = { Text("仅清理本应用产生的临时缓存，确定继续？") },
            confirmButton = {
                TextButton(onClick = {
                    confirmState.value = false
                    viewModel.clearCache()
                }) { Text("清理") }
            },
            dismissButton = { TextButton(onClick = { confirmState.value = false }) { Text("取消") } },
        )
    }
}
