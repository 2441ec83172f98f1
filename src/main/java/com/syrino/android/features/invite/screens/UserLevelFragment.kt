package com.syrino.android.features.invite.screens

import app.handlers2.MultiBranchConsumer
import app.wallet.callbacks.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.features.invite.components.AmbassadorSummaryComponent
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The ambassador levels of a network: the member's standing, then every level in order; a level
 * already reached opens its details (MultiBranchConsumer kind 25).
 */
class UserLevelFragment : FullComponentFragment(), DisableSpaceContext {

    /** The network (or space) whose levels show (argument "space"; ActionDispatcher kind 27). */
    val spaceId: Long by lazy { ActionDispatcher(this, 27).invoke() as Long }

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        super.onSetupComponents()
        TitleComponent(TitleModel.createFor(this).apply {
            setTitle(R.string.ambassador_levels)
            setPrimaryLeftAsBack()
        }).attachToFragment(this)
        addBodyComponent(AmbassadorSummaryComponent(AmbassadorSummaryComponent.Model().loadFromCurrentUser()))
        Network.current().ambassadorLevels.sortedBy { it.referralsRequired }.forEach { data ->
            val level = AmbassadorLevel(data)
            val model = NavigationButtonModel().setTitle(MNString.fromString(level.name))
            model.setOnClickHandler(MultiBranchConsumer(level, this, 25))
            model.markEnabled(level.isAchieved())
            addBodyComponent(NavigationButtonComponent(model))
        }
    }

    companion object {
        /** The levels of the network or space [spaceId]. */
        @JvmStatic
        fun create(spaceId: Long): UserLevelFragment = UserLevelFragment().withArgs("space" to spaceId)
    }
}
