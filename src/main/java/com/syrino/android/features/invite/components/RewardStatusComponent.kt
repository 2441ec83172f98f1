package com.syrino.android.features.invite.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The member's ambassador reward status: level name, referrals made and a bar towards the next
 * level. Tapping it runs the model's click handler (the reward history).
 */
class RewardStatusComponent(model: RewardStatusModel) :
    BaseComponent<RewardStatusComponent, RewardStatusModel>(model) {

    private lateinit var levelView: TextView
    private lateinit var countView: TextView
    private lateinit var progressView: ProgressBar

    override fun getLayoutResource(): Int = R.layout.component_reward_status

    override fun onInitializeLayout(view: View) {
        levelView = view.findViewById(R.id.reward_status_level)
        countView = view.findViewById(R.id.reward_status_count)
        progressView = view.findViewById(R.id.reward_status_progress)
    }

    override fun onRenderLayout() {
        val size = model.size ?: return
        val params = rootView.layoutParams ?: ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.width = size.get(viewContext)
        rootView.layoutParams = params
    }

    override fun onPopulateView() {
        levelView.text = model.levelName.get(viewContext)
        countView.text = viewContext.resources.getQuantityString(
            R.plurals.ambassador_referral_count, model.referralCount, model.referralCount
        )
        progressView.progress = model.progressPercent
    }

    /** Makes the view from [inflater] (used by lists). */
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?): View = createView(inflater, parent)
}
