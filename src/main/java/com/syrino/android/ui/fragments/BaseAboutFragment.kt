package com.syrino.android.ui.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.features.chat.fragments.FragmentActionConsumer
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import timber.log.Timber
import ui.bindings.ComponentBindingProvider

/**
 * The base of a space's About screens: a header with the space's picture, name and description
 * ([header]) and, for a private space the member is not in, a "request to join" button; the
 * screen's own cards follow ([onSetupAboutComponents]).
 */
abstract class BaseAboutFragment : BaseInfoFragment<BaseAboutFragment>() {

    /** The space described, from the arguments. */
    open val space: Space
        get() = getArgumentSafe<Space>(ARGUMENT_SPACE, SolmeBex.EMPTY)

    /** The picture over the header's title (the space's picture by default). */
    open val headerImageUrl: String
        get() = space.avatarURL

    /** The header, once the screen is set up. */
    var header: DynamicTitleHeaderComponent? = null
        private set

    /** The "request to join" button, when offered. */
    var requestInviteButton: LegacyButtonComponent? = null
        private set

    override fun onSetupComponents() {
        super.onSetupComponents()
        header = addHeroComponent(ComponentBindingProvider(this, 18).invoke() as DynamicTitleHeaderComponent)
        val ownable = space as? OwnableSpace
        if (ownable != null && ownable.isPrivate && !ownable.isMember) addRequestInviteButton(ownable)
        onSetupAboutComponents()
    }

    /** Adds the screen's own cards under the header. */
    open fun onSetupAboutComponents() {}

    private fun addRequestInviteButton(space: OwnableSpace) {
        val pending = (space as? SolmeBex)?.hasPendingInviteRequest == true
        requestInviteButton = addBodyComponent(LegacyButtonComponent(LegacyButtonModel()).apply {
            model.setTitle(if (pending) R.string.about_invite_requested else R.string.about_request_invite)
            model.setThemeContext(space)
            if (pending) model.markDisabled()
            model.setOnClickHandler { requestInvite(it, space) }
            setStyle(ButtonStyle.FILL_SPACE)
            withTopMarginRes(R.dimen.pixel_12dp)
        })
    }

    /** Asks to join [space]; [button] spins meanwhile. The answer goes to [onInviteRequestSent]. */
    fun requestInvite(button: LegacyButtonModel, space: OwnableSpace) {
        if (button.isBusy) return
        button.markBusy()
        NetworkPresenter.requestSpaceInvite(this, space.id, FragmentActionConsumer(button, space, 4, this),
            MNConsumer<CommandError> { error ->
                Timber.w("Could not request to join space %d: %s", space.id, error.message)
                button.markIdle()
                ToastUtil.showError(error)
            })
    }

    /** The request to join was sent: the member is told and the button says so. */
    open fun onInviteRequestSent() {
        ToastUtil.showSuccess(MNString.fromStringRes(R.string.about_invite_request_sent_toast, space.name))
        requestInviteButton?.model?.let {
            it.setTitle(R.string.about_invite_requested)
            it.markDisabled()
            it.markDirty()
        }
    }

    companion object {
        const val ARGUMENT_SPACE = "space"
    }
}
