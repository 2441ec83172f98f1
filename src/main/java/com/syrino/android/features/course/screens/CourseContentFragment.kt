package com.syrino.android.features.course.screens

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.handlers.CourseContentAction
import app.handlers.CourseContentConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.MorePostsData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.course.services.CourseProgressServiceImpl
import com.syrino.android.features.detail.components.PostNavigationCardComponent
import com.syrino.android.features.detail.components.PostNavigationCardModel
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.ProgressButtonModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.launch

/**
 * One lesson of a course ([postCard] in [course]): its text, "mark complete", and below it the
 * card of the next lesson (locked or unlocked; built by [CourseContentConsumer] kind 0). After a
 * lesson is completed the course's progress is loaded again and, after [NEXT_LESSON_DELAY_MS],
 * the next lesson's card is shown.
 */
class CourseContentFragment : FullComponentFragment() {
    companion object {
        /** Wait between completing a lesson and fetching the next one. */
        const val NEXT_LESSON_DELAY_MS = 1000L

        @JvmStatic
        fun create(space: SolmeBex, card: PostCard): CourseContentFragment = CourseContentFragment().apply {
            arguments = Bundle().apply {
                putSerializable("space", space)
                putSerializable("post_card", card)
            }
        }
    }

    @JvmField var course: SolmeBex = SolmeBex.EMPTY
    @JvmField var postCard: PostCard = CourseItemCard.empty()
    @JvmField val postNavigationCardModel = PostNavigationCardModel()
    @JvmField var postNavigationCardComponent: PostNavigationCardComponent? = null
    @JvmField val contentContainer: ContainerComponent = ContainerComponent.create()
    @JvmField val navigationPlaceholder: PlaceholderComponent = PlaceholderComponent.darkSpinnerPlaceholder()
    @JvmField var scrollTarget: BaseComponent<*, *>? = null
    @JvmField var videoResult: String? = null

    /** The next-lesson card's progress. */
    val progressModel = ProgressButtonModel()

    /** The course's space. */
    val courseSpace: SolmeBex get() = course

    val completeButton = ButtonComponent(ButtonModel().setButtonText(R.string.lesson_mark_complete))

    private val service = CourseProgressServiceImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        course = getArgumentSafe("space", SolmeBex.EMPTY)
        postCard = getArgumentSafe("post_card", CourseItemCard.empty())
    }

    override fun onSetupComponents() {
        clearBodyComponents()
        val title = ViewComponent(TextView(viewContext).apply { text = postCard.postTitle })
        val body = ViewComponent(TextView(viewContext).apply { text = postCard.postBody })
        contentContainer.clearChildren()
        contentContainer.addChild(title, body, completeButton, navigationPlaceholder)
        addBodyComponent(contentContainer)
        scrollTarget = navigationPlaceholder
        val done = course.courseFeature.isCompleted(postCard.postId)
        if (done) completeButton.model.setButtonText(R.string.lesson_completed).markDisabled()
        completeButton.model.setOnClickHandler(MNConsumer { completeLesson() })
        fetchNextLesson()
    }

    /** Marks this lesson complete; on success the progress is loaded again and the next lesson follows. */
    fun completeLesson() {
        completeButton.model.markBusy()
        lifecycleScope.launch {
            when (val result = service.completeLesson(course.id, postCard.postId)) {
                is SimpleResult.Success -> {
                    completeButton.model.markIdle().setButtonText(R.string.lesson_completed).markDisabled().markDirty()
                    // Kind 2 loads the progress again and then shows the next lesson's card.
                    runWithDelay(CourseContentAction(this@CourseContentFragment, 2), NEXT_LESSON_DELAY_MS)
                }
                is SimpleResult.Failure -> {
                    completeButton.model.markIdle()
                    DialogUtil.showError(result.error)
                }
            }
        }
    }

    /** Loads the course's contents and progress again, then shows the next lesson's card. */
    fun refreshContent() {
        lifecycleScope.launch {
            when (val result = service.getCourseContent(course.id)) {
                is SimpleResult.Success -> {
                    course.courseFeature.setCourseContent(result.data)
                    val lessons = course.courseFeature.courseContent.topLevelItems.flatMap { it.children }
                    course.courseFeature.updateCourseProgress(course.courseFeature.progress.apply {
                        completedCount = lessons.count { it.isCompleted }
                        totalCount = lessons.size
                        completedIds = lessons.filter { it.isCompleted }.map { it.id }.toMutableList()
                    })
                    fetchNextLesson()
                }
                is SimpleResult.Failure -> CourseContentConsumer(this@CourseContentFragment, 1).accept(result.error)
            }
        }
    }

    /** Hands the lesson after this one (empty after the last) to [CourseContentConsumer] kind 0. */
    fun fetchNextLesson() {
        val next = course.courseFeature.nextLesson(postCard.postId)
        val data = MorePostsData().apply {
            this.next = if (next == null) PostData() else PostData().apply {
                id = next.id
                title = next.title
                type = next.promptType ?: next.type
                spaceId = course.id
            }
        }
        CourseContentConsumer(this, 0).accept(data)
    }

    /** Redraws every component of the screen. */
    override fun renderAndPopulate() {
        bodyComponents.forEach { it.renderAndPopulate() }
        contentContainer.renderAndPopulate()
    }

    /** Leaves the lesson. */
    fun closeContent() {
        FragmentNavigator.handleBackPressed()
    }
}
