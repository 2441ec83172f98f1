package com.syrino.android.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.json.ListData;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * A list adapter that loads its items page by page: while more pages may follow, one extra row at
 * the end shows the holder's loading view, and binding that row asks the subclass for the next
 * page ({@link #fetchMoreItems()}, counted by {@link #page} from 1). The subclass answers with
 * {@link #onFetchSuccess(List)} (or the {@link ListData} form) or {@link #onFetchFail(CommandError)}.
 * A page shorter than {@link #getNumberPerPageForFetch()} is the last one.
 */
public abstract class PaginatedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The items loaded so far, in order. */
    protected List mItems = new ArrayList();
    /** The page the next fetch asks for, counted from 1. */
    protected int page = 1;

    /** The page the next fetch asks for (callers outside the package read it). */
    public int getPage() {
        return page;
    }
    private boolean hasMore = true;
    private boolean fetching = false;
    /** The request in flight was asked before the last reset; its answer is dropped. */
    private boolean staleFetch = false;
    /** True while {@link #fetchMoreItems()} runs; a reset from inside it leaves no request in flight. */
    private boolean asking = false;

    /** How many items one page asks for. */
    public int getNumberPerPageForFetch() {
        return 20;
    }

    /** Asks for page {@link #page}; the answer comes back through onFetchSuccess or onFetchFail. */
    public abstract void fetchMoreItems();

    /** Binds the item at {@code position} of {@link #mItems} to {@code holder}. */
    public abstract void onBindPaginatedViewHolder(ViewHolder holder, int position);

    /** Loads the next page unless one is loading or none is left. */
    public void fetch() {
        if (fetching || !hasMore) return;
        fetching = true;
        asking = true;
        fetchMoreItems();
        asking = false;
    }

    /** Adds a page of items; an empty or short page (or null) ends the paging. */
    public void onFetchSuccess(List newItems) {
        if (dropStaleAnswer()) return;
        fetching = false;
        if (newItems != null && !newItems.isEmpty()) {
            mItems.addAll(newItems);
            page++;
        }
        if (newItems == null || newItems.size() < getNumberPerPageForFetch()) hasMore = false;
        notifyDataSetChanged();
    }

    /** Adds the page the server answered; its paging counts may end the paging too. */
    public void onFetchSuccess(ListData<?> data) {
        if (dropStaleAnswer()) return;
        if (data == null) {
            onFetchSuccess((List) null);
            return;
        }
        boolean lastPage = data.getPages() > 0 && data.getPage() >= data.getPages() && !data.getHasMore();
        onFetchSuccess((List) data.getItems());
        if (lastPage) markNoMore();
    }

    /** The page failed: the paging stops until {@link #reset()} or {@link #fetch()} is called again. */
    public void onFetchFail(CommandError error) {
        if (dropStaleAnswer()) return;
        Timber.w("Page %d failed: %s", page, error);
        fetching = false;
        hasMore = false;
        notifyDataSetChanged();
    }

    public List getItems() {
        return mItems;
    }

    /** Shows {@code items} in place of the loaded ones. */
    public void setItems(List items) {
        mItems = new ArrayList(items == null ? new ArrayList() : items);
        notifyDataSetChanged();
    }

    /** No further page will be asked for. */
    public void markNoMore() {
        hasMore = false;
        fetching = false;
        notifyDataSetChanged();
    }

    public boolean hasMoreItems() {
        return hasMore;
    }

    public boolean isFetching() {
        return fetching;
    }

    /** Forgets the loaded items: the next fetch asks for page 1 again. */
    public void reset() {
        mItems.clear();
        page = 1;
        hasMore = true;
        staleFetch = fetching && !asking;
        if (!staleFetch) fetching = false;
        notifyDataSetChanged();
    }

    /** Drops an answer asked before the last reset and asks for the first page instead. */
    private boolean dropStaleAnswer() {
        if (!staleFetch) return false;
        staleFetch = false;
        fetching = false;
        fetch();
        return true;
    }

    /** Starts over from the first page and loads it again (a pull to refresh). */
    public void refresh() {
        reset();
        fetch();
    }

    @Override
    public int getItemCount() {
        return mItems.size() + (hasMore ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder paginated = (ViewHolder) holder;
        boolean loadingRow = position >= mItems.size();
        View content = paginated.getContentView();
        View loading = paginated.getLoadingView();
        if (content != null) content.setVisibility(loadingRow ? View.GONE : View.VISIBLE);
        if (loading != null) loading.setVisibility(loadingRow ? View.VISIBLE : View.GONE);
        if (loadingRow) {
            // Asked after the bind so that an answer given at once does not change the list mid-bind.
            holder.itemView.post(this::fetch);
        } else {
            onBindPaginatedViewHolder(paginated, position);
        }
    }

    /** A row of a paginated list: its content, and the view shown while the next page loads. */
    public abstract static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        /** The view showing an item. */
        public abstract View getContentView();

        /** The view shown on the loading row, or null for none. */
        public abstract View getLoadingView();
    }
}
