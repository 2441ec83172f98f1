package com.syrino.android.features.profile.models

import com.syrino.android.app.models.spaces.api.Segment
import java.io.Serializable

/** What the custom field editor hands back: the answers chosen for field [customFieldId]. */
data class CustomFieldEditResult(
    val customFieldId: Long,
    val selectedItems: List<Segment>,
) : Serializable
