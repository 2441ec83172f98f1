package com.syrino.android.ui.fragments.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.component.DeferredComponentValue
import com.syrino.android.ui.adapters.GenericListAdapter
import com.syrino.android.ui.fragments.MBFragment

/**
 * The screen of one tab of a [LegacyBaseTabbedParentFragment]: a vertical list whose rows the
 * subclass gives as a [GenericListAdapter.Delegate] (count, row views, filling them).
 */
abstract class LegacyBaseTabbedChildListFragment : MBFragment(), GenericListAdapter.Delegate {

    lateinit var recycler: RecyclerView
        private set

    /** The list's adapter, made with this screen as its delegate. */
    val listAdapter: GenericListAdapter by lazy { DeferredComponentValue(this, 25).invoke() as GenericListAdapter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        recycler = RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = listAdapter
        }
        return recycler
    }

    /** Redraws the list from the delegate. */
    fun notifyListChanged() {
        if (this::recycler.isInitialized) listAdapter.notifyDataSetChanged()
    }
}
