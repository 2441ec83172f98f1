package com.syrino.android.features.invite.components

import android.view.View
import android.widget.TextView
import app.wallet.callbacks.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentAmbassadorSummaryBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The member's standing as an ambassador: the level reached and the next level with the referrals
 * it needs.
 */
class AmbassadorSummaryComponent(model: Model = Model()) :
    BaseComponent<AmbassadorSummaryComponent, AmbassadorSummaryComponent.Model>(model) {

    /** The level reached ("" for none) and the next level ("" when none remains). */
    class Model : BaseComponentModel<Model>() {
        var levelName: String = ""
        var nextLevelName: String = ""
        var nextLevelReferrals: Int = 0

        /** Takes the current member's levels in the current network. */
        fun loadFromCurrentUser(): Model = apply {
            val user = User.current()
            levelName = Network.current().ambassadorLevels.firstOrNull { it.id == user.guard.ambassadorLevelId }?.name.orEmpty()
            val next = user.nextAmbassadorLevel
            nextLevelName = next.name
            nextLevelReferrals = next.referralsRequired
        }
    }

    /** The card's views (ActionDispatcher kind 17 binds them to this component's view). */
    val binding: ComponentAmbassadorSummaryBinding by lazy { ActionDispatcher(this, 17).invoke() as ComponentAmbassadorSummaryBinding }

    override fun getLayoutResource(): Int = R.layout.component_ambassador_summary

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
    }

    override fun onRenderLayout() {
        progressView().visibility = if (model.nextLevelName.isBlank()) View.GONE else View.VISIBLE
    }

    override fun onPopulateView() {
        levelView().text = model.levelName.ifBlank { viewContext.getString(R.string.ambassador_no_level) }
        progressView().text = viewContext.getString(R.string.ambassador_next_level_template, model.nextLevelName, model.nextLevelReferrals)
    }

    private fun levelView(): TextView = binding.root.findViewById(R.id.ambassador_summary_level)

    private fun progressView(): TextView = binding.root.findViewById(R.id.ambassador_summary_progress)
}
