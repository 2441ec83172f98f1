// Stands in for AdapterDelegates 4 (com.hannesdorfmann:adapterdelegates4): a RecyclerView adapter
// over a list whose items are drawn by the first delegate that is for them.
package com.hannesdorfmann.adapterdelegates4;

import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An adapter over [items] (a List) drawn by its delegates. */
public class ListDelegationAdapter<T extends List<?>> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<AdapterDelegate<T>> delegates = new ArrayList<>();
    protected T items;

    @SafeVarargs
    public ListDelegationAdapter(AdapterDelegate<T>... delegates) {
        Collections.addAll(this.delegates, delegates);
    }

    public T getItems() {
        return items;
    }

    public void setItems(T items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(items, position)) return i;
        }
        throw new IllegalStateException("No delegate for the item at " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegates.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegates.get(getItemViewType(position)).onBindViewHolder(items, position, holder, Collections.emptyList());
    }
}
