package com.syrino.android.features.invite.screens

import app.dispatch4.CallbackDispatcher
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The welcome shown to a new member who joined through someone's invitation: who invited them,
 * and a button to greet the inviter (a chat when private chat allows it, else the inviter's
 * profile; CallbackDispatcher kind 23).
 */
class WelcomeFragment : FullComponentFragment(), DisableSpaceContext {

    /** The member who invited the current member. */
    val inviter: PersonThinData
        get() = User.current().guard.referredByUser ?: PersonThinData()

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        super.onSetupComponents()
        val inviter = inviter
        val name = inviter.fullName.ifBlank { inviter.name }
        addBodyComponent(TextComponent(TextModel().setText(resolveString(R.string.welcome_invitee_title, Network.current().name))
            .setStyle(TextStyle.TEXT_STYLE_TITLE_LARGE)))
            .withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.pixel_24dp)
        addBodyComponent(LinkComponent(LinkModel().setTitle(resolveString(R.string.welcome_invitee_message, name)).setLeftAvatarUrl(inviter.avatarUrl)))
            .withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.pixel_16dp)
        val hello = LegacyButtonComponent(LegacyButtonModel().setTitle(R.string.welcome_invitee_say_hello))
        hello.model.setOnClickHandler(CallbackDispatcher(this, 23))
        addFooterComponent(hello).withDefaultHorizontalMargins()
        val close = LegacyButtonComponent(LegacyButtonModel().setTitle(R.string.welcome_invitee_close))
        // CommentThreadEntry kind 2 records the dismissal, then goes back.
        close.model.setOnClickHandler(app.dispatch5.CommentThreadEntry(2))
        addFooterComponent(close).withDefaultHorizontalMargins()
    }

    companion object {
        @JvmStatic
        fun create(): WelcomeFragment = WelcomeFragment()
    }
}
