package com.syrino.android.ui.dialogs.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.profile.screens.ProfileActionConsumer
import com.syrino.android.presenters.utils.ExternalServiceHelper

/**
 * What the body of a Compose [SmallDialog] writes through: choice rows, the gutter buttons at the
 * bottom, closing the dialog and picking a photo from the library for it.
 */
class SmallDialogScope(val dialog: SmallDialog) {

    /** Closes the dialog. */
    fun dismiss() {
        dialog.dismiss()
    }

    /**
     * Opens the photo library; a picked image of an allowed size reaches [onPicked] as its uri
     * string (an oversized or unreadable one ends in an error dialog instead).
     */
    @Suppress("UNCHECKED_CAST")
    fun loadPhotoFromLibrary(onPicked: (String) -> Unit) {
        ExternalServiceHelper.openMediaGallery(
            arrayOf("image/*"),
            dialog,
            ProfileActionConsumer(this, onPicked, 0) as MNConsumer<MNOptional<com.syrino.android.features.media.data.LocalFileInfo>>,
        )
    }

    /** A choice row: a tap runs [action], then closes the dialog when [dismissOnClick]. */
    @Composable
    fun Action(title: MNString, action: () -> Unit, dismissOnClick: Boolean = true) {
        Text(
            title.get(dialog.viewContext),
            modifier = Modifier.fillMaxWidth()
                .clickable {
                    action()
                    if (dismissOnClick) dismiss()
                }
                .padding(vertical = MNTheme.spaces.spacing150),
            color = MNTheme.colors.textPrimary,
            style = MNTheme.newTypography.bodyLarge.style,
        )
    }

    /**
     * The buttons at the bottom, right-aligned: [title] and, when given, [secondTitle] drawn in
     * [secondGutterStyle]. A tap runs the button's action, then closes the dialog.
     */
    @Composable
    fun GutterActions(
        title: MNString,
        gutterAction: () -> Unit,
        secondTitle: MNString? = null,
        secondGutterAction: () -> Unit = {},
        secondGutterStyle: SecondGutterStyle = SecondGutterStyle.DEFAULT,
    ) {
        val context = dialog.viewContext
        Row(
            Modifier.fillMaxWidth().padding(top = MNTheme.spaces.spacing100),
            horizontalArrangement = Arrangement.End,
        ) {
            TextButton(onClick = { gutterAction(); dismiss() }) {
                Text(title.get(context), color = MNTheme.colors.theme.buttonColor, style = MNTheme.newTypography.bodyBold.style)
            }
            if (secondTitle != null) {
                val onClick = { secondGutterAction(); dismiss() }
                when (secondGutterStyle) {
                    SecondGutterStyle.FILLED -> Button(
                        onClick = onClick,
                        shape = RoundedCornerShape(MNTheme.radii.large),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MNTheme.colors.theme.buttonColor,
                            contentColor = MNTheme.colors.theme.onButtonColor,
                        ),
                    ) { Text(secondTitle.get(context), style = MNTheme.newTypography.bodyBold.style) }
                    SecondGutterStyle.DESTRUCTIVE -> TextButton(onClick = onClick) {
                        Text(secondTitle.get(context), color = Color(0xFFD32F2F), style = MNTheme.newTypography.bodyBold.style)
                    }
                    SecondGutterStyle.DEFAULT -> TextButton(onClick = onClick) {
                        Text(secondTitle.get(context), color = MNTheme.colors.theme.buttonColor, style = MNTheme.newTypography.bodyBold.style)
                    }
                }
            }
        }
    }
}
