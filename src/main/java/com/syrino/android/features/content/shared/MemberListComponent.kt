package com.syrino.android.features.content.shared

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.databinding.ComponentMemberListItemBinding
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A member row (res/layout/component_member_list_item.xml): avatar, name and subtitle, and a
 * "more" button that expands the row's details. Tapping the row runs the model's click handler,
 * or opens the member's profile when the model has none. Expanding calls [onExpandedListener]
 * (lists use it to keep one row expanded).
 */
class MemberListComponent(model: MemberListModel = MemberListModel()) :
    BaseComponent<MemberListComponent, MemberListModel>(model) {

    private var binding: ComponentMemberListItemBinding? = null

    /** Runs when the member taps "more" on a collapsed row. */
    var onExpandedListener: (() -> Unit)? = null

    override fun getLayoutResource(): Int = R.layout.component_member_list_item

    override fun onInitializeLayout(view: View) {
        val views = ComponentMemberListItemBinding.bind(view)
        binding = views
        views.memberExpandButton.setOnClickListener {
            if (!model.isExpanded) {
                model.isExpanded = true
                onExpandedListener?.invoke()
            } else {
                model.isExpanded = false
            }
            renderAndPopulate()
        }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        val views = binding ?: return
        val member = model.member
        views.memberAvatar.setImageUrl(member.avatarUrl)
        views.memberName.text = member.fullName
        val subtitle = model.subtitle.get(viewContext)
        views.memberSubtitle.text = subtitle.ifEmpty { member.miniBio }
        views.memberDetails.text = member.location
        views.memberDetails.visibility = if (model.isExpanded) View.VISIBLE else View.GONE
    }

    override fun performClick() {
        if (model.hasClickHandler()) {
            super.performClick()
        } else if (model.member.id > 0L && !isLocked) {
            FragmentNavigator.showFragment(ProfileFragment.createForUser(model.member.id))
        }
    }

    /**
     * Redraws the row's actions after the member's flags changed (a private chat toggled, helper
     * 18): the row is drawn again from its model when it is on screen.
     */
    fun updateActionShelf() {
        if (hasView()) onPopulateView()
    }

    companion object {
        /** A row over [view], an inflated component_member_list_item. */
        @JvmStatic
        fun fromView(view: View): MemberListComponent = MemberListComponent().bindView(view)
    }
}
