/*
 * Returns a Boolean id comparison for every kind except 2. For kind 2 it draws an X across the
 * DrawScope and returns Unit. The result is typed Any, so callers must cast it according to the
 * kind.
 */
package ui.predicates

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.live.models.LiveAttendeeAvatar

/**
 * Depending on [kind], either matches an item's id against [targetId] or draws
 * a cross over a [DrawScope] in the color packed into [targetId].
 */
class AvatarIdPredicate(
    val targetId : Long,
    val kind     : Int
) : (Any) -> Any {

    /**
     * Kind 3 and any other unlisted value compare the nested person id.
     */
    override fun invoke(item: Any): Any = when (kind) {
        0    -> (item as LiveAttendeeAvatar).id == targetId
        1    -> (item as Conversation).messageId == targetId
        2    -> {
            (item as DrawScope).apply {
                // The color comes from Compose's packed ULong form, so for kind 2 targetId must
                // hold a packed Color value rather than an id.
                drawLine(
                    color = Color(targetId.toULong()),
                    start = Offset.Zero,
                    end   = Offset(size.width, size.height),
                    strokeWidth = 2f
                )
                // This second diagonal runs from top-right to bottom-left, completing the cross.
                drawLine(
                    color = Color(targetId.toULong()),
                    start = Offset(size.width, 0f),
                    end   = Offset(0f, size.height),
                    strokeWidth = 2f
                )
            }
            // apply would otherwise yield the DrawScope itself, so Unit is returned explicitly.
            Unit
        }
        else -> (item as Avatar).person.id == targetId
    }
}
