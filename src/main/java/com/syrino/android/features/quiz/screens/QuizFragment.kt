/*
 * Runs a quiz one question at a time. The view model loads the question ids, and each page
 * selected in the pager swaps in a QuizQuestionFragment. Choosing an answer calls back into
 * onPageChanged, which refreshes the progress text and the buttons. This fragment shares its view
 * model with those child pages, which read and write its localAnswers map. Submitting saves every
 * earlier answer in order before the last question is handled. A submitted attempt then leads to
 * finishQuiz, which leaves this screen, opens the results and sends a QuizUpdatedEvent.
 */
package com.syrino.android.features.quiz.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.handlers3.QuizPageAdvanceAction
import app.handlers3.SaveQuizAnswerJob
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.quiz.components.QuizPagerComponent
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.realtime.QuizUpdatedEvent
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.launch

/**
 * Taking a quiz: one question page at a time ([pagerComponent]), previous and next, and on the
 * last question a submit that saves every answer; the results then show in [QuizResultsFragment].
 */
class QuizFragment : MBFragment() {
    companion object {
        /** The quiz of [card]; [attempt] is the attempt it continues, when there is one. */
        @JvmStatic
        @JvmOverloads
        fun create(card: CourseItemCard, attempt: Any? = null): QuizFragment = QuizFragment().apply {
            // The card is always stored. An attempt that is not Serializable is left out of the
            // arguments without notice.
            arguments = Bundle().apply {
                putSerializable("quiz_questions", card)
                if (attempt is java.io.Serializable) putSerializable("attempt", attempt)
            }
        }
    }

    /** The quiz's post. */
    val courseItem: CourseItemCard by lazy { app.binding2.BindingLambda(this, 11).invoke() as CourseItemCard }

    /**
     * Renames the property's JVM getter so it does not clash with the explicit getViewModel()
     * below, which the child question pages call through parentFragment.
     */
    @get:JvmName("viewModelValue")
    val viewModel: QuizViewModel by lazy {
        // Scoped to this fragment's viewModelStore, so every access and every child page gets the
        // same instance for the fragment's lifetime. The factory value is cast, and a different
        // type throws.
        ViewModelProvider.create(viewModelStore, app.ui.bindings.DefaultValueProvider(16).invoke() as QuizViewModel.Factory)[QuizViewModel::class]
    }

    fun getViewModel(): QuizViewModel = viewModel

    /**
     * These components are made once with the fragment and reused each time its view is recreated.
     */
    val pagerComponent = QuizPagerComponent()
    val previousButton = ButtonComponent(ButtonModel().setButtonText(R.string.quiz_previous))
    val nextButton = ButtonComponent(ButtonModel().setButtonText(R.string.quiz_next))
    val submitButton = ButtonComponent(ButtonModel().setButtonText(R.string.quiz_submit))

    /** The page shown, from 0. */
    var currentIndex: Int = 0

    /** The attempt as the last save answered it (submitted after the last question). */
    var quizAttempt: QuizAttemptData? = null

    private var progressView: TextView? = null

    /**
     * With 5 questions the last is index 4, so this is true from 4 on. With no questions, size - 1
     * is -1, and every index counts as the last.
     */
    fun isLastQuestion(): Boolean = currentIndex >= viewModel.quizData.questionIds.size - 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(TextView(context).apply { text = courseItem.postTitle })
        progressView = TextView(context).also { root.addView(it) }
        root.addView(pagerComponent.createView(inflater, root))
        listOf(previousButton, nextButton, submitButton).forEach { root.addView(it.createView(inflater, root)) }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each selected page replaces the pager container's content with a new
        // QuizQuestionFragment, and commitNow applies it at once. An index outside the loaded ids
        // changes nothing.
        pagerComponent.viewPagerLayout?.onPageSelected = { index ->
            val id = viewModel.quizData.questionIds.getOrNull(index)
            val layout = pagerComponent.viewPagerLayout
            if (id != null && layout != null) {
                childFragmentManager.beginTransaction().replace(layout.id, QuizQuestionFragment.create(index, id)).commitNow()
            }
        }
        previousButton.model.setOnClickHandler(QuizPageAdvanceAction(this, 0))
        nextButton.model.setOnClickHandler(QuizPageAdvanceAction(this, 1))
        submitButton.model.setOnClickHandler(QuizPageAdvanceAction(this, 1))
        // The true set here is overwritten right away, since onPageChanged sets the flag again
        // from whether the current question has an answer.
        viewModel.onAnswerSelectedHandler = com.syrino.android.app.callbacks.MNAction {
            viewModel.toggleUserCanContinue(true)
            onPageChanged()
        }
        // Runs in lifecycleScope, so the load is cancelled with the fragment's lifecycle.
        lifecycleScope.launch {
            when (val result = viewModel.loadQuestions(courseItem.postId)) {
                is SimpleResult.Success -> {
                    viewModel.siloName = com.syrino.android.app.models.strings.MNString.fromString(courseItem.postTypeFriendly)
                    // A successful load always starts again at the first question, moving the
                    // pager there before the buttons are refreshed.
                    currentIndex = 0
                    pagerComponent.viewPagerLayout?.setCurrentItem(0, false)
                    onPageChanged()
                }
                is SimpleResult.Failure -> DialogUtil.showError(result.error)
            }
        }
    }

    /** Brings the buttons in line with the page shown and its answer. */
    fun onPageChanged() {
        val count = viewModel.quizData.questionIds.size
        // getOrNull makes an index out of range count as unanswered, which disables next and
        // submit.
        val answered = viewModel.hasAnswer(viewModel.quizData.questionIds.getOrNull(currentIndex))
        viewModel.toggleUserCanContinue(answered)
        // Pages are counted from 1 here: index 2 of 5 questions passes 3 and 5 to the template.
        progressView?.text = resolveString(R.string.quiz_progress_template, currentIndex + 1, count)
        previousButton.model.setVisible(currentIndex > 0)
        nextButton.model.setVisible(!isLastQuestion())
        nextButton.model.markEnabled(answered)
        submitButton.model.setVisible(isLastQuestion())
        submitButton.model.markEnabled(answered)
        listOf(previousButton, nextButton, submitButton).forEach { it.renderAndPopulate() }
    }

    /**
     * Saves every answer in order and submits the attempt with the last one; a question without
     * an answer stops the submit there with an error.
     */
    fun submitQuiz() {
        // The button stays busy until every save finishes or one fails, and both paths set it idle
        // again.
        submitButton.model.markBusy()
        lifecycleScope.launch {
            val last = viewModel.quizData.questionIds.size - 1
            // Only the questions before the last are saved here, each with isLast false: with 3
            // questions, indexes 0 and 1. An unanswered one fails in the view model before any
            // request and stops the loop.
            for (index in 0 until last) {
                val result = viewModel.saveAnswer(index, false)
                if (result is SimpleResult.Failure) {
                    submitButton.model.markIdle()
                    DialogUtil.showError(result.error)
                    return@launch
                }
            }
            // The last question is made current before SaveQuizAnswerJob runs.
            currentIndex = last
            SaveQuizAnswerJob(this@QuizFragment, viewModel).invoke()
            submitButton.model.markIdle()
            // Results open only once quizAttempt reports that the attempt was submitted; otherwise
            // the quiz stays on screen.
            if (quizAttempt?.isSubmitted == true) finishQuiz()
        }
    }

    /**
     * Leaves the quiz for its results, and tells the screens that show the quiz (its course's
     * contents) that it changed: [QuizUpdatedEvent].
     */
    fun finishQuiz() {
        // Falls back to the view model's last saved attempt, and returns without doing anything
        // when neither is known.
        val attempt = quizAttempt ?: viewModel.lastAttempt ?: return
        // The quiz screen is left before the results screen is shown.
        FragmentNavigator.handleBackPressed()
        QuizResultsFragment.create(SolmeBex.get(courseItem.spaceId).courseFeature, courseItem, attempt).show()
        // The event goes out on MBApplication.scope rather than on lifecycleScope, which ends with
        // this fragment.
        MBApplication.eventBus.send(QuizUpdatedEvent(courseItem.postId), MBApplication.scope)
    }
}
