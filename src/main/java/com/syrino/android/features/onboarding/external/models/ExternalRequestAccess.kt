package com.syrino.android.features.onboarding.external.models

import com.syrino.android.data.json.finance.RequestAccessQuestionData
import java.io.Serializable

/** The network's screening questions and the member's answers to them, by question id. */
open class ExternalRequestAccess : Serializable {
    var questions: List<RequestAccessQuestionData> = emptyList()
        private set

    private val answers = LinkedHashMap<Long, String>()

    val questionCount: Int get() = questions.size

    fun setQuestions(list: List<RequestAccessQuestionData>) {
        questions = list
        list.forEach { q -> q.answer?.takeIf { it.isNotBlank() }?.let { answers[q.id] = it } }
    }

    fun answerQuestion(questionId: Long, answer: String) {
        if (answer.isBlank()) answers.remove(questionId) else answers[questionId] = answer
    }

    fun answerOf(questionId: Long): String = answers[questionId].orEmpty()

    /** Whether every required question has an answer. */
    fun isComplete(): Boolean = questions.filter { it.isRequired }.all { answers[it.id]?.isNotBlank() == true }

    fun answers(): Map<Long, String> = LinkedHashMap(answers)

    /** The answers already given, keyed by question id as text. */
    val existingEntries: Map<String, String> get() = answers.mapKeys { it.key.toString() }
}
