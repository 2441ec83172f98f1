package com.syrino.android.features.aboutmegenerator.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.service.AboutMeService

/** [GetAboutMeQuestions] through [service]. */
class GetAboutMeQuestionsImpl(private val service: AboutMeService) : GetAboutMeQuestions {
    override suspend fun invoke(): SimpleResult<AboutMeQuestions, CommandError> = service.getAboutMeQuestions()
}
