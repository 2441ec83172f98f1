package com.syrino.android.features.onboarding.external.data

import com.syrino.android.data.models.SelectableCategory
import java.io.Serializable

/** The network a member is creating during onboarding: its name, its categories and, once made, its id. */
class ExternalNetworkRegistration : Serializable {
    var name: String = ""

    /** The categories offered to the creator (from the onboarding data); the picked ones are selected. */
    val categories: ArrayList<SelectableCategory> = ArrayList()

    /** The id of the network once created; 0 before. */
    var createdNetworkId: Long = 0L

    val isComplete: Boolean get() = name.isNotBlank()
}
