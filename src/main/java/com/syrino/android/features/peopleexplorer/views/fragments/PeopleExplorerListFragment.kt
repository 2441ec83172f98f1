package com.syrino.android.features.peopleexplorer.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.ui.callbacks.ViewBindingFactory
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.fragments.MBFragment

/** The members of the network as a list that pages in while scrolled, refreshed from the top. */
class PeopleExplorerListFragment : MBFragment() {

    /** The list's adapter, made once the screen is attached. */
    val adapterDelegate: Lazy<ComponentAdapter> = lazy {
        (ViewBindingFactory(this, 15).invoke() as ComponentAdapter).apply {
            registerComponentBinder(MemberRowBinder)
        }
    }

    /** A member row (name, mini bio; a tap opens the profile) for each member of the list. */
    private object MemberRowBinder : ComponentBinder<Any?> {
        override fun createComponent(): BaseComponent<*, *> = MemberListComponent()

        override fun populateComponent(component: BaseComponent<*, *>, data: Any?) {
            (component as MemberListComponent).model.setMember(data as MemberData, Network.current())
            component.renderAndPopulate()
        }

        override fun canBind(data: Any?): Boolean = data is MemberData
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = adapterDelegate.value
            adapterDelegate.value.forceRefresh()
        }

    companion object {
        @JvmStatic
        fun create(): PeopleExplorerListFragment = PeopleExplorerListFragment()
    }
}
