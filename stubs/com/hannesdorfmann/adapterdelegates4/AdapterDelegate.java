// Stands in for AdapterDelegates 4 (com.hannesdorfmann:adapterdelegates4), whose AAR needs
// Google-hosted RecyclerView: one kind of list item's view holder creation and binding.
package com.hannesdorfmann.adapterdelegates4;

import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;

/** Creates and binds the view holders of the items it is for. */
public abstract class AdapterDelegate<T> {
    protected abstract boolean isForViewType(T items, int position);

    protected abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    protected abstract void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder, List<Object> payloads);
}
