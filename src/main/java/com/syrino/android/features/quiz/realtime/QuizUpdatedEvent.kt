package com.syrino.android.features.quiz.realtime

import com.syrino.android.app.events.Event

/** The quiz (lesson post) [quizId] changed, e.g. the member submitted it: the views that show it refresh. */
data class QuizUpdatedEvent(val quizId: Long) : Event
