package com.syrino.android.features.onboarding.external.component

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The titles on top of an onboarding screen: a small super title, the title and a secondary title. */
class ExternalOnboardingHeaderModel : BaseComponentModel<ExternalOnboardingHeaderModel>() {
    var superTitle: MNString = MNString.EMPTY
    var title: MNString = MNString.EMPTY
    var secondaryTitle: MNString = MNString.EMPTY

    /** The title under the super title (the same as [title]). */
    var subTitle: MNString
        get() = title
        set(value) { title = value }

    /** Shows "[position] / [total]" as the secondary title (e.g. the question being answered). */
    fun formatSecondaryTitleAsFraction(position: Int, total: Int): ExternalOnboardingHeaderModel = apply {
        secondaryTitle = MNString.fromString("$position / $total")
    }
}
