package com.syrino.android.features.settings.fragments

import app.handlers.ProgressButtonAction
import app.handlers.ViewActionConsumer
import app.handlers2.PopToRootAction
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.SwitchComponent
import com.syrino.android.ui.components.SwitchModel

/**
 * The settings of one space the member belongs to: whether its notifications reach the member
 * (saved on the server as the switch flips) and leaving the space (after a confirmation; then back
 * to the network's root).
 */
class SpaceManagementFragment : BaseSettingsFragment<SpaceManagementFragment>() {

    /** The space managed here, from the arguments. */
    fun getSpace(): SolmeBex = getArgumentSafe(ARGUMENT_SPACE, SolmeBex.EMPTY)

    /** The same space as [getSpace]. */
    fun getManagedSpace(): SolmeBex = getSpace()

    /** The same space as [getSpace], read as a property. */
    val managedSpace: SolmeBex
        @JvmName("managedSpaceValue") get() = getSpace()

    override fun onSetupComponents() {
        super.onSetupComponents()
        val space = getSpace()
        setTitle(space.name)

        addSection(R.string.notifications)
        val switchModel = SwitchModel()
            .setTitle(MNString.fromStringRes(R.string.space_notifications))
            .setToggled(!User.current().guard.notificationDisabledSpaceIds.contains(space.id))
        // ProgressButtonAction's last branch saves the switch for this screen's space.
        switchModel.onToggleHandler = ProgressButtonAction(switchModel, this, SAVE_NOTIFICATIONS)
        addBodyComponent(SwitchComponent(switchModel).withDefaultHorizontalMargins())

        addSpacer()
        // ViewActionConsumer kind 28 asks for confirmation, then leaves the space.
        addSimpleButton(true, R.string.leave, ViewActionConsumer(this, 28))
    }

    /** Goes back to the network's root screen (once the member left the space). */
    suspend fun popToRoot() {
        PopToRootAction(this)()
    }

    companion object {
        const val ARGUMENT_SPACE = "space"

        /** ProgressButtonAction's kind for the notification switch (its default branch). */
        private const val SAVE_NOTIFICATIONS = 29

        /** The settings screen of [space]. */
        @JvmStatic
        fun create(space: SolmeBex): SpaceManagementFragment = SpaceManagementFragment().withArgs(ARGUMENT_SPACE to space)
    }
}
