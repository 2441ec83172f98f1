/*
 * Marks the comment component's model dirty whenever a user-updated event arrives; every other
 * event type is ignored.
 */
package app.comment.events

import com.syrino.android.app.events.Event
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.user.api.UserUpdatedEvent

class CommentUserUpdateLambda(private val component: CommentComponent) {
    suspend operator fun invoke(event: Event) {
        if (event is UserUpdatedEvent) component.model.markDirty()
    }
}
