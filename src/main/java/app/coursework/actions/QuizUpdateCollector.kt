/*
 * Collects app events for one coursework card and refreshes its course item card when a
 * QuizUpdatedEvent names the quiz it shows; every other event type is ignored.
 */
package app.coursework.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.events.Event
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.quiz.realtime.QuizUpdatedEvent
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.fragments.MBFragment

class QuizUpdateCollector(
	val composite: CourseworkComposite,
	val fragment: MBFragment
) : suspend (Event) -> Unit {

	override suspend fun invoke(e: Event) {
		when (e) {
			is QuizUpdatedEvent -> {
				val quizId = e.quizId
				// This cast assumes the composite's model is a CourseworkCompositeModel, and
				// throws for any other model.
				val model = composite.model as CourseworkCompositeModel
				// Refresh the card only when the updated quiz is the one shown here
				if (quizId == model.courseItemCard.postId) {
					val card = composite.model.courseItemCard
					// With an empty action and consumer, the refresh result and any CommandError
					// go unhandled here.
					val empty: MNAction = RxUtil.getEmptyAction()
					val emptyConsumer: MNConsumer<CommandError> = RxUtil.getEmptyConsumer()
					card.refresh(fragment, empty, emptyConsumer)
				}
			}
		}
	}
}
