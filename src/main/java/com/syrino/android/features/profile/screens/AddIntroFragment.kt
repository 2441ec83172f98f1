package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.databinding.FragmentAddIntroBinding
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.aboutmegenerator.service.AboutMeServiceImpl
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestions
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.views.ButtonView
import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * The "add About Me" prompt: one text field (600 characters at most) with the "get me started"
 * suggestions; Done writes the text on the current user and, with [mSaveOnServer], commits it.
 */
class AddIntroFragment : PromptFragment() {
    lateinit var binding: FragmentAddIntroBinding

    /** A save is under way (repeated Done taps are ignored). */
    @JvmField
    var saving = false
    var isSaving: Boolean
        get() = saving
        set(value) { saving = value }

    /** The AI interaction the text came from, rated when the text is saved. */
    var aiInteractionId: Long? = null
    private var pendingRequestId = ""
    private val titleModel = TitleModel.createFor(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAddIntroBinding.inflate(inflater, container, false)
        binding.introEdittext.setText(User.current().introductionText)
        titleModel.configureFor(this).setTitle(R.string.add_about_me)
            .setPrimaryRightTextButton(R.string.done, IntroSaveCallback(this, 0)).markDirty()
        TitleComponent(titleModel).attachToFragment(this, binding.topBarLayout)
        ProfileLambdaDispatcher(this, 0).invoke(binding.aiGeneratorButton)
        return binding.root
    }

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        super.onFragmentResult(requestId, result)
        // The suggestion screen answers with its interaction id after writing the text on the user.
        if (requestId == pendingRequestId && result is Long) {
            pendingRequestId = ""
            aiInteractionId = result
            binding.introEdittext.setText(User.current().introductionText)
        }
    }

    /** Loads the About Me questions and opens the suggestion screen (a toast when that fails); then runs [callbackAction]. */
    suspend fun fetchAboutMeQuestions(useCase: GetAboutMeQuestions, callbackAction: MNAction) {
        when (val result = useCase()) {
            is SimpleResult.Success ->
                pendingRequestId = FragmentNavigator.showFragmentForResult(AboutMeSuggestionFragment.create(result.data))
            is SimpleResult.Failure -> ToastUtil.showError(R.string.error_try_again)
        }
        callbackAction.run()
    }

    companion object {
        /** [fetchAboutMeQuestions] of [fragment] run for [continuation]; the default use case and no follow-up when null. */
        @JvmStatic
        fun fetchAboutMeQuestions(
            fragment: AddIntroFragment,
            useCase: GetAboutMeQuestions?,
            callbackAction: MNAction?,
            continuation: Continuation<Any?>,
        ): Any? = suspend {
            fragment.fetchAboutMeQuestions(useCase ?: GetAboutMeQuestionsImpl(AboutMeServiceImpl()), callbackAction ?: MNAction { })
        }.startCoroutineUninterceptedOrReturn(continuation)
    }
}

/** The "get me started" click of [fragment]: fetches the questions, then stops [button]'s spinner. */
class AddIntroFetchAboutMeCoroutine(
    private val fragment: AddIntroFragment,
    private val useCase: GetAboutMeQuestionsImpl,
    private val button: ButtonView,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.fetchAddIntroAboutMe(useCase, button)
    }
}
