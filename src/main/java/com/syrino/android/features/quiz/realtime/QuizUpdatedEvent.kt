package com.syrino.android.features.quiz.realtime

import com.syrino.android.app.events.Event

/** The quiz (lesson post) [quizId] was changed by its authors. */
data class QuizUpdatedEvent(val quizId: Long) : Event
