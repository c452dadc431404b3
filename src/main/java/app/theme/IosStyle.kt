/*
 * Holds the shared building blocks of the iOS-style screens: spacing constants, the top bar
 * insets, four button styles, a pill label, a bordered card, a section header and a skeleton bar.
 * All four buttons use a 14dp rounded shape. Their labels are drawn by IosPrimaryButtonContent or
 * IosSecondaryButtonContent, which are invoked inside the Button's content lambda. Apart from
 * white labels, every colour comes from AppColors.
 */
package app.theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Shared spacing of the iOS-style screens. */
object Dimens {
    /**
     * horizontalPadding and screenPadding are both 16dp, and cardPadding and spacingMedium are
     * both 12dp. Because they are separate names, one can change without the others.
     */
    val horizontalPadding = 16.dp
    val screenPadding = 16.dp
    val cardPadding = 12.dp
    val spacingMedium = 12.dp
}

/** Top app bars sit below the status bar only; the navigation bar is left to the content. */
@Composable
fun topBarWindowInsets(): WindowInsets = WindowInsets.statusBars

/** Filled accent button with a semibold label. */
@Composable
fun primaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The label stays white when disabled, and only the container changes to accentDisabled, so
    // the fill alone shows the disabled state.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = AppColors.accent,
            contentColor = Color.White,
            disabledContainerColor = AppColors.accentDisabled,
            disabledContentColor = Color.White,
        ),
    ) {
        // The content object is created with the label text and invoked in the Button's content
        // scope. iosButton draws its label the same way.
        with(IosPrimaryButtonContent(text)) { invoke() }
    }
}

/** Tinted button; its label colour follows enabled. */
@Composable
fun secondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Only the container colours are set here. The label colour is left to
    // IosSecondaryButtonContent, which receives enabled to choose it.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = AppColors.accentSoft,
            disabledContainerColor = AppColors.disabledContainer,
        ),
    ) {
        with(IosSecondaryButtonContent(text, enabled)) { invoke() }
    }
}

/** Confirm button of the action dialog: accent, or danger red when destructive. */
@Composable
fun iosButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    destructive: Boolean = false,
    color: Color = AppColors.accent,
) {
    // There is no enabled parameter, so this button is always clickable. destructive overrides
    // color: destructive = true with a custom color still draws AppColors.danger.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (destructive) AppColors.danger else color,
            contentColor = Color.White,
        ),
    ) {
        with(IosPrimaryButtonContent(label)) { invoke() }
    }
}

/** Cancel button of the action dialog. */
@Composable
fun iosSecondaryButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(containerColor = AppColors.secondaryBackground),
    ) {
        // enabled is passed as true because this button has no disabled state.
        with(IosSecondaryButtonContent(label, true)) { invoke() }
    }
}

/** Small rounded label: text in foreground on a background capsule. */
@Composable
fun pill(
    text: String,
    background: Color,
    foreground: Color,
    modifier: Modifier = Modifier,
) {
    // RoundedCornerShape(50) rounds by 50 percent of the shorter side, giving a full capsule at
    // any height. The padding comes after background, so the coloured area extends 9dp and 3dp
    // around the text. maxLines = 1 keeps the label on one line.
    Text(
        text = text,
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(background)
            .padding(horizontal = 9.dp, vertical = 3.dp),
        color = foreground,
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.Medium,
        maxLines = 1,
    )
}

/** White rounded card with a hairline border; children stack in iosCardContent. */
@Composable
fun card(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The caller's modifier comes first and fillMaxWidth is added after it, so each card spans its
    // parent's width.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        color = AppColors.card,
        border = BorderStroke(1.dp, AppColors.cardBorder),
    ) {
        iosCardContent(content)
    }
}

/**
 * The same as card with the default modifier.
 */
@Composable
fun IosCard(content: @Composable ColumnScope.() -> Unit) = card(content = content)

/** Grey section title above a card, with an optional text action at the end. */
@Composable
fun sectionHeader(
    title: String,
    modifier: Modifier = Modifier,
    action: String? = null,
    onAction: (() -> Unit)? = null,
) {
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all the free width, which pushes the action button to the end
        // of the row.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = AppColors.textSecondary,
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.SemiBold,
        )
        // The action is drawn only when both its label and its handler are given; with just one of
        // them, nothing is shown.
        if (action != null && onAction != null) {
            TextButton(onClick = onAction) {
                Text(action, color = AppColors.accent, style = MaterialTheme.typography.labelLarge)
            }
        }
    }
}

/** Placeholder bar shown while a value loads; the caller's modifier sets its size. */
@Composable
fun skeletonLine(modifier: Modifier, color: Color = AppColors.surfaceMuted) {
    // The box has no content, so its size comes only from the caller's modifier. The clip rounds
    // its corners by 6dp before the fill is drawn.
    Box(modifier = modifier.clip(RoundedCornerShape(6.dp)).background(color))
}
