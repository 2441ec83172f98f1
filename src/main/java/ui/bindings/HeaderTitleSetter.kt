package ui.bindings

import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderComponent
import com.syrino.android.ui.views.CustomTextView

/**
 * Sets one of the header component's titles on the view.
 * kind=0 → superTitle, kind=1 → subTitle, kind=else → secondaryTitle.
 */
class HeaderTitleSetter(
    val headerComponent : InternalOnboardingHeaderComponent,
    val kind            : Int
) : (CustomTextView) -> Unit {

    /**
     * Any kind other than 0 or 1, negatives included, sets secondaryTitle. Titles are read from
     * headerModel at each call, not at construction.
     */
    override fun invoke(view: CustomTextView) {
        when (kind) {
            0    -> view.text = headerComponent.headerModel.superTitle
            1    -> view.text = headerComponent.headerModel.subTitle
            else -> view.text = headerComponent.headerModel.secondaryTitle
        }
    }
}
