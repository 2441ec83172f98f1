package com.syrino.android.features.aboutmegenerator.service

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions

/** The server's About Me assistant. */
interface AboutMeService {
    suspend fun getAboutMeQuestions(): SimpleResult<AboutMeQuestions, CommandError>
}
