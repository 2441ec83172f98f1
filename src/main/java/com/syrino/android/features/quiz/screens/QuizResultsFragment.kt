/*
 * Shows a finished attempt's results with a retake button. create puts the course, the quiz post
 * and the attempt in the arguments. The lazy fields are filled through QuizResultsSupplier on
 * first use and are typed Any, so each use casts. The results composite is made when the view is
 * first built and destroyed with it. A confirmed retake leaves this screen and opens a fresh
 * QuizFragment for the same post.
 */
package com.syrino.android.features.quiz.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.handlers3.QuizResultsSupplier
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.quiz.components.QuizResultsComposite
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.MBFragment

/** The results of one quiz attempt, with a retake (after a confirmation) that starts a new one. */
class QuizResultsFragment : MBFragment() {
    companion object {
        @JvmStatic
        fun create(course: Course<*>, courseItem: CourseItemCard, attemptData: QuizAttemptData): QuizResultsFragment =
            QuizResultsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("course", course)
                    putSerializable("course_item", courseItem)
                    putSerializable("attempt_data", attemptData)
                }
            }
    }

    val course: Lazy<Any> = lazy(QuizResultsSupplier(this, 0))
    val courseItem: Lazy<Any> = lazy(QuizResultsSupplier(this, 1))
    val attemptData: Lazy<Any> = lazy(QuizResultsSupplier(this, 2))
    /**
     * The first read of value runs the supplier, and later reads return the same object.
     */
    val resultsComposite: Lazy<Any> = lazy(QuizResultsSupplier(this, 3))

    val retakeButton = ButtonComponent(ButtonModel().setButtonText(R.string.quiz_retake))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        root.addView((resultsComposite.value as QuizResultsComposite).createView(inflater, root))
        root.addView(retakeButton.createView(inflater, root))
        // The handler is set on each view creation, while the button component itself is kept
        // across views.
        retakeButton.model.setOnClickHandler(MNConsumer { confirmRetake() })
        return root
    }

    /** Asks before a retake; "Yes" opens the quiz again for a new attempt. */
    fun confirmRetake() {
        val card = courseItem.value as CourseItemCard
        // The title and the subtitle both fill their templates with the post's type name.
        SmallDialogBuilder()
            .withTitle(MNString.fromStringRes(R.string.retake_quiz_alert_title_template, card.postTypeFriendly))
            .withSubtitle(MNString.fromStringRes(R.string.retake_quiz_alert_subtitle_template, card.postTypeFriendly))
            .withGutters(
                ActionWithTitle(R.string.no, MNAction { }),
                ActionWithTitle(R.string.yes, MNAction {
                    // Yes leaves the results and opens the quiz again with no attempt argument.
                    com.syrino.android.app.navigation.FragmentNavigator.handleBackPressed()
                    QuizFragment.create(card).show()
                })
            )
            .show()
    }

    override fun onDestroyView() {
        // isInitialized avoids creating the composite only to destroy it when no view was ever
        // built.
        if (resultsComposite.isInitialized()) (resultsComposite.value as QuizResultsComposite).destroy()
        super.onDestroyView()
    }
}
