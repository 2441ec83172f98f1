/*
 * Builds a horizontal row of member names, one TextView per cheer, from a LegacyCheerBarModel. The
 * view is made in code rather than from a layout resource. Each populate clears the row and
 * rebuilds every name, so the row matches the model's current list. Each name gets a
 * SwitchClickListener carrying its cheer, and openProfile opens a member's profile while ignoring
 * ids of zero or below.
 */
package com.syrino.android.features.detail.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of a [LegacyCheerBarComponent]: the cheers shown. */
class LegacyCheerBarModel(val cheers: List<CheerData> = emptyList()) : BaseComponentModel<LegacyCheerBarModel>()

/** The names of the members who cheered a post; a tap on a name opens that member's profile. */
class LegacyCheerBarComponent(model: LegacyCheerBarModel) : BaseComponent<LegacyCheerBarComponent, LegacyCheerBarModel>(model) {

    /**
     * Assigned in onCreateView and used by onPopulateView, so populating before the view is
     * created would throw.
     */
    private lateinit var row: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        LinearLayout(inflater.context).apply { orientation = LinearLayout.HORIZONTAL }.also { row = it }

    /**
     * Both hooks are empty because there is no layout to bind; everything shown is built in
     * onPopulateView.
     */
    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // Clearing first stops names from an earlier populate from piling up; an empty cheer list
        // leaves an empty row.
        row.removeAllViews()
        model.cheers.forEach { cheer ->
            row.addView(TextView(row.context).apply {
                text = cheer.user.fullName
                setPadding(0, 0, 16, 0)
                setOnClickListener(app.ui.listeners.SwitchClickListener(this@LegacyCheerBarComponent, cheer, 1))
            })
        }
    }

    companion object {
        /** Opens [user]'s profile. */
        @JvmStatic
        fun openProfile(user: PersonThinData) {
            // Ids of zero or below are not opened as profiles; the call just returns.
            if (user.id <= 0L) return
            ProfileFragment.createForUser(user.id).show()
        }
    }
}
