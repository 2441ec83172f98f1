/*
 * Draws a social sign-in button from its model's label, icon and busy flag, and passes taps to the
 * model's click. onCreateView sets binding, so it must run before onPopulateView reads it; isBusy
 * both dims the button here and makes the model ignore clicks.
 */
package com.syrino.android.features.onboarding.external.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSocialSigninButtonBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A "Continue with Google/Facebook/LinkedIn" button drawn from [buttonModel]; a tap runs its click. */
class ExternalSocialSignInButtonComponent(val buttonModel: ExternalSocialSignInButtonModel) :
    BaseComponent<ExternalSocialSignInButtonComponent, ExternalSocialSignInButtonComponent.State>(State()) {

    /** This component's own view state (the button's state lives in [buttonModel]). */
    class State : BaseComponentModel<State>()

    lateinit var binding: ComponentSocialSigninButtonBinding
        private set

    override fun getLayoutResource(): Int = R.layout.component_social_signin_button

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        binding = ComponentSocialSigninButtonBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        // A tap is dropped while the component is locked, and the model drops it again while busy,
        // so onClickHandler runs only when both checks pass.
        view.setOnClickListener { if (!isLocked) buttonModel.click() }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        binding.socialText.text = buttonModel.buttonText.get(viewContext)
        // An iconResId of 0 leaves the icon view as the layout set it.
        if (buttonModel.iconResId != 0) binding.socialIcon.setImageResource(buttonModel.iconResId)
        // Each populate sets the alpha from isBusy, so a button that stops being busy returns to
        // full opacity.
        binding.root.alpha = if (buttonModel.isBusy) 0.5f else 1f
    }
}
