package com.syrino.android.features.course

import com.syrino.android.TestApp
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.chat.closePopups
import com.syrino.android.features.chat.tapText
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.course.services.CourseProgressServiceImpl
import com.syrino.android.features.detail.constants.PostNavigationCardStyle
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.quiz.screens.QuizResultsFragment
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.visibleTexts
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A lesson and a quiz opened from the course's table of contents, as a member taps them. */
@RunWith(RobolectricTestRunner::class)
class LessonAndQuizScreenTest {
    private val app = TestApp()
    private lateinit var activity: MainActivity

    @After
    fun stopServer() {
        if (::activity.isInitialized) activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().forEach { it.dismiss() }
        closePopups()
        // The app keeps each course (modules it collapsed once complete) for its run: the next test's app starts without it.
        com.syrino.android.app.models.spaces.features.CourseImpl.forSpace(13L).setCourseContent(com.syrino.android.data.json.ListData<Any>())
        app.stop()
    }

    /** Boots the app with Ada's stored session (as DeepLinkScreensTest does). */
    private fun bootSignedIn() {
        app.signIn()
    }

    /**
     * Starts the app (it lands in its first space), then opens the course space's link as the
     * system hands it to the running app (its course tab shows the table of contents), and waits
     * for [row] of [module]; a module the course keeps collapsed (one completed earlier) is tapped
     * open first, as a member would.
     */
    private fun openCourse(module: String, row: String): View {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        val inMain = { FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment }
        app.idleUntil { inMain() is SolmeBexFragment }
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://syrino.app/spaces/1/spaces/13")))
        app.idleUntil { (inMain() as? SolmeBexFragment)?.currentSpaceId == 13L }
        assertEquals(13L, (inMain() as? SolmeBexFragment)?.currentSpaceId)
        val root = activity.window.decorView
        app.idleUntil { module in visibleTexts(root) }
        assertTrue("shown: ${visibleTexts(root)}", module in visibleTexts(root))
        if (row !in visibleTexts(root)) assertTrue(tapText(root, module))
        app.idleUntil { row in visibleTexts(root) }
        return root
    }

    private fun completions() = app.server.snapshot().getAsJsonArray("lesson_completions")
        .map { it.asJsonObject }.filter { it.get("member_id").asLong == 101L }.map { it.get("post_id").asLong }

    private fun attempts() = app.server.snapshot().getAsJsonArray("quiz_attempts").map { it.asJsonObject }

    private fun frontTexts(): List<String> = FragmentNavigator.currentFragment?.view?.let { visibleTexts(it) }.orEmpty()

    /** Taps [gutter] ("Yes", "No") of the confirmation the front screen asked. */
    private fun confirm(gutter: String) {
        app.idleUntil { activity.supportFragmentManager.fragments.any { it is SmallDialog } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().last()
        assertTrue(tapText(dialog.requireView(), gutter))
        app.idleUntil { activity.supportFragmentManager.fragments.none { it is SmallDialog } }
    }

    /** Answers the quiz in front ([first] then, after Next, [second]), submits it and confirms; answers its results screen. */
    private fun takeQuiz(first: String, second: String): QuizResultsFragment {
        app.idleUntil { FragmentNavigator.currentFragment is QuizFragment && "Which of these is a brown?" in frontTexts() }
        val quiz = FragmentNavigator.currentFragment as QuizFragment
        assertTrue("shown: ${frontTexts()}", "Question 1 of 2" in frontTexts())
        assertTrue(tapText(quiz.requireView(), first))
        app.idleUntil { quiz.nextButton.model.isEnabled }
        assertTrue(tapText(quiz.requireView(), "Next"))
        app.idleUntil { "How often should a heap be turned?" in frontTexts() }
        assertTrue("shown: ${frontTexts()}", "Question 2 of 2" in frontTexts())
        assertTrue(tapText(quiz.requireView(), second))
        app.idleUntil { "Submit" in frontTexts() && quiz.submitButton.model.isEnabled }
        assertTrue(tapText(quiz.requireView(), "Submit"))
        // The code asks before it submits.
        confirm("Yes")
        app.idleUntil { FragmentNavigator.currentFragment is QuizResultsFragment && frontTexts().isNotEmpty() }
        assertTrue("front: ${FragmentNavigator.currentFragment}", FragmentNavigator.currentFragment is QuizResultsFragment)
        return FragmentNavigator.currentFragment as QuizResultsFragment
    }

    /** Boots signed in, completes the lessons before the quiz (it opens only then) and taps the quiz in the course. */
    private fun openQuiz() {
        var done = 0
        bootSignedIn()
        MBApplication.scope.launch {
            CourseProgressServiceImpl().completeLesson(13L, 702L); done++
            CourseProgressServiceImpl().completeLesson(13L, 703L); done++
        }
        app.idleUntil { done == 2 }
        val root = openCourse("Check yourself", "Compost quiz")
        // The row may show from the course as the app last knew it; tap once its contents are loaded again.
        app.idleUntil { !com.syrino.android.app.models.spaces.features.CourseImpl.forSpace(13L).isLocked(705L) }
        assertTrue(tapText(root, "Compost quiz"))
    }

    @Test
    fun lessonCompletedFromItsScreenShowsTheNextLesson() {
        bootSignedIn()
        val root = openCourse("Getting started", "What goes in the bin")
        assertTrue(tapText(root, "What goes in the bin"))
        app.idleUntil { "Mark complete" in frontTexts() }
        val lesson = FragmentNavigator.currentFragment as CourseContentFragment
        assertTrue("shown: ${frontTexts()}", "What goes in the bin" in frontTexts())

        // Below the lesson, the next one's card: locked until this one is complete.
        app.idleUntil { lesson.postNavigationCardComponent != null }
        val card = lesson.postNavigationCardComponent!!.model
        assertEquals("Greens and browns", card.postTitle)
        assertEquals(PostNavigationCardStyle.LOCKED, card.style)

        assertTrue(tapText(lesson.requireView(), "Mark complete"))
        app.idleUntil { 702L in completions() && "Completed" in frontTexts() }
        assertEquals(listOf(702L), completions())
        assertEquals(PostNavigationCardStyle.LOCKED, card.style)
        // After the code's pause (NEXT_LESSON_DELAY_MS) the progress is loaded again and the next lesson's card unlocks.
        app.idleUntil { card.style == PostNavigationCardStyle.UNLOCKED }
        assertEquals(PostNavigationCardStyle.UNLOCKED, card.style)
        assertTrue("shown: ${frontTexts()}", "Greens and browns" in frontTexts())
    }

    @Test
    fun backFromACompletedLessonTheContentsShowTheProgress() {
        bootSignedIn()
        val root = openCourse("Getting started", "What goes in the bin")
        app.idleUntil { "0 of 3 lessons complete" in visibleTexts(root) }
        assertTrue("shown: ${visibleTexts(root)}", "0 of 3 lessons complete" in visibleTexts(root) && "1 lesson" in visibleTexts(root))
        assertTrue(tapText(root, "What goes in the bin"))
        app.idleUntil { "Mark complete" in frontTexts() }
        val lesson = FragmentNavigator.currentFragment as CourseContentFragment
        assertTrue(tapText(lesson.requireView(), "Mark complete"))
        // Completed, the lesson's screen loads the progress again (the next lesson's card unlocks).
        app.idleUntil { lesson.postNavigationCardComponent?.model?.style == PostNavigationCardStyle.UNLOCKED }

        FragmentNavigator.handleBackPressed()
        // The lesson after it is no longer locked: only the quiz is (the rows are bound at the list's next layout).
        app.idleUntil { "1 of 3 lessons complete" in visibleTexts(root) && visibleTexts(root).count { it == "Locked" } == 1 }
        assertTrue("shown: ${visibleTexts(root)}", "1 of 3 lessons complete" in visibleTexts(root))
        assertEquals(1, visibleTexts(root).count { it == "Locked" })
    }

    @Test
    fun quizAnsweredFromQuizFragmentIsSubmittedScoredAndRetaken() {
        openQuiz()

        takeQuiz("Dry leaves", "Every hour")
        val first = attempts().single()
        assertTrue(first.get("is_submitted").asBoolean)
        assertEquals(listOf("Dry leaves", "Every hour"), first.getAsJsonArray("answers").map { it.asJsonObject.get("answer").asString })
        assertTrue("shown: ${frontTexts()}", "1 of 2 right (50%)" in frontTexts())

        // Retake, after its confirmation: a second attempt; the first one stays.
        assertTrue(tapText(FragmentNavigator.currentFragment!!.requireView(), "Retake"))
        confirm("Yes")
        takeQuiz("Dry leaves", "Every few weeks")
        assertEquals(listOf(1, 2), attempts().map { it.get("attempt_number").asInt })
        assertTrue(attempts().all { it.get("is_submitted").asBoolean })
        assertEquals(listOf("Dry leaves", "Every hour"), attempts()[0].getAsJsonArray("answers").map { it.asJsonObject.get("answer").asString })
        assertTrue("shown: ${frontTexts()}", "2 of 2 right (100%)" in frontTexts())
    }

    /** Back from the quiz's results, the contents count the submitted quiz and mark its row completed. */
    @Test
    fun afterTheQuizTheContentsCountItCompleted() {
        openQuiz()
        val root = activity.window.decorView
        app.idleUntil { "2 of 3 lessons complete" in visibleTexts(root) }
        takeQuiz("Dry leaves", "Every hour")
        FragmentNavigator.handleBackPressed()
        app.idleUntil { "3 of 3 lessons complete" in visibleTexts(root) }
        assertTrue("shown: ${visibleTexts(root)}", "3 of 3 lessons complete" in visibleTexts(root))
        val texts = visibleTexts(root)
        assertEquals("Completed", texts.getOrNull(texts.indexOf("Compost quiz") + 1))
    }

    /**
     * A question left unanswered: as QuizFragment.onPageChanged checks (hasAnswer), Next and then
     * Submit stay disabled, so a tap neither moves on nor asks to submit, and nothing is stored.
     */
    @Test
    fun quizWithAnUnansweredQuestionNeitherGoesOnNorSubmits() {
        openQuiz()
        app.idleUntil { FragmentNavigator.currentFragment is QuizFragment && "Which of these is a brown?" in frontTexts() }
        val quiz = FragmentNavigator.currentFragment as QuizFragment

        // Nothing chosen on question 1: Next is disabled; a tap on it stays on question 1.
        assertFalse(quiz.nextButton.model.isEnabled)
        tapText(quiz.requireView(), "Next")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue("shown: ${frontTexts()}", "Question 1 of 2" in frontTexts())
        assertEquals(0, quiz.currentIndex)

        // Question 1 answered, question 2 left open: Submit shows but is disabled; a tap asks nothing.
        assertTrue(tapText(quiz.requireView(), "Dry leaves"))
        app.idleUntil { quiz.nextButton.model.isEnabled }
        assertTrue(tapText(quiz.requireView(), "Next"))
        app.idleUntil { "How often should a heap be turned?" in frontTexts() }
        assertTrue("shown: ${frontTexts()}", "Submit" in frontTexts())
        assertFalse(quiz.submitButton.model.isEnabled)
        tapText(quiz.requireView(), "Submit")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.supportFragmentManager.fragments.none { it is SmallDialog })
        assertTrue(FragmentNavigator.currentFragment === quiz)
        assertTrue("Question 2 of 2" in frontTexts())

        // Nothing went to the server: no answer saved, no attempt submitted.
        assertTrue(attempts().none { it.get("is_submitted").asBoolean })
        assertTrue(attempts().all { (it.getAsJsonArray("answers")?.size() ?: 0) == 0 })
    }
}
