/*
 * Renders the signature details screen for one package with Jetpack Compose, driven by a
 * SignatureViewModel whose uiState flow decides what is shown. SignatureScreen asks the view model
 * to load when the package name changes, then picks one body: a spinner, an error view with retry,
 * an empty view, or SignatureContent. SignatureContent shows only a notice when more than one
 * signer exists; otherwise it stacks a verdict card, date and algorithm metrics, fingerprints with
 * a user-chosen separator and letter case, and certificate fields. Every copy tap goes through a
 * single actionCallback to the view model's copyToClipboard, and the snackbar shows any non-blank
 * uiState.message.
 */
package signature.ui

import app.inspector.model.SignatureInfo
import app.theme.AppColors
import app.theme.pill
import app.theme.topBarWindowInsets
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.dalvovio.feature.signature.ui.SignatureViewModel

const val emptyFlags: Int = 0

/**
 * These top-level colours are read from AppColors once, when the file's top-level properties are
 * initialized, so every composable here shares the same captured values; SegmentedOptions is the
 * one place that reads AppColors.cardColor directly at composition time.
 */
val bgColor = AppColors.topBarColor
val cardColor = AppColors.cardColor
val borderColor = AppColors.borderColor
val fieldBackgroundColor = AppColors.fieldBackgroundColor
val valueTextColor = AppColors.valueTextColor
val accentColor = AppColors.accentColor
val secondaryTextColor = AppColors.secondaryTextColor
val successColor = AppColors.successColor
val errorColor = AppColors.errorColor
val primaryTextColor = AppColors.boldTextColor
val tertiaryTextColor = AppColors.onSurfaceColor

@Composable
fun SignatureScreen(
    packageName: String = "",
    onBack: () -> Unit,
    viewModel: SignatureViewModel = hiltViewModel(),
) {
    // collectAsState turns the view model's state flow into Compose state, so each new emission
    // recomposes the screen and every branch below reads the same snapshot.
    val uiState by viewModel.uiState.collectAsState()
    // The Android context is captured here because the copy lambda passed down needs it to reach
    // the clipboard, and composition locals can't be read inside a plain callback.
    val context = LocalContext.current
    // remember keeps one SnackbarHostState across recompositions; without it, a snackbar in
    // progress would lose its host when uiState changes.
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on packageName, so the load runs on first composition and again only when the caller
    // passes a different package, not on every recomposition.
    LaunchedEffect(packageName) {
        viewModel.load(packageName)
    }

    // The effect restarts only when copySucceeded or message changes, so the same message arriving
    // twice with the same flag does not show a second snackbar; a blank or null message shows
    // nothing.
    LaunchedEffect(uiState.copySucceeded, uiState.message) {
        val message = uiState.message
        if (!message.isNullOrBlank()) {
            // showSnackbar suspends until the snackbar is dismissed, and if a key changes before
            // then the coroutine is cancelled and the new message is shown instead.
            snackbarHostState.showSnackbar(message)
        }
    }

    Scaffold(
        topBar = {
            SignatureTopBar(uiState.packageName, onBack, viewModel::refresh)
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = bgColor,
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // Copying signatureInfo and error into local vals lets the null checks below
            // smart-cast them, so error is passed on as a non-null String and info as a non-null
            // SignatureInfo.
            val info = uiState.signatureInfo
            val error = uiState.error
            // Order matters: loading wins over a stale error or stale data, and an error wins over
            // a missing info, so the empty view appears only when loading has finished with
            // neither an error nor a result.
            when {
                uiState.isLoading -> LoadingState()
                error != null -> SignatureErrorState(error, viewModel::refresh)
                info == null -> EmptySignatureState()
                else -> SignatureContent(
                    packageName = uiState.packageName,
                    info = info,
                    isValid = uiState.isValid,
                    actionCallback = { value, label -> viewModel.copyToClipboard(context, value, label) },
                )
            }
        }
    }
}

/**
 * TopAppBar is marked experimental in Material 3, so the opt-in is needed to call it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SignatureTopBar(
    packageName: String,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
) {
    TopAppBar(
        title = {
            Text(packageName)
        },
        navigationIcon = {
            IconButton(onClick = onBack) {
                // The second argument is the content description that accessibility services read
                // for the icon-only button.
                Icon(Icons.Default.ArrowBack, "返回")
            }
        },
        actions = {
            IconButton(onClick = onRefresh) {
                Icon(Icons.Default.Refresh, "刷新")
            }
        },
        windowInsets = topBarWindowInsets(),
        colors = TopAppBarDefaults.topAppBarColors(containerColor = bgColor)
    )
}

@Composable
fun SignatureContent(packageName: String, info: SignatureInfo, isValid: Boolean, actionCallback: (String, String) -> Unit) {
    // With more than one signer, the early return skips the hero card, metrics, hashes and
    // certificate card, so only the first certificate's data is never presented as if it covered
    // all signers.
    if (info.signerCount > 1) {
        MultiSignatureNotice(packageName, info.signerCount, actionCallback)
        return
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // The clock is read during composition, so daysLeft is recomputed whenever this content
        // recomposes and is not updated while the screen is idle.
        val now = System.currentTimeMillis()
        // Whole days are derived by integer division of the milliseconds left by 86,400,000, which
        // truncates toward zero: 36 hours left gives 1, 12 hours gives 0, and an already passed
        // validUntil gives zero or a negative count.
        val daysLeft = (info.validUntil - now) / (24 * 60 * 60 * 1000)
        SignatureHeroCard(
            packageName = packageName,
            isValid = isValid,
            daysLeft = daysLeft,
            actionCallback = actionCallback,
        )
        // Sections render top to bottom in call order: metrics, then fingerprints, then
        // certificate fields.
        SignatureMetrics(info)
        HashCard(info, actionCallback)
        CertificateCard(info, actionCallback)
        // The trailing spacer adds room below the last card at the end of the scroll.
        Spacer(Modifier.height(10.dp))
    }
}

@Composable
fun MultiSignatureNotice(packageName: String, signerCount: Int, actionCallback: (String, String) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Card(
            colors = CardDefaults.cardColors(containerColor = cardColor),
            shape = RoundedCornerShape(24.dp),
            border = BorderStroke(1.dp, borderColor),
        ) {
            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A tinted circle holds the info icon; the semi-transparent fill and the solid
                    // tint are separate colour literals, so changing one doesn't change the other.
                    Box(
                        modifier = Modifier
                            .size(34.dp)
                            .clip(CircleShape)
                            .background(Color(0x330A84FF)),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(Icons.Default.Info, null, tint = Color(0xFF0A84FF), modifier = Modifier.size(18.dp))
                    }
                    Spacer(Modifier.width(10.dp))
                    Text(
                        "多签名应用",
                        color = primaryTextColor,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                // The count is interpolated into the notice so the user sees how many signer
                // certificates the package has.
                Text(
                    "该应用包含 $signerCount 组签名证书。当前页面只展示有明确依据的主签名信息，避免把第一组证书误当作全部签名结果。",
                    color = secondaryTextColor,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }

        Card(
            colors = CardDefaults.cardColors(containerColor = cardColor),
            shape = RoundedCornerShape(18.dp),
            border = BorderStroke(1.dp, borderColor),
        ) {
            // Even in multi-signer mode the package name stays copyable through the same callback
            // as everywhere else.
            HashItem(
                label = "包名",
                value = packageName,
                actionCallback = actionCallback,
            )
        }
    }
}

@Composable
fun SignatureHeroCard(
    packageName: String,
    isValid: Boolean,
    daysLeft: Long,
    actionCallback: (String, String) -> Unit,
) {
    Card(
        colors = CardDefaults.cardColors(containerColor = cardColor),
        shape = RoundedCornerShape(24.dp),
        border = BorderStroke(1.dp, borderColor),
    ) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The badge background, icon, tint and the status tag below all switch on isValid
                // alone; daysLeft only affects the subtitle text.
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(CircleShape)
                        .background(if (isValid) Color(0x3334C759) else Color(0x33FF3B30)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        if (isValid) Icons.Default.CheckCircle else Icons.Default.Warning,
                        null,
                        tint = if (isValid) Color(0xFF34C759) else Color(0xFFFF3B30),
                        modifier = Modifier.size(22.dp),
                    )
                }
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Text(
                        "签名验证",
                        color = primaryTextColor,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(Modifier.height(3.dp))
                    // The cases are checked in order: an invalid certificate always shows the
                    // expired text whatever daysLeft is; otherwise 30 or fewer days (including 0)
                    // shows the countdown, e.g. daysLeft 30 gives the warning and 31 gives the
                    // plain valid text.
                    Text(
                        when {
                            !isValid -> "证书已过期"
                            daysLeft <= 30 -> "证书将在 ${daysLeft} 天后过期"
                            else -> "基本信息有效"
                        },
                        color = secondaryTextColor,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // The tag's text and colour pair come from the same isValid flag as the icon, so
                // the badge and the tag can't disagree.
                StatusTag(
                    text = if (isValid) "有效" else "过期",
                    bg = if (isValid) Color(0xFFEAFBEF) else Color(0xFFFFEFEE),
                    fg = if (isValid) Color(0xFF34C759) else Color(0xFFE2231A),
                )
            }

            HorizontalDivider(thickness = 0.5.dp, color = borderColor)

            HashItem(
                label = "包名",
                value = packageName,
                actionCallback = actionCallback,
            )
        }
    }
}

@Composable
fun SignatureMetrics(info: SignatureInfo) {
    // The label names the strongest digest that is present, checked in order SHA-256, SHA-1, then
    // MD5; if all three are blank it still shows MD5, e.g. blank sha256 with a non-blank sha1
    // gives SHA-1.
    val algorithm = if (info.sha256.isNotBlank()) "SHA-256" else if (info.sha1.isNotBlank()) "SHA-1" else "MD5"

    val items = listOf(
        "算法" to algorithm,
        "生效" to formatDate(info.validFrom),
        "到期" to formatDate(info.validUntil),
    )
    // fontScale is the user's system text-size multiplier; 1f is the default size.
    val fontScale = LocalDensity.current.fontScale
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = cardColor),
        border = BorderStroke(1.dp, borderColor),
        shape = RoundedCornerShape(18.dp),
    ) {
        // Enlarged fonts stack the metrics instead of placing them side by side
        if (fontScale > 1f) {
            // With three items lastIndex is 2, so dividers follow the first two rows only and the
            // last row has no trailing line.
            items.forEachIndexed { index, (label, value) ->
                MetricRow(label, value, showDivider = index < items.lastIndex)
            }
        } else {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                items.forEachIndexed { index, (label, value) ->
                    MetricCell(label, value, Modifier.weight(1f))
                    // A divider goes between neighbouring cells only, giving two dividers for
                    // three cells.
                    if (index < items.lastIndex) {
                        MetricDivider()
                    }
                }
            }
        }
    }
}

@Composable
fun MetricCell(label: String, value: String, modifier: Modifier) {
    // The caller's modifier, which carries the weight from the Row scope, is applied first and
    // padding is added on top, so the weight still decides the cell's share of the row.
    Column(
        modifier = modifier.padding(horizontal = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            label,
            color = tertiaryTextColor,
            style = MaterialTheme.typography.labelMedium,
        )
        Spacer(Modifier.height(6.dp))
        // softWrap false with maxLines 1 keeps each value on one line; text wider than the cell is
        // not wrapped onto a second line.
        Text(
            value,
            color = valueTextColor,
            fontWeight = FontWeight.SemiBold,
            softWrap = false,
            maxLines = 1,
            style = MaterialTheme.typography.titleSmall,
        )
    }
}

@Composable
fun MetricDivider() {
    // A fixed 1 dp by 42 dp bar is used as the vertical separator, so it doesn't stretch with the
    // row's height.
    Box(
        modifier = Modifier
            .width(1.dp)
            .height(42.dp)
            .background(borderColor)
    )
}

@Composable
fun MetricRow(label: String, value: String, showDivider: Boolean) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) pushes the value to the right edge, with the label taking the remaining
            // width.
            Text(
                label,
                modifier = Modifier.weight(1f),
                color = tertiaryTextColor,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                value,
                color = valueTextColor,
                fontWeight = FontWeight.SemiBold,
                softWrap = false,
                maxLines = 1,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        if (showDivider) {
            // padding comes before background in the chain, so the 1 dp line is drawn only after a
            // 14 dp inset from the start, in line with the row text.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .padding(start = 14.dp)
                    .background(borderColor)
            )
        }
    }
}

@Composable
fun HashCard(info: SignatureInfo, actionCallback: (String, String) -> Unit) {
    // rememberSaveable keeps the chosen separator across recomposition and configuration changes
    // such as rotation; it starts as NONE.
    var sep by rememberSaveable { mutableStateOf(SigHashSeparator.NONE) }
    // Letter case is saved the same way and starts as UPPER; both choices are local to this card
    // and are not sent to the view model.
    var lc by rememberSaveable { mutableStateOf(SigHashCase.UPPER) }
    // The combined label of both choices is appended to each copy toast, so the message names the
    // format that was copied.
    val formatLabel = "${sep.label}·${lc.label}"

    SectionCard("指纹摘要") {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Options at the top
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFF9FAFC), RoundedCornerShape(12.dp))
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Text(
                        "分隔符号:",
                        modifier = Modifier.widthIn(min = 52.dp),
                        color = tertiaryTextColor,
                        style = MaterialTheme.typography.labelLarge,
                        textAlign = TextAlign.End,
                    )
                    // The enum's entries list supplies the options in declaration order; picking
                    // one writes sep, which recomposes the card and reformats every hash below.
                    SegmentedOptions(
                        SigHashSeparator.entries,
                        sep,
                        { it.label },
                        { sep = it })
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Text(
                        "大小写:",
                        modifier = Modifier.widthIn(min = 52.dp),
                        color = tertiaryTextColor,
                        style = MaterialTheme.typography.labelLarge,
                        textAlign = TextAlign.End,
                    )
                    // Same control for letter case; changing lc reformats all hashes at once,
                    // since each join call reads the current lc.
                    SegmentedOptions(
                        SigHashCase.entries,
                        lc,
                        { it.label },
                        { lc = it })
                }
            }

            // MD5 first, then SHA-1, then SHA-256
            if (info.md5.isNotEmpty()) {
                // A hash is shown only when its string is non-empty; the displayed and copied
                // value is the output of sep.join with the current case, not the raw stored
                // string.
                HashItem(
                    "MD5",
                    sep.join(info.md5, lc),
                    actionCallback,
                    "MD5 $formatLabel"
                )
            }
            if (info.sha1.isNotEmpty()) {
                HashItem(
                    "SHA-1",
                    sep.join(info.sha1, lc),
                    actionCallback,
                    "SHA-1 $formatLabel"
                )
            }
            if (info.sha256.isNotEmpty()) {
                HashItem(
                    "SHA-256",
                    sep.join(info.sha256, lc),
                    actionCallback,
                    "SHA-256 $formatLabel"
                )
            }

            // 备案公钥（仅 RSA 才展示模数十进制，其他算法给出说明）
            FilingPublicKeyItem(info, actionCallback)
        }
    }
}

@Composable
fun FilingPublicKeyItem(info: SignatureInfo, actionCallback: (String, String) -> Unit) {
    val algo = info.publicKeyAlgorithm
    // The algorithm check ignores case, so "rsa" and "RSA" both match, and a blank modulus falls
    // through to the note even when the algorithm is RSA.
    if (algo.equals("RSA", ignoreCase = true) && info.publicKeyModulus.isNotBlank()) {
        Column {
            // The modulus is passed through as stored, with no separator or case formatting,
            // unlike the hashes above.
            HashItem(
                label = "备案公钥（RSA 模数十进制）",
                value = info.publicKeyModulus,
                actionCallback = actionCallback,
            )
            Text(
                "用于 App 备案填写。RSA 公钥由指数和模数组成，备案平台通常要求填写十进制模数。",
                modifier = Modifier.padding(horizontal = 2.dp),
                color = tertiaryTextColor,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    } else {
        Column {
            Text(
                "备案公钥（RSA 模数十进制）",
                color = tertiaryTextColor,
                style = MaterialTheme.typography.labelLarge,
            )
            Spacer(Modifier.height(4.dp))
            // A blank algorithm name is replaced by a fixed "non-RSA" phrase, so the sentence
            // never shows an empty gap; an RSA key with a blank modulus still names RSA here.
            Text(
                "该证书为 ${algo.ifBlank { "非 RSA" }}，无法提供十进制模数。",
                color = tertiaryTextColor,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

@Composable
fun <T : Enum<T>> SegmentedOptions(
    options: List<T>,
    selected: T,
    labelProvider: (T) -> String,
    onSelect: (T) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xFFEFF2F7))
            .padding(3.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        // Selection is decided by equality with selected, so exactly one segment is highlighted
        // when selected is one of the options.
        for (option in options) {
            val isSelected = option == selected
            // Modifier order matters: the shadow is applied before the clip so it is not cut off,
            // and clickable comes after clip and background so the ripple stays inside the rounded
            // shape, while the vertical padding sits inside the tap area.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .then(
                        if (isSelected) Modifier.shadow(1.5.dp, RoundedCornerShape(9.dp)) else Modifier
                    )
                    .clip(RoundedCornerShape(9.dp))
                    .background(if (isSelected) AppColors.cardColor else Color.Transparent)
                    .clickable { onSelect(option) }
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The text styling follows the same isSelected flag as the background, so the
                // chosen segment also reads as bolder and darker.
                Text(
                    labelProvider(option),
                    color = if (isSelected) valueTextColor else tertiaryTextColor,
                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Medium,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }
    }
}

@Composable
fun CertificateCard(info: SignatureInfo, actionCallback: (String, String) -> Unit) {
    SectionCard("证书信息") {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // InfoRow hides the copy button for blank values and shows "-" instead, so missing
            // certificate fields are visible but can't be copied.
            InfoRow("颁发者", info.issuer, actionCallback)
            InfoRow("签名主体", info.subject, actionCallback)
            // The serial number appears twice, in hexadecimal and in decimal form, and each is
            // copied separately.
            InfoRow("序列号（十六进制）", info.serialNumber, actionCallback)
            InfoRow("序列号（十进制）", info.serialNumberDecimal, actionCallback)
            InfoRow("签名算法", info.signatureAlgorithm, actionCallback)
        }
    }
}

@Composable
fun SectionCard(title: String, content: @Composable () -> Unit) {
    // Shared card frame: the title is always drawn first and the caller's content follows in the
    // same 10 dp spaced column.
    Card(
        colors = CardDefaults.cardColors(containerColor = cardColor),
        shape = RoundedCornerShape(22.dp),
        border = BorderStroke(1.dp, borderColor),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                title,
                color = primaryTextColor,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
            )
            // The slot is called inside the Column, so anything it emits is laid out under the
            // title with the column's spacing.
            content()
        }
    }
}

@Composable
fun StatusTag(text: String, bg: Color, fg: Color) {
    // Delegates to the shared pill so status tags match pills drawn elsewhere in the app.
    pill(text, bg, fg)
}

@Composable
fun InfoRow(
    label: String,
    value: String,
    actionCallback: ((String, String) -> Unit)?,
    monospace: Boolean = false,
) {
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                label,
                modifier = Modifier.weight(1f),
                color = tertiaryTextColor,
                style = MaterialTheme.typography.labelLarge,
            )
            // The copy button appears only when a callback exists and the value is non-blank; the
            // toast text is the fixed prefix followed by the row label.
            if (actionCallback != null && value.isNotBlank()) {
                IconButton(
                    onClick = { actionCallback(value, "已复制$label") },
                    modifier = Modifier.size(28.dp),
                ) {
                    Icon(Icons.Default.ContentCopy, "复制$label", tint = tertiaryTextColor, modifier = Modifier.size(16.dp))
                }
            }
        }
        Spacer(Modifier.height(4.dp))
        // Blank values are shown as "-" for display only; the copy lambda above still uses the
        // real value.
        Text(
            value.ifBlank { "-" },
            color = primaryTextColor,
            style = MaterialTheme.typography.bodyMedium.copy(
                fontFamily = if (monospace) FontFamily.Monospace else null
            ),
        )
    }
}

@Composable
fun HashItem(
    label: String,
    value: String,
    actionCallback: (String, String) -> Unit,
    labelForToast: String = label
) {
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                label,
                modifier = Modifier.weight(1f),
                color = tertiaryTextColor,
                style = MaterialTheme.typography.labelLarge,
            )
            // Unlike InfoRow, the copy button is always shown, even when the value is empty.
            IconButton(
                onClick = { actionCallback(value, "已复制${labelForToast}") },
                modifier = Modifier.size(28.dp),
            ) {
                Icon(Icons.Default.ContentCopy, "复制$label", tint = tertiaryTextColor, modifier = Modifier.size(16.dp))
            }
        }
        Spacer(Modifier.height(4.dp))
        // The whole value card is also clickable and sends the same value and toast text as the
        // icon, so either tap copies.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { actionCallback(value, "已复制${labelForToast}") },
            shape = RoundedCornerShape(18.dp),
            colors = CardDefaults.cardColors(containerColor = fieldBackgroundColor),
        ) {
            Text(
                value,
                modifier = Modifier.padding(12.dp),
                color = primaryTextColor,
                style = MaterialTheme.typography.bodyMedium.copy(fontFamily = FontFamily.Monospace),
            )
        }
    }
}

@Composable
fun LoadingState() {
    // A full-size Row with centred arrangement and alignment places the single spinner in the
    // middle of the Scaffold body.
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircularProgressIndicator()
    }
}

@Composable
fun SignatureErrorState(message: String, onRetry: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            Icons.Default.Error,
            null,
            modifier = Modifier.size(52.dp),
            tint = MaterialTheme.colorScheme.error,
        )
        Spacer(Modifier.height(12.dp))
        Text(
            "加载签名信息失败",
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(8.dp))
        // The view model's error string is shown as given, below the fixed failure title.
        Text(
            message,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(16.dp))
        // The retry card calls the same refresh as the top bar's refresh button.
        Card(
            modifier = Modifier.clickable(onClick = onRetry),
            shape = RoundedCornerShape(18.dp),
            colors = CardDefaults.cardColors(containerColor = fieldBackgroundColor),
        ) {
            Text(
                "重试",
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                color = primaryTextColor,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}

@Composable
fun EmptySignatureState() {
    // Shown only when loading has finished with no error and no signature info.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(Icons.Default.Warning, null, modifier = Modifier.size(52.dp), tint = tertiaryTextColor)
        Spacer(Modifier.height(12.dp))
        Text(
            "没有可用的签名信息",
            color = primaryTextColor,
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            "请确认应用包名有效，或稍后重新尝试。",
            color = tertiaryTextColor,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

fun formatDateTime(timestamp: Long): String {
    // Zero or negative timestamps count as missing and return "-" before any formatting is tried.
    if (timestamp <= 0L) return "-"
    // A new SimpleDateFormat is built on each call because that class isn't thread-safe; any
    // exception while formatting becomes "-" through runCatching.
    return runCatching {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(timestamp))
    }.getOrDefault("-")
}

fun formatDate(timestamp: Long): String {
    // Same guard as formatDateTime: for example 0L gives "-", while a positive epoch-millisecond
    // value is formatted in the device's default locale and time zone as year-month-day.
    if (timestamp <= 0L) return "-"
    return runCatching {
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(timestamp))
    }.getOrDefault("-")
}
