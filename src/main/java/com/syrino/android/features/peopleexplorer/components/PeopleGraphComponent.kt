/*
 * Builds a vertical layout of a heading, a sideways-scrolling row of avatars, and the selected
 * member's name and similarities. onPopulateView rebuilds the row from model.members and dims
 * every face except the selected one. A tap goes through select, which updates the model, logs a
 * click and repopulates. The lateinit views exist only after onCreateView, so population must come
 * after it.
 */
package com.syrino.android.features.peopleexplorer.components

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.data.models.Person
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.AsyncCircularImageView

/**
 * The members most like a person (on their profile): a row of faces; a tap on one picks it and
 * shows its name and what it shares with the person.
 */
class PeopleGraphComponent(model: PeopleGraphModel) : BaseComponent<PeopleGraphComponent, PeopleGraphModel>(model) {

    /**
     * Assigned in onCreateView; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var row: LinearLayout
    private lateinit var name: TextView
    private lateinit var similarities: TextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        name = TextView(context)
        similarities = TextView(context)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(R.string.fix12_people_like_you) })
            // The row sits in a HorizontalScrollView so a long list of faces scrolls sideways
            // instead of being squeezed.
            addView(HorizontalScrollView(context).apply { addView(row) })
            addView(name)
            addView(similarities)
        }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // Cleared first; otherwise every repopulate would append a second set of avatars.
        row.removeAllViews()
        val size = resolveDimen(R.dimen.pixel_48dp)
        model.members.forEach { member ->
            row.addView(AsyncCircularImageView(row.context).apply {
                layoutParams = LinearLayout.LayoutParams(size, size)
                setImageUrl(member.avatarUrl)
                // Matched by id: the selected face is opaque and the rest are at half alpha; if no
                // member matches, all of them are dimmed.
                alpha = if (member.id == model.selectedPerson.id) 1f else 0.5f
                setOnClickListener { select(member) }
            })
        }
        name.text = model.selectedPerson.fullName
        similarities.text = model.selectedPerson.similaritiesText
        similarities.setTextColor(Color.GRAY)
    }

    private fun select(member: com.syrino.android.data.json.MemberData) {
        // Tapping the face that is already selected does nothing: no event is logged and nothing
        // is redrawn.
        if (member.id == model.selectedPerson.id) return
        model.selectedPerson = member
        model.markDirty()
        // The event's object is the tapped member; createEvent adds the profile's person as the
        // subject.
        createEvent(ClickEvent.PROFILE_PEOPLE_GRAPH_USER, member.id.toString()).logEvent()
        renderAndPopulate()
    }

    /** The click event [event] on member [objectId], sent for the profile's person. */
    fun createEvent(event: ClickEvent, objectId: String): ClickAnalyticsEventModel =
        ClickAnalyticsEventModel(event, ObjectType.USER, model.person.id.toString(), ObjectType.USER, objectId)

    companion object {
        /** The graph of the members most like [person]. */
        @JvmStatic
        fun create(person: Person): PeopleGraphComponent = PeopleGraphComponent(PeopleGraphModel(person))
    }
}
