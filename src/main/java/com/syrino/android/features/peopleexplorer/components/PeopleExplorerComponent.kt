package com.syrino.android.features.peopleexplorer.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.ui.callbacks.PeopleExplorerCallback
import app.ui.listeners.SwitchClickListener
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.AsyncCircularImageView
import com.syrino.android.ui.views.IconWithTextView

/**
 * The people explorer card: up to eight member avatars scattered on a frame around an invite
 * placeholder, the detail card of the one picked at its foot, and a bar of every avatar (named);
 * PeopleExplorerCallback 0 places the avatars on the frame, 1 fills the bar and the detail.
 */
class PeopleExplorerComponent(model: PeopleExplorerComponentModel = PeopleExplorerComponentModel()) :
    BaseComponent<PeopleExplorerComponent, PeopleExplorerComponentModel>(model) {

    /** The avatar views on the card, in their current order (the shown ones first). */
    val avatarViews: MutableList<View> = mutableListOf()
    val avatarDetailComponent = AvatarDetailComponent()
    val avatarBarComponent = AvatarBarComponent(AvatarBarModel().apply { showFullName = true; fullNameColorRes = R.color.text_primary })

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        val frame = FrameLayout(context)
        repeat(PeopleExplorerComponentModel.MAX_AVATARS) {
            val size = (40 * context.resources.displayMetrics.density).toInt()
            val avatar = AsyncCircularImageView(context).apply { layoutParams = FrameLayout.LayoutParams(size, size) }
            avatarViews.add(avatar)
            frame.addView(avatar)
        }
        // The "invite someone" placeholder in the middle of the avatars: picking it offers the invite link.
        frame.addView(IconWithTextView(context).apply {
            setIcon(R.drawable.add_user_24)
            setText(R.string.invite)
            setTextPosition(3)
            setOnClickListener(SwitchClickListener(model, this@PeopleExplorerComponent, 14))
        }, FrameLayout.LayoutParams(-2, -2, android.view.Gravity.CENTER))
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(frame)
            addView(avatarBarComponent.createView(inflater, this))
            // The picked one's detail lies at the foot of the avatars, where a tap's result shows unscrolled.
            frame.addView(avatarDetailComponent.createView(inflater, frame), FrameLayout.LayoutParams(-1, -2, android.view.Gravity.BOTTOM))
        }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        PeopleExplorerCallback(this, 0).invoke((rootView as ViewGroup).getChildAt(0))
    }

    override fun onPopulateView() {
        val people = model.peopleList
        avatarViews.forEachIndexed { i, view ->
            (view as? AsyncCircularImageView)?.setImageUrl(people.getOrNull(i)?.avatarUrl)
        }
        PeopleExplorerCallback(this, 1).invoke(rootView)
    }

    /** The click event [event] on an [objectType] named [name], sent for this card's space. */
    fun createEvent(event: ClickEvent, objectType: ObjectType, name: String): ClickAnalyticsEventModel =
        ClickAnalyticsEventModel(event, ObjectType.SPACE, model.owningSpace.id.toString(), objectType, name)

    /** Same as [createEvent] (the name the explorer's avatar callback uses). */
    fun buildAnalyticsEvent(event: ClickEvent, objectType: ObjectType, name: String): ClickAnalyticsEventModel =
        createEvent(event, objectType, name)
}
