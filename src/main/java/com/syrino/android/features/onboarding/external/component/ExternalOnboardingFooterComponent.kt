/*
 * Draws the footer of an onboarding screen from a shared ExternalOnboardingFooterModel and
 * forwards its button clicks back to that model. onCreateView inflates the binding,
 * onInitializeLayout wires the buttons and subscribes a redraw to the model, and onPopulateView
 * copies the model's flags onto the views. Each markDirty on the model re-runs renderAndPopulate
 * while the view exists, and destroy ends that subscription. Signaler's methods call the model's
 * click methods, which themselves skip disabled or busy buttons.
 */
package com.syrino.android.features.onboarding.external.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.lambdas.FooterClickListener
import com.syrino.android.R
import com.syrino.android.databinding.ComponentExternalOnboardingFooterBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The footer under an onboarding screen: Back, Next (or Skip, or a spinner text while busy) and an
 * optional action button above them. It draws [footerModel] and redraws whenever the footer model
 * calls [ExternalOnboardingFooterModel.markDirty]; its buttons signal through [signaler].
 */
open class ExternalOnboardingFooterComponent(val footerModel: ExternalOnboardingFooterModel) :
    BaseComponent<ExternalOnboardingFooterComponent, ExternalOnboardingFooterComponent.State>(State()) {

    /** This component's own view state (the footer's state lives in [footerModel]). */
    class State : BaseComponentModel<State>()

    /** Passes the footer's button clicks to [footerModel]. */
    inner class Signaler {
        fun signalBackButtonClicked() = footerModel.clickBack()
        fun signalNextButtonClicked() = footerModel.clickNext()
        fun signalActionButtonClicked() = footerModel.clickAction()
    }

    @JvmField
    val signaler = Signaler()

    lateinit var binding: ComponentExternalOnboardingFooterBinding
        private set

    /**
     * markDirty can run when this component has no view, and the check skips the redraw then.
     */
    private val redraw = Runnable { if (isViewAvailable()) renderAndPopulate() }

    override fun getLayoutResource(): Int = R.layout.component_external_onboarding_footer

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        binding = ComponentExternalOnboardingFooterBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        binding.backButton.setOnClickListener(FooterClickListener(this, 0))
        binding.actionButton.setOnClickListener(FooterClickListener(this, 1))
        binding.nextButton.setOnClickListener(FooterClickListener(this, 2))
        // The listener is added here and removed in destroy, so the model keeps a reference to
        // this component only in between.
        footerModel.addChangeListener(redraw)
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        val context = viewContext
        binding.backButton.visibility = if (footerModel.backButtonShown) View.VISIBLE else View.INVISIBLE
        binding.nextButton.text = context.getString(
            when {
                // Busy outranks Skip: with both flags set, the button reads "please wait".
                footerModel.isNextButtonBusy -> R.string.onboarding_please_wait
                footerModel.isNextButtonAsSkip -> R.string.onboarding_skip
                else -> R.string.onboarding_next
            }
        )
        // Example: enabled true and busy true gives a disabled button at half opacity, matching
        // clickNext, which also ignores that case.
        binding.nextButton.isEnabled = footerModel.nextButtonEnabled && !footerModel.isNextButtonBusy
        binding.nextButton.alpha = if (binding.nextButton.isEnabled) 1f else 0.5f
        // GONE rather than INVISIBLE, so the hidden action row takes no space.
        binding.actionButtonLayout.visibility = if (footerModel.isActionButtonShowingRetry) View.VISIBLE else View.GONE
        binding.actionButton.text = footerModel.actionButtonText.get(context)
        binding.actionButton.isEnabled = !footerModel.isActionButtonBusy
    }

    override fun destroy() {
        // Removing the listener first stops later markDirty calls from reaching a destroyed
        // component.
        footerModel.removeChangeListener(redraw)
        super.destroy()
    }
}
