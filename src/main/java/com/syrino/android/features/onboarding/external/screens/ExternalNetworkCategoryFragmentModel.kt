package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Network creation: the categories that describe the new network (those of the registration).
 * Next reads "Skip" until one is picked; it hides the keyboard and goes on.
 */
class ExternalNetworkCategoryFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    /** The registration's categories, picked or not (the list is shared with the registration). */
    val categories: ArrayList<SelectableCategory> get() = ExternalOnboarding.networkRegistration.categories

    init {
        footerModel?.apply {
            if (categories.none { it.isSelected }) setNextButtonAsSkip()
            onNextClicked = MNAction {
                AppUtil.hideKeyboard()
                goForward()
            }
            onBackClicked = MNAction { goBack() }
        }
    }

    /** The Next button follows the picks: "Next" with at least one, "Skip" with none. */
    fun onSelectionChanged() {
        val footer = footerModel ?: return
        if (categories.any { it.isSelected }) footer.setNextButtonAsNext() else footer.setNextButtonAsSkip()
        footer.markDirty()
    }
}
