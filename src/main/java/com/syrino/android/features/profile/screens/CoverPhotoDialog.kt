package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.dialogs.compose.SmallDialog

/**
 * The cover photo picker: "Edit cover photo" over a row of bundled backgrounds, a photo library
 * choice and cancel. The chosen background or picked photo reaches [onSelect] as a uri string.
 */
@Suppress("UNCHECKED_CAST")
internal fun createSmallDialog(onSelect: (String?) -> Unit): SmallDialog {
    val content = SmallDialogContent(onSelect as (DialogSelectionAction) -> Unit)
    return SmallDialog(MNString.fromStringRes(R.string.edit_cover_photo)) { content(this) }
}

/** Java's name for [createSmallDialog] (the dialog's preview builds it). */
@JvmName("_access\$createSmallDialog")
fun accessCreateSmallDialog(onSelect: (String?) -> Any?): SmallDialog = createSmallDialog { onSelect(it) }

/** Shows the cover photo picker; the choice reaches [onSelect]. */
fun showCoverPhotoDialog(onSelect: (String?) -> Unit) {
    createSmallDialog(onSelect).show()
}
