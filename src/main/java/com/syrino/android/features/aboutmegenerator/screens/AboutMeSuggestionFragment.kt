package com.syrino.android.features.aboutmegenerator.screens

import android.view.View
import app.dispatch3.CallbackDispatcher
import app.handlers.ViewActionConsumer
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The About Me assistant's questions: one text field per question (its key as the field's data
 * tag) and a button, enabled once every field is filled, that sends the answers
 * (app.dispatch3.SaveAnswersTask) and hands the suggested text back to the screen that opened it.
 */
class AboutMeSuggestionFragment : FullComponentFragment() {

    /** The questions this screen asks, from its arguments. */
    val aboutMeQuestions: AboutMeQuestions by lazy { getArgumentSafe(ARG_QUESTIONS, AboutMeQuestions()) }

    /** One field per question, in the questions' order. */
    val editComponents: MutableList<EditComponent> = mutableListOf()

    /** The button that sends the answers. */
    val buttonComponent: ButtonComponent = ButtonComponent(
        ButtonModel().setButtonText(R.string.about_me_suggestion_button).markEnabled(false)
    )

    /** A save is under way (repeated taps are dropped). */
    var isSubmitting: Boolean = false

    /** The same flag as [isSubmitting], as the error path resets it. */
    var isRequestInProgress: Boolean
        get() = isSubmitting
        set(value) {
            isSubmitting = value
        }

    /** The screen's view. */
    val rootView: View get() = requireView()

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        TitleComponent(TitleModel.createFor(this).apply {
            setTitle(R.string.about_me_suggestion_title)
            setPrimaryLeftAsBack()
        }).attachToFragment(this)
        addBodyComponent(TextComponent.create(R.string.about_me_suggestion_intro, TextStyle.TEXT_STYLE_3_REGULAR))
        editComponents.clear()
        for (question in aboutMeQuestions.questions) {
            addBodyComponent(TextComponent.create(question.text, TextStyle.TEXT_STYLE_3_BOLD))
            val model = EditModel()
                .setHintText(MNString.fromString(question.placeholder))
                .setInputText(aboutMeQuestions.answers[question.key])
                .setTextChangeHandler(CallbackDispatcher(this, 0))
            model.dataTag = question.key
            editComponents.add(addBodyComponent(EditComponent(model)))
        }
        buttonComponent.model.setOnClickHandler(ViewActionConsumer(this, 6))
        addFooterComponent(buttonComponent)
        // The button's state follows the fields already filled.
        CallbackDispatcher(this, 0).accept(null, null)
        withBodyMarginsRes(R.dimen.pixel_16dp)
    }

    companion object {
        private const val ARG_QUESTIONS = "questions"

        /** The screen asking [questions]. */
        @JvmStatic
        fun create(questions: AboutMeQuestions): AboutMeSuggestionFragment =
            AboutMeSuggestionFragment().withArgs(ARG_QUESTIONS to questions)
    }
}
