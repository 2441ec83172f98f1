package com.syrino.android.features.onboarding.external.component

import android.view.View
import app.lambdas.DispatchFunction0
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSignedInAsBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** "Signed in as <e-mail>" under a membership screen; a tap hands [signedInAsModel] to its handler. */
class ExternalSignedInAsComponent(val signedInAsModel: ExternalSignedInAsModel) :
    BaseComponent<ExternalSignedInAsComponent, ExternalSignedInAsComponent.State>(State()) {

    /** This component's own view state (the line's content is in [signedInAsModel]). */
    class State : BaseComponentModel<State>()

    /** The line's views (DispatchFunction0 kind 2 binds them to this component's view). */
    val binding: ComponentSignedInAsBinding by lazy { DispatchFunction0(this, 2).invoke() as ComponentSignedInAsBinding }

    override fun getLayoutResource(): Int = R.layout.component_signed_in_as

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        view.setOnClickListener { signedInAsModel.click() }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        binding.signedInAsText.text = viewContext.getString(R.string.signed_in_as_template, signedInAsModel.email)
    }
}
