package com.syrino.android.ui.compose.components.button

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable

/**
 * A button's label, optional leading icon and click handler; while [isLoading] it shows a spinner
 * and takes no clicks. Callers name the label text, textValue or label and the icon iconResource
 * or icon; onClick comes last so that it can be a trailing lambda.
 */
@Immutable
class SimpleButtonModel(
    text: String = "",
    @DrawableRes iconResource: Int? = null,
    val isLoading: Boolean = false,
    val isEnabled: Boolean = true,
    textValue: String = text,
    label: String = textValue,
    @DrawableRes icon: Int? = iconResource,
    val onClick: () -> Unit = {},
) {
    val text: String = label
    @DrawableRes
    val iconResource: Int? = icon
}
