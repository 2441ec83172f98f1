/*
 * Draws the livestream gallery as a horizontal RecyclerView added into the layout's FrameLayout
 * root. The adapter reads the model's liveSpaces directly. Each bind builds a new
 * GlobalLiveItemComponent whose model copies the gallery's isCollapsed at that moment, so rows
 * take a new collapsed state only when they are bound again. updateSlot asks for such a rebind;
 * render and populate do nothing of their own.
 */
package com.syrino.android.features.live.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The horizontal gallery of running livestreams (res/layout/component_global_live_gallery): one
 * [GlobalLiveItemComponent] per live space of the model, drawn by [componentAdapter].
 */
class GlobalLiveGalleryComponent(model: GlobalLiveGalleryModel) : BaseComponent<GlobalLiveGalleryComponent, GlobalLiveGalleryModel>(model) {

    /**
     * Holds only an empty FrameLayout; the item's view is put into it at bind time.
     */
    private class Holder(view: FrameLayout) : RecyclerView.ViewHolder(view)

    /** The adapter of the gallery's rows. */
    val componentAdapter: RecyclerView.Adapter<*> = object : RecyclerView.Adapter<Holder>() {
        override fun getItemCount(): Int = model.liveSpaces.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(FrameLayout(parent.context))
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = GlobalLiveItemComponent(GlobalLiveItemModel(model.liveSpaces[position]).apply { isCollapsed = model.isCollapsed })
            val frame = holder.itemView as ViewGroup
            // Clears the recycled frame first, so it never shows the previous row's item beside
            // the new one.
            frame.removeAllViews()
            frame.addView(item.createView(LayoutInflater.from(frame.context), frame))
        }
    }

    /** The gallery's view. */
    val view: View get() = rootView

    override fun getLayoutResource(): Int = R.layout.component_global_live_gallery

    override fun onInitializeLayout(view: View) {
        val recycler = RecyclerView(viewContext).apply {
            id = R.id.global_live_gallery_recycler
            layoutManager = LinearLayoutManager(viewContext, LinearLayoutManager.HORIZONTAL, false)
            adapter = componentAdapter
        }
        (view as FrameLayout).addView(recycler)
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit

    /** Redraws the row at [index]. */
    fun updateSlot(index: Int) {
        // An index outside the rows redraws them all. With 3 live spaces, updateSlot(1) rebinds
        // row 1, while updateSlot(3) or updateSlot(-1) rebinds every row.
        if (index in 0 until componentAdapter.itemCount) componentAdapter.notifyItemChanged(index) else componentAdapter.notifyDataSetChanged()
    }
}
