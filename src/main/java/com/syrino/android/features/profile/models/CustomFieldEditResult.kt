package com.syrino.android.features.profile.models

import java.io.Serializable

/** What the custom field editor hands back: the answers chosen for field [customFieldId]. */
data class CustomFieldEditResult(
    val customFieldId: Long,
    val selectedItems: List<Long>,
) : Serializable
