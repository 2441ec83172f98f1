package com.syrino.android.features.quiz.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.services.AnswerServiceImpl
import com.syrino.android.features.quiz.services.AttemptServiceImpl
import com.syrino.android.features.quiz.usecases.GetQuestionDataUseCaseImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A quiz being taken: its questions ([quizData]), the answers chosen so far ([localAnswers], by
 * question post id), whether the member may go on, and the saved attempts.
 */
class QuizViewModel(
    private val getQuestionDataUseCase: GetQuestionDataUseCaseImpl,
    private val answerService: AnswerServiceImpl,
    private val attemptService: AttemptServiceImpl
) : ViewModel() {

    /** The quiz: its post id and its question post ids in order. */
    class QuizData(val postId: Long = 0L, val questionIds: List<Long> = emptyList())

    var quizData: QuizData = QuizData()
    var siloName: MNString = MNString.EMPTY

    /** The answer chosen for each question, by question post id. */
    val localAnswers: MutableMap<Long, String> = mutableMapOf()

    /** Run after an answer is chosen. */
    var onAnswerSelectedHandler: MNAction? = null

    private val userCanContinueState = MutableStateFlow(false)
    val userCanContinue: StateFlow<Boolean> get() = userCanContinueState

    /** The attempt as last saved or submitted. */
    var lastAttempt: QuizAttemptData? = null
        private set

    fun toggleUserCanContinue(canContinue: Boolean) {
        userCanContinueState.value = canContinue
    }

    /** True when question [questionId] has an answer chosen. */
    fun hasAnswer(questionId: Long?): Boolean = questionId != null && !localAnswers[questionId].isNullOrBlank()

    suspend fun getQuestionData(questionId: Long): SimpleResult<Any, CommandError> =
        questions[questionId]?.let { SimpleResult.Success(questionCard(it)) } ?: getQuestionDataUseCase(questionId)

    // region questions
    /** The questions loaded by [loadQuestions], by id. */
    val questions: MutableMap<Long, com.syrino.android.features.quiz.data.QuizQuestionData> = linkedMapOf()

    /** Loads quiz [quizId]'s questions and makes them this quiz's ([quizData]). */
    suspend fun loadQuestions(quizId: Long): SimpleResult<QuizData, CommandError> {
        val deferred = kotlinx.coroutines.CompletableDeferred<SimpleResult<QuizData, CommandError>>()
        com.syrino.android.app.network.NetworkPresenter.getQuizQuestions(null, quizId,
            com.syrino.android.app.callbacks.MNConsumer { list ->
                questions.clear()
                list.items.forEach { questions[it.id] = it }
                quizData = QuizData(quizId, list.items.map { it.id })
                deferred.complete(SimpleResult.Success(quizData))
            },
            com.syrino.android.app.callbacks.MNConsumer { deferred.complete(SimpleResult.Failure(it)) })
        return deferred.await()
    }

    /** True while leaving would lose answers chosen but not submitted. */
    fun shouldShowAlertOnBackPress(): Boolean = localAnswers.isNotEmpty() && lastAttempt?.isSubmitted != true

    private fun questionCard(question: com.syrino.android.features.quiz.data.QuizQuestionData) =
        com.syrino.android.features.feed.cards.post.course.CourseItemCard(com.syrino.android.data.json.PostData().apply {
            id = question.id
            type = "quiz_question"
            title = question.title
            choices = question.choices.mapIndexed { index, text ->
                com.syrino.android.data.json.ChoiceData().apply { id = index.toLong() + 1; this.text = text; position = index }
            }.toMutableList()
        })
    // endregion

    /**
     * Saves the answer to the question at [index]; on the last question ([isLast]) the attempt is
     * submitted too. A question without an answer is refused here, before any request.
     */
    suspend fun saveAnswer(index: Int, isLast: Boolean): SimpleResult<AnswerData, CommandError> {
        val questionId = quizData.questionIds.getOrNull(index)
            ?: return SimpleResult.Failure(CommandError.genericClientError("This question does not exist."))
        val answer = localAnswers[questionId]
        if (answer.isNullOrBlank()) return SimpleResult.Failure(CommandError.genericClientError("Please choose an answer."))
        val result = answerService.saveAnswer(quizData.postId, questionId, answer, isLast)
        if (result is SimpleResult.Success) lastAttempt = result.data.quizAttempt ?: lastAttempt
        return result
    }

    /** Every attempt at this quiz, the first first. */
    suspend fun getAttempts(): SimpleResult<List<QuizAttemptData>, CommandError> = attemptService.getAttempts(quizData.postId)

    /** Starts over: a new attempt with no answers (the earlier attempts are kept). */
    suspend fun retake(): SimpleResult<QuizAttemptData, CommandError> {
        val result = attemptService.retake(quizData.postId)
        if (result is SimpleResult.Success) {
            localAnswers.clear()
            lastAttempt = result.data
            toggleUserCanContinue(false)
        }
        return result
    }

    class Factory(
        private val getQuestionDataUseCase: GetQuestionDataUseCaseImpl,
        private val answerService: AnswerServiceImpl,
        private val attemptService: AttemptServiceImpl
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: kotlin.reflect.KClass<T>, extras: androidx.lifecycle.viewmodel.CreationExtras): T =
            QuizViewModel(getQuestionDataUseCase, answerService, attemptService) as T
    }
}
