/*
 * Shows one quiz question as a page inside QuizFragment. The loader started in onViewCreated fills
 * courseItem, bindQuestion builds one answer row per choice, and updateView refreshes the title
 * and the selected row. Answers are read from the parent's view model, so a page recreated by the
 * pager shows the choice made earlier. bindQuestion does nothing until onCreateView has set
 * answersView.
 */
package com.syrino.android.features.quiz.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.handlers3.ComponentClickAction
import app.handlers3.QuizQuestionLoader
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.quiz.components.QuizAnswerComponent
import com.syrino.android.features.quiz.components.QuizAnswerModel
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.ui.fragments.MBFragment
import kotlinx.coroutines.launch

/**
 * One question page of a [QuizFragment]: the question ([courseItem], loaded by
 * [QuizQuestionLoader]) and its answers; choosing one records it in the quiz's view model.
 */
class QuizQuestionFragment : MBFragment() {
    companion object {
        /** The page at [position] showing question [questionId]. */
        @JvmStatic
        fun create(position: Int, questionId: Long): QuizQuestionFragment = QuizQuestionFragment().apply {
            arguments = Bundle().apply {
                putInt("position", position)
                putLong("question_id", questionId)
            }
        }
    }

    /** The question, once loaded. */
    var courseItem: CourseItemCard? = null

    /** Same as [courseItem]. */
    val questionCard: CourseItemCard? get() = courseItem

    private val answerComponents = mutableListOf<QuizAnswerComponent>()
    private var titleView: TextView? = null
    private var answersView: LinearLayout? = null

    /** The view model of the quiz this page belongs to. */
    fun quizViewModel(): QuizViewModel = (parentFragment as QuizFragment).getViewModel()

    /**
     * Throws ClassCastException when this page is not hosted by a QuizFragment, as quizViewModel
     * does.
     */
    fun getViewModel(): QuizViewModel = quizViewModel()

    /**
     * Bundle.getLong gives 0 when the key is missing, and the elvis gives 0 when there are no
     * arguments at all.
     */
    fun questionId(): Long = arguments?.getLong("question_id") ?: 0L

    /**
     * The value is cast to Int, and any other type throws.
     */
    fun position(): Int = app.binding2.BindingLambda(this, 12).invoke() as Int

    /**
     * Empty until the question is loaded.
     */
    fun getQuestionTitle(): String = courseItem?.postTitle ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        titleView = TextView(inflater.context).also { root.addView(it) }
        answersView = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }.also { root.addView(it) }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load runs in lifecycleScope and is cancelled with this page.
        lifecycleScope.launch { QuizQuestionLoader(this@QuizQuestionFragment).load() }
    }

    /** Makes one answer row per choice of the question. */
    fun bindQuestion() {
        val container = answersView ?: return
        // Old rows are removed first, so binding again does not add a second set.
        container.removeAllViews()
        answerComponents.clear()
        // The chosen answer is found by the argument id. A row is selected when its text matches
        // that answer exactly, so choices with the same text are selected together.
        val chosen = quizViewModel().localAnswers[questionId()]
        courseItem?.post?.choices?.forEach { choice ->
            val component = QuizAnswerComponent(QuizAnswerModel(choice.text))
            component.model.markSelected(choice.text == chosen)
            component.model.setOnClickHandler(MNConsumer { model ->
                ComponentClickAction(this, 0).accept(model, model.answer)
                // After the click action, updateView re-reads the answer from the view model, so
                // the selection shown follows what was stored.
                updateView()
            })
            answerComponents.add(component)
            container.addView(component.createView(LayoutInflater.from(container.context), container))
        }
    }

    /** Shows the title and marks the chosen answer. */
    fun updateView() {
        titleView?.text = getQuestionTitle()
        // Keyed by the loaded post's id, falling back to the argument id before the question is
        // loaded.
        val chosen = quizViewModel().localAnswers[courseItem?.postId ?: questionId()]
        answerComponents.forEach {
            it.model.markSelected(it.model.answer == chosen)
            it.renderAndPopulate()
        }
    }
}
