/*
 * Builds the content of a lazy list as a function object: one item per model entry, then an
 * optional trailing "see more" badge. The style, colours and click handlers are fixed when the
 * object is constructed.
 */
package wellato

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.graphics.Color
import com.syrino.android.ui.compose.components.avatar.single.BadgeSingleAvatarStyle
import com.syrino.android.ui.compose.components.wellato.WellaToItemContent
import com.syrino.android.ui.compose.components.wellato.WellaToItemModel
import com.syrino.android.ui.compose.components.wellato.WellaToModel

/**
 * Implementing (LazyListScope) -> Unit lets an instance be passed wherever a lazy list content
 * lambda is expected.
 */
class WellaToLazyRowItems(
    private val model: WellaToModel,
    private val style: BadgeSingleAvatarStyle,
    private val onItemClick: (WellaToItemModel) -> Unit,
    private val onSeeMoreClick: () -> Unit,
    private val backgroundColor: Color,
    private val tintColor: Color,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        with(scope) {
            items(items = model.items) { item ->
                WellaToItemContent(item, style, onItemClick)
            }

            // The badge is added after all the model items, so it appears last in the list.
            if (model.showSeeMore) {
                item {
                    SeeMoreBadgeItem(
                        style = style,
                        onClick = onSeeMoreClick,
                        backgroundColor = backgroundColor,
                        tintColor = tintColor
                    )
                }
            }
        }
    }
}
