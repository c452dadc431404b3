package applist.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import app.inspector.model.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** An APK file in the archive folder, as the archive list holds it. */
internal typealias ApkArchiveEntry = ExtractedApk
internal typealias ApkArchiveApp = ExtractedApk
internal typealias ArchivedApk = ExtractedApk

/** The installed app whose APK is archived. */
typealias ApkFileInfo = AppInfo

/** This tool's own folder of APK archives; deleting there never touches installed apps. */
fun apkArchiveDir(context: Context): File = File(context.filesDir, "apk_archive")

/**
 * Copies the installed APK of [app] into the archive folder as "<package>_<version>.apk",
 * replacing an earlier copy of the same version.
 */
fun extractApk(context: Context, app: AppInfo): Result<File> = runCatching {
    val source = File(app.apkPath)
    if (app.apkPath.isBlank() || !source.isFile) throw IllegalStateException("找不到该应用的安装包")
    val dir = apkArchiveDir(context).apply { mkdirs() }
    val version = app.versionName.ifBlank { app.versionCode.toString() }
    val name = "${app.packageName}_$version.apk".replace(Regex("[^A-Za-z0-9._-]"), "_")
    val target = File(dir, name)
    val temp = File(dir, "$name.part")
    source.inputStream().use { input -> temp.outputStream().use { input.copyTo(it) } }
    if (target.exists()) target.delete()
    if (!temp.renameTo(target)) throw IllegalStateException("保存安装包失败")
    target
}

/** Sends [file] through the system share sheet as an APK. */
fun Context.ShareApkJob(file: File) {
    val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
    val send = Intent(Intent.ACTION_SEND)
        .setType("application/vnd.android.package-archive")
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    val chooser = Intent.createChooser(send, "分享应用")
    if (this !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(chooser)
}

/** Reads label, icon and versions of an archived APK, and the version installed now, if any. */
fun readArchiveMetadata(pm: PackageManager, file: File): ArchiveMetadata {
    @Suppress("DEPRECATION")
    val info = pm.getPackageArchiveInfo(file.absolutePath, 0) ?: return ArchiveMetadata()
    val appInfo = info.applicationInfo?.apply {
        sourceDir = file.absolutePath
        publicSourceDir = file.absolutePath
    }
    val installed = runCatching {
        @Suppress("DEPRECATION")
        val current = pm.getPackageInfo(info.packageName, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) current.longVersionCode else @Suppress("DEPRECATION") current.versionCode.toLong()
    }.getOrNull()
    return ArchiveMetadata(
        icon = appInfo?.let { runCatching { it.loadIcon(pm) }.getOrNull() },
        appLabel = appInfo?.let { runCatching { it.loadLabel(pm).toString() }.getOrNull() },
        packageName = info.packageName,
        versionName = info.versionName,
        versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else @Suppress("DEPRECATION") info.versionCode.toLong(),
        installedVersionCode = installed,
    )
}

/**
 * Lists the archive folder into [appsState] (a list of [ExtractedApk], newest first) while
 * [loadingState] (a Boolean) is true.
 */
@Suppress("UNCHECKED_CAST")
suspend fun loadApkArchives(context: Context, loadingState: MutableState<*>, appsState: MutableState<*>) {
    (loadingState as MutableState<Boolean>).value = true
    try {
        val archives = withContext(Dispatchers.IO) {
            val pm = context.packageManager
            apkArchiveDir(context).listFiles { f -> f.isFile && f.name.endsWith(".apk") }.orEmpty()
                .sortedByDescending { it.lastModified() }
                .map { file ->
                    val meta = readArchiveMetadata(pm, file)
                    ExtractedApk(
                        file = file,
                        name = file.name,
                        sizeBytes = file.length(),
                        modifiedAt = file.lastModified(),
                        icon = meta.icon,
                        appLabel = meta.appLabel,
                        packageName = meta.packageName,
                        versionName = meta.versionName,
                        versionCode = meta.versionCode,
                        installedVersionCode = meta.installedVersionCode,
                    )
                }
        }
        (appsState as MutableState<List<ExtractedApk>>).value = archives
    } finally {
        loadingState.value = false
    }
}

/**
 * Archives [apk]: [labelState] holds the app's name while the copy runs and is cleared after;
 * [resultState] receives the archived file, or the failure's message.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
suspend fun ApkArchiveCoroutine(
    context: Context,
    apk: ApkFileInfo,
    scope: CoroutineScope,
    labelState: MutableState<Any?>,
    resultState: MutableState<Any?>,
) {
    labelState.value = apk.name
    val result = withContext(Dispatchers.IO) { extractApk(context, apk) }
    resultState.value = result.getOrElse { it.message ?: "归档失败" }
    labelState.value = null
}

/**
 * The share block started from a share button: copies the APK of [app], opens the share sheet,
 * shows failures in [hostState], and clears [pending] at the end so another share can start.
 */
fun ShowSnackbarAction(
    context: Context,
    app: AppInfo,
    hostState: SnackbarHostState,
    pending: MutableState<String?>,
): suspend CoroutineScope.() -> Unit = {
    try {
        val result = withContext(Dispatchers.IO) { extractApk(context, app) }
        val file = result.getOrNull()
        if (file == null) {
            hostState.showSnackbar(result.exceptionOrNull()?.message ?: "提取失败")
        } else {
            val shared = runCatching { context.ShareApkJob(file) }
            shared.exceptionOrNull()?.let { hostState.showSnackbar(it.message ?: "分享失败") }
        }
    } finally {
        pending.value = null
    }
}

// ── archive page pieces ─────────────────────────────────────────────────────

/** A fixed item of the archive list: 0 summary, 1 search bar, otherwise the no-match text. */
internal fun ArchiveListSection(state: MutableState<*>, kind: Int): @Composable LazyItemScope.() -> Unit = {
    ApkArchiveItemContent(state, kind)(this)
}

/** Row content of the archive list: share the APK, or ask to delete it through [actionState]. */
internal fun ArchiveEntryItem(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    context: Context,
    actionState: MutableState<ApkArchiveEntry?>,
    entries: List<ApkArchiveEntry>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val entry = entries[index]
    ApkArchiveItem(
        metadata = entry,
        primaryAction = { runCatching { context.ShareApkJob(entry.file) } },
        secondaryAction = { actionState.value = entry },
    )
}

@Composable
internal fun ArchiveSummary(archiveCount: Int, totalSizeBytes: Long) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = cardColor),
    ) {
        ArchiveSummaryContent(archiveCount, totalSizeBytes)
    }
}

@Composable
internal fun ArchiveSearchBar(value: String, onValueChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        placeholder = { Text("搜索应用名称、包名或文件名") },
        leadingIcon = SearchIconLambda.instance,
        shape = RoundedCornerShape(16.dp),
    )
}

@Composable
internal fun EmptySearchResult(query: String) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = cardColor),
    ) {
        EmptySearchResultContent(query)
    }
}

@Composable
fun LoadingArchive() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

@Composable
fun EmptyArchive() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text("暂无 APK 归档", color = titleTextColor, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
            Spacer(Modifier.height(6.dp))
            Text("在分享应用时提取的安装包会保存在这里", color = bodyTextColor, style = MaterialTheme.typography.bodySmall)
        }
    }
}
