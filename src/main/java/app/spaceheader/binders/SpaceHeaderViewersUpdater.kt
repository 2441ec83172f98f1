/*
 * Fills one piece of a space header's viewer row when invoked with a view. Which piece it fills
 * depends on the constructor: the count-first constructor sets mode 0 and labels a text view with
 * the viewer count, while the component-first constructor sets mode 1 and fills a stacked avatar
 * view. Both read the header model from the component and style the view from its data.
 */
package app.spaceheader.binders

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderComponent
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderModel
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.R
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.StackedAvatarView
import java.math.RoundingMode

/**
 * The two public constructors take the same two types in opposite order, and that order alone
 * picks the mode, so swapping the arguments changes which branch runs.
 */
class SpaceHeaderViewersUpdater private constructor(
    private val mode: Int,
    private val count: Int,
    private val component: SpaceHeaderComponent
) : (Any) -> Unit {

    // Binds the viewer count label.
    constructor(count: Int, component: SpaceHeaderComponent) : this(0, count, component)

    // Binds the stacked avatars of the first viewers.
    constructor(component: SpaceHeaderComponent, count: Int) : this(1, count, component)

    /**
     * The argument must be a CustomTextView in mode 0 and a StackedAvatarView otherwise, because a
     * mismatched type throws ClassCastException from the cast.
     */
    override fun invoke(it: Any) {
        val count = this.count
        val component = this.component
        when (mode) {
            0 -> with(SpaceHeaderComponent) {
                val model = component.model as SpaceHeaderModel
                (it as CustomTextView).apply {
                    // The raw count selects the plural form, and the displayed number is the count
                    // shortened by minifyNumber with FLOOR rounding, so it is rounded down, never
                    // up.
                    text = MNString.fromPluralStringRes(
                        R.plurals.join_viewers,
                        count,
                        StringUtil.minifyNumber(count, RoundingMode.FLOOR)
                    ).get(component.viewContext)
                    setTextColor(model.space.overrideTheme.textOnHeaderColor)
                    // The view's background drawable is tinted with the header color, resolved
                    // against this view, so the label matches the space's override theme.
                    ColorPainter.paintColor(
                        background,
                        model.space.overrideTheme.headerColor.get(this)
                    )
                }
            }
            else -> with(SpaceHeaderComponent) {
                val model = component.model as SpaceHeaderModel
                (it as StackedAvatarView).apply {
                    // take(count) uses every viewer when count exceeds the list, gives no avatars
                    // when count is 0, and throws IllegalArgumentException for a negative count.
                    setAvatars(
                        model.onlineLiveSpace.viewers
                            .take(count)
                            .map { viewer: PersonThinData -> AvatarUrlItem(viewer.avatarUrl) }
                    )
                    setSize(StackedAvatarView.Size.TINY)
                    setSpacing(StackedAvatarView.Spacing.LOOSE)
                }
            }
        }
    }
}
