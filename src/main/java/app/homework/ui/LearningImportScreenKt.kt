/*
 * Builds a Compose screen where the user picks images and PDF files, reorders or removes them,
 * names the import, picks a category and then confirms or abandons it. LearningImportDestination
 * collects the view model's UI state and connects both system pickers and every screen callback to
 * view model methods. LearningImportScreen keeps the title and category fields itself and hands
 * the pending list to a horizontal strip of draggable cards. Reordering goes back to the view
 * model as (from, to) index pairs, one neighbour swap at a time. resolveImportFileName supplies
 * the default title from the first PDF's name or from today's date.
 */
@file:JvmName("LearningImportScreenKt")

package app.homework.ui

import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.image.UriImage
import app.navigation.NavigationCallbacks
import app.picker.ImagePickerContract
import app.theme.AppColors
import com.dalvovio.feature.homework.ui.HomeworkBoxViewModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Collects uiStateFlow as Compose state and passes method references down, so the screen below
 * never holds the view model and only sees plain values and lambdas.
 */
@Composable
fun LearningImportDestination(
    viewModel: HomeworkBoxViewModel,
    navigation: NavigationCallbacks
) {
    val state by viewModel.uiStateFlow.collectAsState()
    // The effect is keyed on the flag, so navigation runs once when it changes rather than on
    // every recomposition; only an explicit true leaves the screen.
    LaunchedEffect(state.importSucceeded) {
        if (state.importSucceeded == true) {
            navigation.onFinished()
        }
    }
    // Launched with Unit from onPickImages; the URI list it returns goes straight to importUris.
    val imagePicker = rememberLauncherForActivityResult(
        contract = ImagePickerContract(20, false)
    ) { uris -> viewModel.importUris(uris) }
    // The MIME filter is passed at launch time in onPickFiles; if the user backs out, this
    // contract returns an empty list, which still reaches importUris.
    val documentPicker = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenMultipleDocuments()
    ) { uris: List<Uri> -> viewModel.importUris(uris) }
    // isBusy merges the importing and preparing flags, so every input, the cancel paths and the
    // drag handling stay locked during either phase.
    LearningImportScreen(
        candidates = state.pendingImports,
        isBusy = state.isImporting || state.isPreparingImport,
        message = state.importMessage,
        onRemoveCandidate = viewModel::removePendingImport,
        onMoveCandidate = viewModel::movePendingImport,
        onPickImages = { imagePicker.launch(Unit) },
        onPickFiles = { documentPicker.launch(arrayOf("application/pdf", "image/*")) },
        onClearCandidates = viewModel::cancelPendingImport,
        onConfirmImport = viewModel::confirmImport
    )
}

/**
 * Candidates come from outside, while the form fields live here in saved state so they survive
 * configuration changes. Confirm sends the trimmed title, the preset category and the trimmed
 * custom text together, and the receiver chooses between them.
 */
@Composable
fun LearningImportScreen(
    candidates: List<HomeworkBoxItem>,
    isBusy: Boolean,
    message: String?,
    onRemoveCandidate: (Int) -> Unit,
    onMoveCandidate: (Int, Int) -> Unit,
    onPickImages: () -> Unit,
    onPickFiles: () -> Unit,
    onClearCandidates: () -> Unit,
    onConfirmImport: (String, String, String) -> Unit
) {
    // Custom mode never changes this value, so while the custom chip is selected it still holds
    // the last preset chosen.
    var category by rememberSaveable { mutableStateOf(categories.first()) }
    var isCustomCategory by rememberSaveable { mutableStateOf(false) }
    var customCategory by rememberSaveable { mutableStateOf("") }
    // Seeded with a null category. On first composition the effect below replaces it with the
    // category-aware name unless titleEdited was restored as true.
    var title by rememberSaveable { mutableStateOf(resolveImportFileName(null, candidates)) }
    // Once set, automatic naming stops for this screen, even if the user later clears the field.
    var titleEdited by rememberSaveable { mutableStateOf(false) }
    // Plain remember, not rememberSaveable, so an open dialog closes on a configuration change.
    var showCancelDialog by remember { mutableStateOf(false) }
    // Keeps the suggested title in step with the category and files until the user edits it
    LaunchedEffect(category, candidates) {
        // Any new candidates list re-derives the title, including an added or removed file. With
        // "notes.v2.pdf" as the first PDF, the title becomes "notes.v2".
        if (!titleEdited) {
            title = resolveImportFileName(category, candidates)
        }
    }
    // Back is always intercepted; while busy the press is swallowed and nothing happens.
    BackHandler {
        if (!isBusy) showCancelDialog = true
    }
    Scaffold(
        topBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColors.surface)
                    .statusBarsPadding()
                    .padding(horizontal = 4.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Same rule as the back press: no cancel dialog while an import is running.
                IconButton(onClick = { if (!isBusy) showCancelDialog = true }) {
                    Icon(Icons.Default.Close, contentDescription = "取消", tint = AppColors.textPrimary)
                }
                Text(
                    "导入学习资料",
                    color = AppColors.textPrimary,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.SemiBold
                )
            }
        },
        bottomBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColors.surface)
                    .navigationBarsPadding()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Null, empty and whitespace-only messages are all hidden.
                message?.takeIf { it.isNotBlank() }?.let {
                    Text(
                        it,
                        modifier = Modifier.fillMaxWidth(),
                        style = MaterialTheme.typography.bodyMedium,
                        color = AppColors.textSecondary
                    )
                }
                // isNotBlank treats a whitespace-only title as empty, so the trim applied on click
                // can never send an empty title.
                val canConfirm = candidates.isNotEmpty() && !isBusy && title.isNotBlank()
                Button(
                    onClick = { onConfirmImport(title.trim(), category, customCategory.trim()) },
                    enabled = canConfirm,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = AppColors.accent, contentColor = AppColors.surface
                    )
                ) {
                    // The button stays in the layout but disabled, and shows a spinner label
                    // instead of the confirm text.
                    if (isBusy) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            strokeWidth = 2.dp,
                            color = AppColors.surface
                        )
                        Spacer(Modifier.width(12.dp))
                        Text("正在导入…", fontWeight = FontWeight.SemiBold)
                    } else {
                        Text("确认导入", fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        },
        containerColor = AppColors.background
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = 20.dp, vertical = 18.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp)
        ) {
            LearningFormLabel("资料名称", "默认根据文件名或日期生成")
            // Any keystroke marks the title as user-owned, which stops the effect above from
            // overwriting it.
            OutlinedTextField(
                value = title,
                onValueChange = {
                    title = it
                    titleEdited = true
                },
                enabled = !isBusy,
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )

            // Choosing a preset leaves custom mode and wipes the custom text, so switching back
            // and forth loses what was typed.
            LearningFormLabel("分类", "选择资料所属的分类")
            LearningCategoryChips(
                category = category,
                enabled = !isBusy,
                customSelected = isCustomCategory,
                onSelect = {
                    category = it
                    isCustomCategory = false
                    customCategory = ""
                },
                onCustom = { isCustomCategory = true }
            )
            // The custom field appears only in custom mode; its text is sent only through the
            // confirm callback.
            if (isCustomCategory) {
                OutlinedTextField(
                    value = customCategory,
                    onValueChange = { customCategory = it },
                    enabled = !isBusy,
                    singleLine = true,
                    placeholder = { Text("输入分类名称") },
                    modifier = Modifier.fillMaxWidth()
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                modifier = Modifier.fillMaxWidth()
            ) {
                Button(
                    onClick = onPickImages,
                    enabled = !isBusy,
                    modifier = Modifier
                        .weight(1f)
                        .height(54.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = AppColors.accentContainer, contentColor = AppColors.accent
                    )
                ) {
                    Icon(
                        Icons.Default.PhotoLibrary,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )
                    Spacer(Modifier.width(8.dp))
                    Text("导入图片")
                }
                // The border is chosen here by hand because this explicit border does not follow
                // the enabled flag the way the button colours do.
                OutlinedButton(
                    onClick = onPickFiles,
                    enabled = !isBusy,
                    modifier = Modifier
                        .weight(1f)
                        .height(54.dp),
                    shape = RoundedCornerShape(10.dp),
                    border = BorderStroke(
                        1.dp, if (isBusy) AppColors.outline else AppColors.accent.copy(alpha = 0.55f)
                    ),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = AppColors.surface, contentColor = AppColors.accent
                    )
                ) {
                    Icon(
                        Icons.Default.PictureAsPdf,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )
                    Spacer(Modifier.width(8.dp))
                    Text("导入文件")
                }
            }

            // Removal and reordering go straight to the caller by index; the strip keeps no copy
            // of the list.
            LearningAttachmentStrip(candidates, isBusy, onRemoveCandidate, onMoveCandidate)
        }
    }

    // Confirming only clears the pending list through onClearCandidates. Dismissing, whether by
    // tapping outside or the cancel button, just hides the dialog.
    if (showCancelDialog) {
        AlertDialog(
            onDismissRequest = {
                showCancelDialog = false
            },
            confirmButton = {
                TextButton(onClick = {
                    showCancelDialog = false
                    onClearCandidates()
                }) {
                    Text("放弃")
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    showCancelDialog = false
                }) {
                    Text(
                        "取消"
                    )
                }
            },
            title = {
                Text("放弃本次导入？")
            },
            text = {
                Text("已选择的文件将不会被导入。")
            })
    }
}

/**
 * Long-pressing a card starts a drag that moves it only visually through translationX. Once it
 * passes half a slot, onMove swaps it with its neighbour and the offset is shifted by a full slot
 * so the card stays under the finger. Keys are uri.toString(), so the list must not hold the same
 * URI twice, because LazyRow rejects duplicate keys.
 */
@Composable
fun LearningAttachmentStrip(
    list: List<HomeworkBoxItem>, isBusy: Boolean, onRemove: (Int) -> Unit, onMove: (Int, Int) -> Unit
) {
    val listState = rememberLazyListState()
    val density = LocalDensity.current
    // One slot is a card plus its gap: 140dp + 12dp = 152dp, which at a density of 2.75 is 418px.
    val distancePx = with(density) { (cardWidth + itemSpacing).toPx() }
    // Holds the key of the card being dragged, or null when no drag is active.
    var draggingId by remember { mutableStateOf<String?>(null) }
    var dragOffsetPx by remember { mutableStateOf(0f) }
    // Scrolls the row along while a dragged card nears either edge
    LaunchedEffect(draggingId, dragOffsetPx) {
        // The effect reruns only when the drag offset changes, so scrolling happens as the finger
        // moves, not while it rests at the edge.
        val key = draggingId ?: return@LaunchedEffect
        val layoutInfo = listState.layoutInfo
        // If the dragged card has scrolled out of the visible items, no scrolling happens until it
        // is laid out again.
        val item = layoutInfo.visibleItemsInfo.firstOrNull { it.key == key } ?: return@LaunchedEffect
        // The visual edges combine the laid-out offset with the drag translation, since the card
        // is drawn away from its slot.
        val start = item.offset + dragOffsetPx
        val end = start + item.size
        // The trigger zone is one item gap wide at each viewport edge, and each step scrolls a
        // quarter slot, about 38dp.
        val edge = with(density) { itemSpacing.toPx() }
        when {
            end > layoutInfo.viewportEndOffset - edge -> listState.scrollBy(distancePx / 4)
            start < layoutInfo.viewportStartOffset + edge -> listState.scrollBy(-distancePx / 4)
        }
    }

    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(itemSpacing)
    ) {
        // Stable URI keys let each card keep its pointerInput coroutine and remembered state
        // across reorders.
        itemsIndexed(list, key = { _, item -> item.uri.toString() }) { index, attachment ->
            val key = attachment.uri.toString()
            // The gesture coroutine is keyed only on key and isBusy, so it outlives reorders;
            // these updated states let it read the current index and list size rather than the
            // values at drag start.
            val currentIndex by rememberUpdatedState(index)
            val lastIndex by rememberUpdatedState(list.lastIndex)
            val isDragging = draggingId == key
            LearningAttachmentCard(
                attachment = attachment,
                index = index,
                isBusy = isBusy,
                isDragging = isDragging,
                modifier = Modifier
                    .zIndex(if (isDragging) 1f else 0f)
                    .graphicsLayer { translationX = if (isDragging) dragOffsetPx else 0f }
                    .pointerInput(key, isBusy) {
                        // Returning early installs no detector, and because isBusy is a key the
                        // block restarts when busy ends, which restores dragging.
                        if (isBusy) return@pointerInput
                        detectDragGesturesAfterLongPress(
                            onDragStart = {
                                draggingId = key
                                dragOffsetPx = 0f
                            },
                            onDragEnd = {
                                draggingId = null
                                dragOffsetPx = 0f
                            },
                            onDragCancel = {
                                draggingId = null
                                dragOffsetPx = 0f
                            },
                            onDrag = { change, amount ->
                                change.consume()
                                dragOffsetPx += amount.x
                                // Swap with a neighbour once the card has moved past half a slot
                                val from = currentIndex
                                val to = when {
                                    // With a 418px slot, a swap fires past 209px. Dragging index 2
                                    // to 215px calls onMove(2, 3), and the offset becomes 215 -
                                    // 418 = -203, drawing the card at slot 3 shifted back to the
                                    // same screen spot.
                                    dragOffsetPx > distancePx / 2 -> from + 1
                                    dragOffsetPx < -distancePx / 2 -> from - 1
                                    else -> from
                                }
                                if (to != from && to in 0..lastIndex) {
                                    // At either end of the list the bounds check skips the move,
                                    // so the card just keeps following the finger without
                                    // swapping.
                                    onMove(from, to)
                                    dragOffsetPx += if (to > from) -distancePx else distancePx
                                }
                            }
                        )
                    },
                onRemove = { onRemove(index) }
            )
        }
    }
}

/**
 * Draws one fixed-size card: a thumbnail filling it, a one-based position badge, a remove button
 * and a name strip along the bottom.
 */
@Composable
fun LearningAttachmentCard(
    attachment: HomeworkBoxItem,
    index: Int,
    isBusy: Boolean,
    isDragging: Boolean,
    modifier: Modifier,
    onRemove: () -> Unit
) {
    // The accent border, thicker stroke and shadow mark the dragged card; together with the higher
    // zIndex set by the strip, it draws above its neighbours.
    val borderColor = if (isDragging) AppColors.accent else AppColors.outline
    Surface(
        modifier = modifier.size(cardWidth, cardHeight),
        shape = RoundedCornerShape(18.dp),
        color = AppColors.surface,
        border = BorderStroke(
            width = if (isDragging) 1.5.dp else 1.dp, color = borderColor
        ),
        shadowElevation = if (isDragging) 8.dp else 0.dp
    ) {
        Box {
            LearningAttachmentThumb(attachment, Modifier.fillMaxSize())
            // The badge shows index + 1, so the numbers follow the current order as cards are
            // swapped.
            Text(
                text = "${index + 1}",
                color = Color.White,
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(8.dp)
                    .background(overlayColor, CircleShape)
                    .padding(horizontal = 8.dp, vertical = 2.dp)
            )
            // Removal is hidden entirely while busy rather than just disabled, so the list cannot
            // shrink mid-import.
            if (!isBusy) {
                Surface(
                    shape = CircleShape,
                    color = overlayColor,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(6.dp)
                        .clip(CircleShape)
                        .clickable(onClick = onRemove)
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "移除",
                        tint = Color.White,
                        modifier = Modifier.padding(6.dp).size(16.dp)
                    )
                }
            }
            // A null display name shows as empty text; long names are cut to two lines with an
            // ellipsis.
            Text(
                text = attachment.displayName.orEmpty(),
                color = AppColors.textPrimary,
                style = MaterialTheme.typography.bodySmall,
                fontSize = 11.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().background(
                    AppColors.surface.copy(alpha = 0.92f)
                ).padding(horizontal = 8.dp, vertical = 6.dp)
            )
        }
    }
}

/**
 * PDFs show the bitmap from PdfPreviewLoader.getImage once it arrives, with a document icon until
 * then or if none comes back. Any other type is drawn by UriImage.
 */
@Composable
fun LearningAttachmentThumb(
    attachment: HomeworkBoxItem, modifier: Modifier
) {
    val localContext = LocalContext.current
    // Remembered per URI, so a different attachment in this slot starts again from null rather
    // than showing the old bitmap.
    val pdfBitmap = remember(attachment.uri) { mutableStateOf<Bitmap?>(null) }
    // For non-PDF types the effect does nothing and the bitmap stays null.
    LaunchedEffect(attachment.uri, attachment.mimeType) {
        if (attachment.mimeType == "application/pdf") {
            pdfBitmap.value = PdfPreviewLoader.getImage(
                context = localContext,
                uri = attachment.uri
            )
        }
    }
    Box(
        modifier = modifier.background(AppColors.surfaceVariant),
        contentAlignment = Alignment.Center
    ) {
        // The MIME type must match "application/pdf" exactly; any other value, including a
        // wildcard or a variant, is treated as an image.
        if (attachment.mimeType == "application/pdf") {
            val pdfBitmapValue = pdfBitmap.value
            if (pdfBitmapValue != null) {
                Image(
                    bitmap = pdfBitmapValue.asImageBitmap(), contentDescription = "PDF 首页", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop
                )
            } else {
                Icon(
                    imageVector = Icons.Default.Description,
                    contentDescription = "PDF 文件",
                    tint = AppColors.accent.copy(alpha = 0.7f),
                    modifier = Modifier.size(34.dp)
                )
            }
        } else {
            UriImage(
                attachment.uri, "所选图片", Modifier.fillMaxSize(), ContentScale.Crop
            )
        }
    }
}

/**
 * Lays out the preset chips and a trailing custom chip, wrapping onto new lines when the row is
 * full.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun LearningCategoryChips(
    category: String, enabled: Boolean, customSelected: Boolean, onSelect: (String) -> Unit, onCustom: () -> Unit
) {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A preset counts as selected only outside custom mode, so exactly one chip lights up even
        // though category keeps its last preset.
        categories.forEach { label ->
            LearningCategoryChip(
                label = label,
                selected = !customSelected && category == label,
                enabled = enabled,
                onClick = { onSelect(label) })
        }
        LearningCategoryChip(
            label = "自定义",
            selected = customSelected,
            enabled = enabled,
            onClick = onCustom
        )
    }
}

/**
 * Clipping before clickable keeps the touch ripple inside the circular shape; with enabled false,
 * taps are ignored but the chip still draws.
 */
@Composable
fun LearningCategoryChip(
    label: String, selected: Boolean, enabled: Boolean, onClick: () -> Unit
) {
    Surface(
        modifier = Modifier.clip(CircleShape).clickable(
            enabled = enabled, onClick = onClick
        ),
        shape = CircleShape,
        color = if (selected) AppColors.accentContainer else AppColors.surface,
        border = BorderStroke(
            width = 1.dp, color = if (selected) AppColors.accent.copy(alpha = 0.4f) else AppColors.outline
        )
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 9.dp),
            color = if (selected) AppColors.accent else AppColors.textPrimary,
            style = MaterialTheme.typography.labelLarge,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium
        )
    }
}

/**
 * Draws a bold title over a smaller secondary subtitle, used above each form section.
 */
@Composable
fun LearningFormLabel(title: String, subtitle: String) {
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text(
            text = title, color = AppColors.textPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium
        )
        Text(
            text = subtitle, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Only PDFs are considered, so image-only imports always get a date-based name. The extension is
 * the text after the last dot: "report.final.pdf" gives "report.final", a name without a dot is
 * kept whole, and a name like ".pdf" leaves a blank string and falls through to the date. The
 * result is capped at 160 characters.
 */
fun resolveImportFileName(category: String?, candidates: List<HomeworkBoxItem>): String {
    val firstPdf = candidates.firstOrNull { it.mimeType == "application/pdf" }
    if (firstPdf != null) {
        val displayName = firstPdf.displayName
        if (displayName != null) {
            val trimmedName = displayName.substringBeforeLast('.', displayName).take(160)
            if (trimmedName.isNotBlank()) return trimmedName
        }
    }
    // Formats month and day without leading zeros, in the device's default time zone, using the
    // current time at each call.
    val date = SimpleDateFormat("M月d日", Locale.CHINA).format(Date())
    // A non-blank category is placed between the date and a fixed suffix; with a null or blank
    // category a different fixed suffix is used.
    return if (!category.isNullOrBlank()) "$date${category}资料" else "${date}学习资料"
}

/**
 * The preset category labels in chip order; the first one is the screen's default selection.
 */
val categories = listOf(
    "\u5b66\u4e60",
    "\u5de5\u4f5c",
    "\u8bc1\u4ef6",
    "\u5176\u4ed6"
)

/**
 * cardWidth plus itemSpacing sets the slot width used for the drag swap threshold and auto-scroll
 * step, so changing either size changes drag behaviour as well.
 */
val cardWidth = 140.dp

val cardHeight = 188.dp

val itemSpacing = 12.dp

/**
 * Semi-transparent black behind the position badge and the remove button, so their white content
 * stays readable over any thumbnail.
 */
val overlayColor = Color(0x73000000)
