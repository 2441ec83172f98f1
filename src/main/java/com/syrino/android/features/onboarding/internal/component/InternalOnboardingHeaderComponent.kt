package com.syrino.android.features.onboarding.internal.component

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentInternalOnboardingHeaderBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import ui.bindings.ComponentBindingProvider
import ui.bindings.HeaderTitleSetter

/**
 * The titles on top of an internal onboarding screen (a member already in the network), drawn
 * from [headerModel]: super title, sub title and secondary title; an empty title is hidden.
 */
class InternalOnboardingHeaderComponent(val headerModel: InternalOnboardingHeaderModel = InternalOnboardingHeaderModel()) :
    BaseComponent<InternalOnboardingHeaderComponent, InternalOnboardingHeaderModel>(headerModel) {

    /** The header's views (ComponentBindingProvider kind 0 binds them to this component's view). */
    val binding: ComponentInternalOnboardingHeaderBinding by lazy {
        ComponentBindingProvider(this, 0).invoke() as ComponentInternalOnboardingHeaderBinding
    }

    override fun getLayoutResource(): Int = R.layout.component_internal_onboarding_header

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
    }

    override fun onRenderLayout() {
        binding.superTitle.visibility = if (headerModel.superTitle.isEmpty()) View.GONE else View.VISIBLE
        binding.subTitle.visibility = if (headerModel.subTitle.isEmpty()) View.GONE else View.VISIBLE
        binding.secondaryTitle.visibility = if (headerModel.secondaryTitle.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onPopulateView() {
        HeaderTitleSetter(this, 0).invoke(binding.superTitle)
        HeaderTitleSetter(this, 1).invoke(binding.subTitle)
        HeaderTitleSetter(this, 2).invoke(binding.secondaryTitle)
    }
}

/** The titles of an [InternalOnboardingHeaderComponent]. */
class InternalOnboardingHeaderModel : BaseComponentModel<InternalOnboardingHeaderModel>() {
    var superTitle: String = ""
    var subTitle: String = ""
    var secondaryTitle: String = ""
}
