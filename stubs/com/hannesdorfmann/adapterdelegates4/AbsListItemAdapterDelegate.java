// Stands in for AdapterDelegates 4 (com.hannesdorfmann:adapterdelegates4): a delegate for one
// item type I of a list of T, typed on its view holder VH.
package com.hannesdorfmann.adapterdelegates4;

import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;

/** A delegate for the items of type I in a list of T. */
public abstract class AbsListItemAdapterDelegate<I extends T, T, VH extends RecyclerView.ViewHolder>
        extends AdapterDelegate<List<T>> {

    @Override
    protected final boolean isForViewType(List<T> items, int position) {
        return isForViewType(items.get(position), items, position);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onBindViewHolder(List<T> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        onBindViewHolder((I) items.get(position), (VH) holder, payloads);
    }

    protected abstract boolean isForViewType(T item, List<T> items, int position);

    @Override
    protected abstract VH onCreateViewHolder(ViewGroup parent);

    protected abstract void onBindViewHolder(I item, VH holder, List<Object> payloads);
}
