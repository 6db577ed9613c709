/*
 * Stand-in for the DiscreteScrollView library's InfiniteScrollAdapter: repeats the wrapped adapter
 * end to end so that the items before and after any position exist. With two items or more it
 * reports Integer.MAX_VALUE items, item p being the wrapped item p % count, and moves its
 * RecyclerView to the first copy of item 0 near the middle when attached and whenever the wrapped
 * item count changes. With fewer than two items it shows the wrapped items as they are.
 */
package com.yarolegovich.discretescrollview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private final RecyclerView.Adapter<T> wrapped;
    private RecyclerView recyclerView;
    private int wrappedCount;

    private InfiniteScrollAdapter(RecyclerView.Adapter<T> wrapped) {
        this.wrapped = wrapped;
        wrappedCount = wrapped.getItemCount();
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                wrappedDataChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                wrappedDataChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                wrappedDataChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                wrappedDataChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                wrappedDataChanged();
            }
        });
    }

    public static <T extends RecyclerView.ViewHolder> InfiniteScrollAdapter<T> wrap(RecyclerView.Adapter<T> adapter) {
        return new InfiniteScrollAdapter<>(adapter);
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        wrapped.onBindViewHolder(holder, position % wrapped.getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position % wrapped.getItemCount());
    }

    @Override
    public int getItemCount() {
        int count = wrapped.getItemCount();
        return count > 1 ? Integer.MAX_VALUE : count;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.scrollToPosition(startPosition());
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    private void wrappedDataChanged() {
        notifyDataSetChanged();
        int count = wrapped.getItemCount();
        if (count != wrappedCount) {
            wrappedCount = count;
            if (recyclerView != null) {
                recyclerView.scrollToPosition(startPosition());
            }
        }
    }

    private int startPosition() {
        int count = wrapped.getItemCount();
        if (count < 2) {
            return 0;
        }
        int middle = Integer.MAX_VALUE / 2;
        return middle - middle % count;
    }
}
