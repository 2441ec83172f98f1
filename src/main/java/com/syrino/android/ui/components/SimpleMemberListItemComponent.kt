/*
 * Inflates the member row layout and installs a default click handler on first setup, but only
 * when the model has none. It colours the name on each render and copies the avatar URL and full
 * name from memberData on each populate.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSimpleMemberListItemBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.DispatchingConsumer

/**
 * A member row: avatar and full name (res/layout/component_simple_member_list_item). Without a
 * click handler of its own, a tap opens the member's profile.
 */
open class SimpleMemberListItemComponent(model: SimpleMemberListItemModel) :
    BaseComponent<SimpleMemberListItemComponent, SimpleMemberListItemModel>(model) {

    /**
     * This is a getter, so each use of binding runs the lookup again and casts its result to the
     * generated binding of component_simple_member_list_item.
     */
    private val binding get() = app.ui.bindings.WellaToComposable(this, 11).invoke() as ComponentSimpleMemberListItemBinding

    override fun getLayoutResource(): Int = R.layout.component_simple_member_list_item

    override fun onInitializeLayout(view: View) {
        // The check keeps a handler the caller set before layout, so the default one goes in only
        // when none exists.
        if (!model.hasClickHandler()) model.setOnClickHandler { DispatchingConsumer(model, 7).accept(it) }
    }

    override fun onRenderLayout() {
        binding.name.setTextColor(viewContext.getColor(R.color.text_primary))
    }

    override fun onPopulateView() {
        val member = model.memberData
        binding.avatar.setAvatarUrl(member.avatarUrl)
        binding.name.text = member.fullName
    }
}
