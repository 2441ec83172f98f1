package app.lambdas

import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderComponent
import com.syrino.android.ui.views.CustomTextView

// Sets the header title picked by caseIndex on the view: 0 = super title, 1 = subtitle, otherwise secondary title
class HeaderTitleSetter(
    @JvmField val component: ExternalOnboardingHeaderComponent,
    @JvmField val caseIndex: Int,
) : (CustomTextView) -> Unit {
    override fun invoke(view: CustomTextView) {
        // Any caseIndex other than 0 or 1, negatives included, sets the secondary title. The view
        // is overwritten on every call.
        view.setText(when (caseIndex) {
            0 -> component.headerModel.superTitle
            1 -> component.headerModel.subTitle
            else -> component.headerModel.secondaryTitle
        })
    }
}
