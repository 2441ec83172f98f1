package com.syrino.android.app.models.spaces.api

import com.syrino.android.features.customfields.constants.CustomFieldResponseType

/** A member segment, or a custom answer to a custom field that the member typed in. */
interface Segment : NonOwnableSpace {
    /** True for a segment made on the device that the server does not know yet. */
    val isCustom: Boolean
    val customFieldResponseType: CustomFieldResponseType?
}
