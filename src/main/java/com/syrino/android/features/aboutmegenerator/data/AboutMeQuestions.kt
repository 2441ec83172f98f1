package com.syrino.android.features.aboutmegenerator.data

import com.syrino.android.features.aboutmegenerator.json.response.AboutMeQuestionsData
import java.io.Serializable

/** The About Me assistant's questions, in order, with the member's answers keyed by question key. */
class AboutMeQuestions(val questions: List<Question> = emptyList()) : Serializable {

    /** One question: [key] names it, [text] is shown, [placeholder] hints at an answer. */
    class Question(val key: String, val text: String, val placeholder: String) : Serializable

    /** Answers given so far, by question key, in the order they were set. */
    val answers: LinkedHashMap<String, String> = LinkedHashMap()

    /** Forgets every answer. */
    fun clearAllAnswers() = answers.clear()

    /** Records [answer] for the question named [key]. */
    fun setAnswer(key: String, answer: String) {
        answers[key] = answer
    }

    companion object {
        /** The questions of [data], without answers. */
        @JvmStatic
        fun createFromData(data: AboutMeQuestionsData): AboutMeQuestions =
            AboutMeQuestions(data.questions.map { Question(it.key, it.text, it.placeholder) })
    }
}
