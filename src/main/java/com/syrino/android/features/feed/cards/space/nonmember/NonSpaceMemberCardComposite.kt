package com.syrino.android.features.feed.cards.space.nonmember

import android.widget.TextView
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.course.screens.LockedContentFragment
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * A feed card promoting a space the member has not joined; its main tap opens the space when it
 * is public, else the screen that explains how to get in.
 */
class NonSpaceMemberCardModel(val space: SolmeBex) : BaseComponentModel<NonSpaceMemberCardModel>() {
    fun handlePrimaryNavigation() {
        if (space.isPublic) FragmentNavigator.navigateToSpace(space)
        else LockedContentFragment.newInstance(space).show()
    }
}

/** Shows a [NonSpaceMemberCardModel]: the space's name and member count. */
class NonSpaceMemberCardComposite(model: NonSpaceMemberCardModel) :
    BaseCompositeComponent<NonSpaceMemberCardComposite, NonSpaceMemberCardModel>(model) {
    private var nameView: TextView? = null
    private var countView: TextView? = null

    override fun onSetupComponents() {
        nameView = TextView(viewContext).also { componentContainer.addView(it) }
        countView = TextView(viewContext).also { componentContainer.addView(it) }
        componentContainer.setOnClickListener { model.handlePrimaryNavigation() }
    }

    override fun onPopulateView() {
        nameView?.text = model.space.name
        countView?.text = model.space.buildMemberCountText().toString()
    }
}
