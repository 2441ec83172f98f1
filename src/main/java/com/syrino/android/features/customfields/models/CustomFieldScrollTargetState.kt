package com.syrino.android.features.customfields.models

import java.io.Serializable

/** How a custom field the edit screen scrolled to is shown. */
sealed class CustomFieldScrollTargetState : Serializable {
    /** Field [customFieldId] is highlighted for a moment after the scroll. */
    data class HIGHLIGHTED(val customFieldId: Long) : CustomFieldScrollTargetState()
}
