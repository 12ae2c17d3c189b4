/*
 * Stand-in for UltimateViewAdapter (com.marshalchen.ultimaterecyclerview), which no registry
 * serves: a RecyclerView adapter whose subclasses supply the data rows, followed by one footer
 * row showing the custom load-more view while loading more is switched on.
 */
package com.marshalchen.ultimaterecyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public abstract class UltimateViewAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int VIEW_TYPE_ITEM = 0;
    protected static final int VIEW_TYPE_FOOTER = 1;

    private View customLoadMoreView = null;
    private boolean loadMoreShown = false;

    /** The number of data rows, not counting the footer. */
    public abstract int getAdapterItemCount();

    protected abstract VH onCreateItemViewHolder(ViewGroup parent);

    protected abstract void onBindItemViewHolder(VH holder, int position);

    /** Sets the footer shown while more rows load; null removes it. */
    public void setCustomLoadMoreView(View customView) {
        customLoadMoreView = customView;
        notifyDataSetChanged();
    }

    void setLoadMoreShown(boolean shown) {
        loadMoreShown = shown;
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        return loadMoreShown && customLoadMoreView != null;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < getAdapterItemCount() ? VIEW_TYPE_ITEM : VIEW_TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        return onCreateItemViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            frame.removeAllViews();
            if (customLoadMoreView != null) {
                // One footer view is shared by every footer row: move it into this one.
                if (customLoadMoreView.getParent() != null) {
                    ((ViewGroup) customLoadMoreView.getParent()).removeView(customLoadMoreView);
                }
                frame.addView(customLoadMoreView);
            }
            return;
        }
        onBindItemViewHolder((VH) holder, position);
    }
}
