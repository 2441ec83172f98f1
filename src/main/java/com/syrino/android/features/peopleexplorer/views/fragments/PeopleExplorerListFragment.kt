package com.syrino.android.features.peopleexplorer.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.ui.callbacks.ViewBindingFactory
import android.view.ViewGroup
import android.widget.ScrollView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComposite
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.fragments.MBFragment

/**
 * The people explorer of the network: its members, loaded through the adapter's loader, as the
 * avatar cloud of a [PeopleExplorerComposite] with the bar of every member and the picked one's
 * detail (the first member until another is tapped).
 */
class PeopleExplorerListFragment : MBFragment() {

    /** The loader's adapter, made once the screen is attached. */
    val adapterDelegate: Lazy<ComponentAdapter> = lazy { ViewBindingFactory(this, 15).invoke() as ComponentAdapter }

    /** The explorer card, of the space whose members it shows (argument "space"; the network by default). */
    val explorer = PeopleExplorerComposite()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScrollView(inflater.context).apply {
            explorer.model.owningSpace = getArgumentSafe<OwnableSpace>("space", Network.current())
            addView(explorer.createView(inflater, this))
            adapterDelegate.value.forceRefresh(MNAction { showPeople() })
        }

    /** Puts the members the loader holds on the card. */
    private fun showPeople() {
        val people = adapterDelegate.value.model.items.filterIsInstance<MemberData>()
        explorer.model.peopleList = people
        explorer.model.selectedAvatar = people.firstOrNull() ?: MemberData()
        explorer.model.markDirty()
    }

    companion object {
        /** The explorer of [space]'s members tab: its invite shares [space]'s link. */
        @JvmStatic
        fun create(space: OwnableSpace): PeopleExplorerListFragment = PeopleExplorerListFragment().withArgs("space" to space)
    }
}
