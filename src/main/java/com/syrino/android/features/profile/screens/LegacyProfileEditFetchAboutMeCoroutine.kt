package com.syrino.android.features.profile.screens

import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl

/**
 * Orchestrates fetching about-me questions via the use case and delivering
 * the result to the fragment via the callback action.
 */
internal suspend fun LegacyProfileEditFragment.fetchLegacyProfileEditAboutMe(
    getAboutMeQuestionsUseCase: GetAboutMeQuestionsImpl,
    questionsButton: ButtonModel,
) {
    // Same flow as the add-intro fetch. Only the button type (ButtonModel here) and the code 5
    // passed to ShowAboutMeQuestions differ.
    fetchAboutMeQuestions(
        getAboutMeQuestions = getAboutMeQuestionsUseCase,
        onComplete = ProfileCallbackAction.ShowAboutMeQuestions(questionsButton, 5),
    )
}
