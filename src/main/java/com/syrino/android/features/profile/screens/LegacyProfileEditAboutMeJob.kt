package com.syrino.android.features.profile.screens

import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine body launched by the legacy profile editor's "get me started" button: runs
 * [fetchLegacyProfileEditAboutMe] for [fragment] with [useCase] and the [button].
 */
class LegacyProfileEditFetchAboutMeCoroutine(
    private val fragment: LegacyProfileEditFragment,
    private val useCase: GetAboutMeQuestionsImpl,
    private val button: ButtonModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.fetchLegacyProfileEditAboutMe(useCase, button)
    }
}
