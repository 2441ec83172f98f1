package com.syrino.android.ui.compose.components.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.syrino.android.R

/**
 * A pill-shaped button with [model]'s label and icon in [style]. While loading, a spinner takes the
 * place of the icon and clicks are ignored; a disabled button is dimmed.
 */
@Composable
fun SimpleButtonComponent(
    model: SimpleButtonModel,
    style: SimpleButtonStyle = SimplePrimaryButtonStyle(),
    modifier: Modifier = Modifier,
) {
    val size = style.size
    val contentColor = style.contentColor()
    val clickable = model.isEnabled && !model.isLoading
    Row(
        modifier = modifier
            .height(size.height)
            .defaultMinSize(minWidth = size.height)
            .clip(CircleShape)
            .background(style.backgroundColor(), CircleShape)
            .border(BorderStroke(1.dp, style.borderColor()), CircleShape)
            .clickable(enabled = clickable, role = Role.Button, onClick = model.onClick)
            .alpha(if (model.isEnabled) 1f else 0.4f)
            .padding(horizontal = size.horizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(size.horizontalPadding / 2, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (model.isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(size.iconSize), color = contentColor, strokeWidth = 2.dp)
        } else {
            model.iconResource?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.size(size.iconSize),
                    colorFilter = ColorFilter.tint(contentColor),
                )
            }
        }
        BasicText(text = model.text, style = size.textStyle.style.copy(color = contentColor), maxLines = 1)
    }
}

/** Preview: the three styles at [size], with an icon and while loading. */
@Composable
fun PreviewSimpleButtonComponent(size: SimpleButtonSize) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SimpleButtonComponent(SimpleButtonModel("Primary"), SimplePrimaryButtonStyle(size))
        SimpleButtonComponent(SimpleButtonModel("Secondary", R.drawable.placeholder), SimpleSecondaryButtonStyle(size))
        SimpleButtonComponent(SimpleButtonModel("Tertiary", isLoading = true), SimpleTertiaryButtonStyle(size))
        Box { SimpleButtonComponent(SimpleButtonModel("Disabled", isEnabled = false), SimplePrimaryButtonStyle(size)) }
    }
}
