package runnables

/** A step of a quiz run later (submit an answer, move to the next question, finish). */
fun interface QuizRunnable : Runnable
