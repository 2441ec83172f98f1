package com.syrino.android.features.onboarding.external

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Gravity
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.ExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * An onboarding screen built from components. Its [strategy] creates it and its [viewModel]
 * ([onSetupViewModel], when the fragment is created); [onCreateComponents] runs once the
 * components of [onSetupComponents] are on screen.
 */
abstract class BaseExternalOnboardingComponentFragment<M : BaseExternalOnboardingComponentFragmentModel> :
    FullComponentFragment(), SubscriptionHandler {

    private var boundStrategy: ExternalStrategy? = null
    private var boundScreen: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE

    /** The strategy that showed this screen (the running one when none was bound). */
    val strategy: ExternalStrategy
        get() = boundStrategy ?: ExternalOnboarding.navigator.currentStrategy
            ?: throw IllegalStateException("No onboarding strategy runs")

    lateinit var viewModel: M
        private set

    /** Binds this screen to [strategy] as its [screen]; done by the strategy before showing it. */
    fun bindStrategy(strategy: ExternalStrategy, screen: ExternalOnboardingScreen) {
        boundStrategy = strategy
        boundScreen = screen
    }

    /** The screen's model, usually `strategy.createViewModel(this, <screen>)`. */
    abstract fun onSetupViewModel(): M

    open fun onCreateComponents(inflater: LayoutInflater, savedInstanceState: Bundle?) {}

    override fun onSetupComponents() {}

    /** The dark background that a screen's white title (TEXT_STYLE_3_WHITE_BOLD) is drawn for. */
    protected fun setDarkBackground() = setBackgroundColorRes(R.color.grey_1 ifDarkLight R.color.semantic_placeholder)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = onSetupViewModel()
        if (boundScreen == ExternalOnboardingScreen.NONE) boundScreen = viewModel.screen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCreateComponents(LayoutInflater.from(view.context), savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        strategy.onScreenShown(boundScreen)
    }
}
