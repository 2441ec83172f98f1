/*
 * Builds the screening questions screen in two stages. The title and an empty progress line are
 * added at once. The question boxes and Submit are added only after the model has the questions,
 * either already held or fetched. The progress line then takes the header's "question n / total"
 * text. A fetch error shows as a dialog and leaves only the title and progress line.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalScreeningQuestionsComposite
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.utils.DialogUtil

/** The screening questions (see [ExternalScreeningQuestionsFragmentModel]); shown once they are fetched. */
class ExternalScreeningQuestionsFragment : BaseExternalOnboardingComponentFragment<ExternalScreeningQuestionsFragmentModel>() {

    /**
     * Stays empty until the questions arrive, then is filled from the header's secondary title.
     */
    private val progressTextModel = TextModel()

    override fun onSetupViewModel(): ExternalScreeningQuestionsFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.SCREENING_QUESTIONS) as ExternalScreeningQuestionsFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        setDarkBackground()
        addBodyComponent(TextComponent.create(R.string.screening_questions_title, TextStyle.TEXT_STYLE_3_WHITE_BOLD).withBottomMarginRes(R.dimen.pixel_8dp))
        progressTextModel.setStyle(TextStyle.FOOTNOTE)
        addBodyComponent(TextComponent(progressTextModel).withBottomMarginRes(R.dimen.pixel_16dp))
        // If the questions are already held, this callback runs synchronously inside
        // onSetupComponents, so everything is added in the same pass. Otherwise it runs later,
        // when the fetch returns.
        viewModel.loadQuestions(MNAction {
            // If the questions are still null, the screen gets no boxes and no Submit.
            val questions = viewModel.questionsModel ?: return@MNAction
            // With no header or no secondary title, the text keeps its current value, so the line
            // stays empty.
            progressTextModel.text = viewModel.headerModel?.secondaryTitle ?: progressTextModel.text
            progressTextModel.markDirty()
            addBodyComponent(ExternalScreeningQuestionsComposite(questions).withBottomMarginRes(R.dimen.pixel_16dp))
            addBodyComponent(ButtonComponent(viewModel.submitButton))
        }, MNConsumer<CommandError> { DialogUtil.showError(it) })
    }
}
