package com.syrino.android.features.onboarding.external.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.lambdas.HeaderTitleSetter
import com.syrino.android.R
import com.syrino.android.databinding.ComponentExternalOnboardingHeaderBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The titles on top of an onboarding screen, drawn from [headerModel]: super title, title and
 * secondary title. It redraws whenever
 * the header model calls markDirty.
 */
open class ExternalOnboardingHeaderComponent(val headerModel: ExternalOnboardingHeaderModel) :
    BaseComponent<ExternalOnboardingHeaderComponent, ExternalOnboardingHeaderComponent.State>(State()) {

    /** This component's own view state (the titles live in [headerModel]). */
    class State : BaseComponentModel<State>()

    lateinit var binding: ComponentExternalOnboardingHeaderBinding
        private set

    override fun getLayoutResource(): Int = R.layout.component_external_onboarding_header

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        binding = ComponentExternalOnboardingHeaderBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun onInitializeLayout(view: View) {
        headerModel.handler = this
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        HeaderTitleSetter(this, 0).invoke(binding.superTitle)
        HeaderTitleSetter(this, 1).invoke(binding.title)
        HeaderTitleSetter(this, 2).invoke(binding.secondaryTitle)
    }
}
