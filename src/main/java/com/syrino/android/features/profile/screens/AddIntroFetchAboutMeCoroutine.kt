package com.syrino.android.features.profile.screens

import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.ui.views.ButtonView

/**
 * Orchestrates fetching about-me questions via the use case and delivering
 * the result to the fragment via the callback action.
 */
internal suspend fun AddIntroFragment.fetchAddIntroAboutMe(
    getAboutMeQuestionsUseCase: GetAboutMeQuestionsImpl,
    questionsButton: ButtonView,
) {
    // Passes code 1 with a ButtonView, where the legacy profile-edit fetch passes 5 with a
    // ButtonModel.
    fetchAboutMeQuestions(
        useCase = getAboutMeQuestionsUseCase,
        callbackAction = ProfileCallbackAction.ShowAboutMeQuestions(questionsButton, 1),
    )
}
