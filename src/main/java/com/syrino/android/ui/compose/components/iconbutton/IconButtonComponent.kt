/*
 * Draws round icon buttons. Two public composables map their own models onto one private
 * RoundIconButton, which paints the fill, an interaction overlay, the icon and an optional word
 * beside it. The interactionSource given by the caller is shared by the click handling and by the
 * hover and press readers, so whatever the source reports drives the look. The two fixed sources
 * at the end report a single hover or press forever, for previews.
 */
package com.syrino.android.ui.compose.components.iconbutton

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.ui.views.IconWords
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * A round icon button in [model]'s style and size. While [interactionSource] reports a hover or a
 * press, a light overlay darkens the fill; a disabled button is dimmed and takes no clicks.
 */
@Composable
fun IconButtonComponent(
    model: IconButtonModel,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // Fill and tint come from the model's style; the filled variant below fixes them to theme
    // colours instead.
    RoundIconButton(
        iconRes = model.iconRes,
        description = model.contentDescription.get(),
        buttonSize = model.size.buttonSize,
        iconSize = model.size.iconSize,
        background = model.style.backgroundColor(),
        tint = model.style.iconColor(),
        enabled = model.isEnabled,
        onClick = model.onClick,
        modifier = modifier,
        interactionSource = interactionSource,
    )
}

/** A round button filled with the secondary fill, showing [model]'s icon. */
@Composable
fun FilledIconButtonComponent(
    model: FilledIconButtonModel,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // The fill and tint are fixed theme colours here, whatever the model holds; only the icon,
    // text, size, enabled flag and click come from the model.
    RoundIconButton(
        iconRes = model.iconResId,
        description = model.text.get(),
        buttonSize = model.size.buttonSize,
        iconSize = model.size.iconSize,
        background = MNTheme.colors.fillSecondary,
        tint = MNTheme.colors.icon,
        enabled = model.enabled,
        onClick = model.onClick,
        modifier = modifier,
        interactionSource = interactionSource,
    )
}

/**
 * Shared drawing for both button kinds: a clipped round box at least buttonSize wide and tall, an
 * overlay tinted by interaction state, no ripple, and the icon, with a word beside it when one
 * exists.
 */
@Composable
private fun RoundIconButton(
    iconRes: Int,
    description: String,
    buttonSize: Dp,
    iconSize: Dp,
    background: Color,
    tint: Color,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
    interactionSource: MutableInteractionSource,
) {
    // Both readers watch the same source that clickable feeds, so a real touch or a fixed preview
    // source both change the overlay.
    val hovered by interactionSource.collectIsHoveredAsState()
    val pressed by interactionSource.collectIsPressedAsState()
    // Press wins over hover: when both are reported the overlay is the darker 0.16 alpha, not
    // 0.08.
    val overlay = when {
        pressed -> Color.Black.copy(alpha = 0.16f)
        hovered -> Color.Black.copy(alpha = 0.08f)
        else -> Color.Transparent
    }
    // The icons are plain placeholder shapes: the word (IconWords) beside one tells what it does, on a pill.
    val word = IconWords.of(iconRes)
    // Modifier order matters: clip comes first so both backgrounds stay inside the round shape,
    // the overlay is painted over the fill, and the 0.4 alpha dims the whole button when disabled.
    // CircleShape on a box widened by a word gives rounded ends, a pill.
    Box(
        modifier = modifier
            .defaultMinSize(buttonSize, buttonSize)
            .clip(CircleShape)
            .background(background)
            .background(overlay)
            .clickable(interactionSource = interactionSource, indication = null, enabled = enabled, role = Role.Button, onClick = onClick)
            .semantics { if (description.isNotBlank()) contentDescription = description }
            .alpha(if (enabled) 1f else 0.4f),
        contentAlignment = Alignment.Center,
    ) {
        // A word id of 0 means no word, so the row gets no side padding and stays the bare icon
        // size.
        Row(Modifier.padding(horizontal = if (word != 0) 8.dp else 0.dp), verticalAlignment = Alignment.CenterVertically) {
            // The image carries no description of its own; the Box's semantics above holds it, and
            // only when it is not blank.
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                colorFilter = ColorFilter.tint(tint),
            )
            // The word is drawn in the same tint as the icon.
            if (word != 0) Text(stringResource(word), color = tint, fontSize = 12.sp)
        }
    }
}

/** An interaction source that reports a single [interaction] for as long as it is watched. */
private class FixedInteractionSource(private val interaction: Interaction) : MutableInteractionSource {
    /**
     * The flow emits one interaction and then suspends until its collector is cancelled, so it
     * never completes while watched.
     */
    override val interactions: Flow<Interaction> = flow {
        // A single Enter or Press with no matching Exit or Release leaves the hover or press
        // readers reading true for as long as they collect.
        emit(interaction)
        awaitCancellation()
    }

    /**
     * Interactions sent in, such as the press clickable emits on a tap, are dropped, so the fixed
     * state never changes.
     */
    override suspend fun emit(interaction: Interaction) = Unit

    /**
     * Reports success without recording anything, matching emit above.
     */
    override fun tryEmit(interaction: Interaction): Boolean = true
}

/** Always hovered: previews show a button's hover look with it. */
val hoverInteractionSource: MutableInteractionSource = FixedInteractionSource(HoverInteraction.Enter())

/** Always pressed: previews show a button's pressed look with it. */
val pressInteractionSource: MutableInteractionSource = FixedInteractionSource(PressInteraction.Press(Offset.Zero))
