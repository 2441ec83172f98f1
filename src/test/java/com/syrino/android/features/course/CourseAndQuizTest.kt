/*
 * Checks course progress and quiz answers through their services, against a StandInServer started
 * with its default seed for each test. Each test signs Ada in after the server URL is set, so her
 * requests reach this server. The services' suspend calls run on MBApplication.scope, and the test
 * waits through idleUntil for flags that their callbacks or coroutines set. The results are
 * checked both in the models and in the server's snapshot.
 */
package com.syrino.android.features.course

import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.course.components.TableOfContentsModel
import com.syrino.android.features.course.services.CourseProgressServiceImpl
import com.syrino.android.features.quiz.services.AnswerServiceImpl
import com.syrino.android.features.quiz.services.AttemptServiceImpl
import com.syrino.android.features.quiz.usecases.GetQuestionDataUseCaseImpl
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.features.content.posts.services.PostServiceImpl
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.features.settings.signInAda
import com.syrino.server.StandInServer
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A course's table of contents lists its modules and lessons; a quiz answer is recorded in the attempt. */
@RunWith(RobolectricTestRunner::class)
class CourseAndQuizTest {
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
        Config.setServerUrl(server.url)
    }

    @After
    fun stopServer() {
        server.stop()
        Config.setServerUrl(null)
    }

    @Test
    fun tableOfContentsListsLessonsAndCompletingOneMovesProgress() {
        signInAda()
        // The model's loads run on the app's scope; the test learns they finished only through
        // load's callback.
        val model = TableOfContentsModel(CourseProgressServiceImpl(), MBApplication.scope)
        var loaded = false
        // A load reporting false leaves loaded false, so the wait below does not pass.
        model.load(13L) { loaded = it }
        idleUntil { loaded }
        // The flat list holds modules and their rows in order, so index 2 is "Greens and browns",
        // the second lesson.
        assertEquals(listOf("Getting started", "What goes in the bin", "Greens and browns", "Check yourself", "Compost quiz"),
            model.getFlatItemsList().map { it.title })
        assertEquals(0, model.completedCount)
        // The second lesson stays locked until the first is complete.
        assertTrue(model.getFlatItemsList()[2].isLocked)

        var next: List<String>? = null
        // completeLesson suspends, so it runs in a coroutine. A Failure makes the cast throw
        // before next is set, so next stays null.
        MBApplication.scope.launch {
            val result = CourseProgressServiceImpl().completeLesson(13L, 702L)
            next = (result as SimpleResult.Success).data.map { it.title }
        }
        idleUntil { next != null }
        // The result lists what comes after the completed lesson; its first title is the lesson
        // now open.
        assertEquals("Greens and browns", next!!.first())

        // Cleared first, so the wait cannot pass on the earlier load's flag.
        loaded = false
        model.load(13L) { loaded = it }
        idleUntil { loaded }
        assertEquals(1, model.completedCount)
    }

    @Test
    fun quizAnswerIsRecordedAndAnUnansweredQuestionIsRefused() {
        signInAda()
        val viewModel = QuizViewModel(GetQuestionDataUseCaseImpl(PostServiceImpl()), AnswerServiceImpl(), AttemptServiceImpl())
        // saveAnswer takes an index into this list: index 0 is question 751.
        viewModel.quizData = QuizViewModel.QuizData(705L, listOf(751L, 752L))

        var unanswered: SimpleResult<*, *>? = null
        // No answer for 751 is held yet, so the save must fail.
        MBApplication.scope.launch { unanswered = viewModel.saveAnswer(0, isLast = false) }
        idleUntil { unanswered != null }
        assertTrue(unanswered is SimpleResult.Failure)

        // Answers are held by question id, not by index.
        viewModel.localAnswers[751L] = "Dry leaves"
        var saved: SimpleResult<*, *>? = null
        MBApplication.scope.launch { saved = viewModel.saveAnswer(0, isLast = false) }
        idleUntil { saved != null }
        assertTrue("saved: $saved", saved is SimpleResult.Success)
        // The successful save leaves the attempt on the view model; one right answer of one given
        // makes correctCount 1.
        val attempt = viewModel.lastAttempt!!
        assertEquals(1, attempt.correctCount)
        assertEquals("Dry leaves", attempt.answers.single().answer)
        // single() also fails if the server holds more or fewer than one attempt.
        val stored = server.snapshot().getAsJsonArray("quiz_attempts").single().asJsonObject
        assertEquals("Dry leaves", stored.getAsJsonArray("answers")[0].asJsonObject.get("answer").asString)
    }
}
