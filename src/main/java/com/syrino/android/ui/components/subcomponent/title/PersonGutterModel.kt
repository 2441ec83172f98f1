/*
 * Holds a member's thin data and an avatar update tracking mode, PRESENCE_ONLY unless given.
 * createItem makes the PersonGutterItem that draws it.
 */
package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar

/** A member's avatar and name as a title. */
open class PersonGutterModel(
    var person: PersonThinData,
    var trackingMode: Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.PRESENCE_ONLY,
) : BaseGutterModel<PersonGutterModel>() {
    override fun createItem() = PersonGutterItem(this)
}
