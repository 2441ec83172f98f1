package com.syrino.android.features.aboutmegenerator.service

import com.syrino.android.contexts.MBApplication
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeQuestionsData
import com.syrino.android.presenters.utils.JsonConverter
import kotlinx.coroutines.CompletableDeferred

/** [AboutMeService] through [NetworkPresenter], for the current network. */
class AboutMeServiceImpl : AboutMeService {
    override suspend fun getAboutMeQuestions(): SimpleResult<AboutMeQuestions, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<AboutMeQuestions, CommandError>>()
        NetworkPresenter.getAboutMeQuestions(
            MBApplication.getMainActivity(),
            Network.current().id,
            MNConsumer { json ->
                val data = JsonConverter.gson.fromJson(json, AboutMeQuestionsData::class.java)
                deferred.complete(SimpleResult.Success(AboutMeQuestions.createFromData(data)))
            },
            MNConsumer { deferred.complete(SimpleResult.Failure(it)) }
        )
        return deferred.await()
    }
}
