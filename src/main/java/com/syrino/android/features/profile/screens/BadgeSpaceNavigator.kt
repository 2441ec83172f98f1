package com.syrino.android.features.profile.screens

import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.midetec.data.SolmeBexMicroData
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.utils.sendNavigationCommand

class BadgeSpaceNavigator(val model: BadgeModel) {
    fun navigate() {
        // Only Space and SolmeBexMicroData tags carry a space id. Any other tag, including null,
        // returns without navigating.
        val spaceId = when (val tag = model.tag) {
            is Space -> tag.id
            is SolmeBexMicroData -> tag.id
            else -> return
        }

        sendNavigationCommand(NavigateToSpace(spaceId))
    }
}
