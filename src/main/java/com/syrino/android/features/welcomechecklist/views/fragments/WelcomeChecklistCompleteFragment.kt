package com.syrino.android.features.welcomechecklist.views.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Shown when the member has done every item of the welcome checklist: a congratulation and a
 * button that closes the screen and runs the "dismiss" action it was opened with.
 */
class WelcomeChecklistCompleteFragment : FullComponentFragment() {

    /** What runs when the screen is closed: the "dismiss" argument, else nothing. */
    val finishAction: Lazy<MNAction> = lazy { getArgumentSafe<MNAction>("dismiss", RxUtil.getEmptyAction()) }

    /** It shows in the full-screen popup, above whatever screen the ticked item opened. */
    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(TextComponent.create(R.string.welcome_checklist_complete_title_fix13, TextStyle.TEXT_STYLE_2_BOLD).withDefaultHorizontalMargins())
        addBodyComponent(TextComponent.create(R.string.welcome_checklist_complete_body_fix13, TextStyle.TEXT_STYLE_4_REGULAR).withDefaultHorizontalMargins())
        val done = ButtonModel().setButtonText(R.string.welcome_checklist_complete_done_fix13)
        done.setOnClickHandler { finish(); app.binding.CallbackDispatcher(this@WelcomeChecklistCompleteFragment, 5).accept(null) } // runs finishAction
        addFooterComponent(ButtonComponent(done).withDefaultHorizontalMargins())
    }

    companion object {
        /** The screen; [dismiss] runs when it is closed. */
        @JvmStatic
        fun create(dismiss: MNAction?): WelcomeChecklistCompleteFragment =
            WelcomeChecklistCompleteFragment().withArgs("dismiss" to dismiss)
    }
}
