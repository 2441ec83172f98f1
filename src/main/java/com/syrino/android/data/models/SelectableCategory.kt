package com.syrino.android.data.models

import java.io.Serializable

/** A category a creator may pick, with its (editable) text and whether it is picked. */
class SelectableCategory(var value: String) : Serializable {
    var isSelected: Boolean = value.isNotBlank()
}
