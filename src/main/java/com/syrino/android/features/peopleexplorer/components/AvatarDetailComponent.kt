package com.syrino.android.features.peopleexplorer.components

import android.view.View
import app.pelnorel.MemberClickListener
import app.ui.callbacks.ViewBindingFactory
import app.ui.listeners.SwitchClickListener
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.R
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The card under the people explorer that details the picked member (name and what they share
 * with the current member), which opens their profile, with Chat and View profile buttons, or
 * offers the invite link when the invite placeholder is picked.
 */
class AvatarDetailComponent(model: AvatarDetailModel = AvatarDetailModel()) :
    BaseComponent<AvatarDetailComponent, AvatarDetailModel>(model) {

    private var binding: ComponentAvatarDetailBinding? = null

    override fun getLayoutResource(): Int = R.layout.component_avatar_detail

    override fun onInitializeLayout(view: View) {
        binding = ViewBindingFactory(this, 0).invoke() as ComponentAvatarDetailBinding
        // A tap on the picked member's detail opens their profile (the invite placeholder's opens none).
        model.setOnClickHandler(MNConsumer { it.avatarClickAnalyticsEventModel?.logEvent(); MemberClickListener(it.avatar, MemberClickListener.SHOW_INVITE).onClick(view) })
        // Chat opens the pair chat with the member (MemberClickListener's other targets), as a profile's Chat does; View profile opens the profile.
        view.findViewById<View>(R.id.chat_button).setOnClickListener { model.primaryButtonClickAnalyticsEventModel?.logEvent(); MemberClickListener(model.avatar, 3).onClick(it) }
        view.findViewById<View>(R.id.view_profile_button).setOnClickListener { model.secondaryButtonClickAnalyticsEventModel?.logEvent(); MemberClickListener(model.avatar, MemberClickListener.SHOW_PEOPLE).onClick(it) }
        // The invite button (the placeholder's) shares the space's referral link.
        binding?.inviteButton?.setIcon(R.drawable.add_user_24)
        binding?.inviteButton?.setText(R.string.ambassador_invite_members_to_join)
        binding?.inviteButton?.setOnClickListener(SwitchClickListener(binding!!, this, 13))
    }

    override fun onRenderLayout() {
        binding?.inviteButton?.visibility = if (model.isInvitePlaceholder) View.VISIBLE else View.GONE
        binding?.root?.findViewById<View>(R.id.member_buttons)?.visibility = if (model.isInvitePlaceholder) View.GONE else View.VISIBLE
        // Chat only with another member who can chat with the current one, as on a profile.
        binding?.root?.findViewById<View>(R.id.chat_button)?.visibility =
            if (!model.avatar.isCurrentUser && User.current().isPrivateChatEnabled(model.avatar)) View.VISIBLE else View.GONE
    }

    override fun onPopulateView() {
        val view = binding ?: return
        val member = model.avatar
        view.avatarDescription.text = if (model.isInvitePlaceholder) ""
        else member.similaritiesText.ifEmpty { listOf(member.firstName, member.lastName).filter { it.isNotBlank() }.joinToString(" ") }
    }
}
