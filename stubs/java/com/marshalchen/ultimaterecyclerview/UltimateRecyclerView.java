/*
 * Stand-in for UltimateRecyclerView (com.marshalchen.ultimaterecyclerview), which no registry
 * serves: a FrameLayout holding a plain RecyclerView, with a load-more callback fired when the
 * list has been scrolled to its last row.
 */
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class UltimateRecyclerView extends FrameLayout {

    public interface OnLoadMoreListener {
        void loadMore(int itemsCount, int maxLastVisiblePosition);
    }

    public RecyclerView mRecyclerView;

    private UltimateViewAdapter mAdapter;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoadMoreEnabled = false;
    // The item count at which loadMore last fired; it fires again only once the list has changed.
    private int mFiredAtCount = -1;

    public UltimateRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The library's view inflates its own layout, with a swipe-to-refresh container and an empty
     * view, and reads its XML attributes; this one adds only a bare RecyclerView and reads no
     * attributes.
     */
    private void init(Context context) {
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkEndReached();
            }
        });
    }

    private void checkEndReached() {
        if (!mLoadMoreEnabled || mOnLoadMoreListener == null || mAdapter == null) {
            return;
        }
        if (mAdapter.getAdapterItemCount() <= 0 || mRecyclerView.getChildCount() == 0) {
            return;
        }
        int lastVisible = RecyclerView.NO_POSITION;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            lastVisible = Math.max(lastVisible, mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(i)));
        }
        final int itemCount = mAdapter.getItemCount();
        if (lastVisible < itemCount - 1 || itemCount == mFiredAtCount) {
            return;
        }
        mFiredAtCount = itemCount;
        final int itemsCount = mAdapter.getAdapterItemCount();
        final int maxLastVisiblePosition = lastVisible;
        // Posted, so the listener may change the adapter outside the layout or scroll pass.
        post(new Runnable() {
            @Override
            public void run() {
                if (mOnLoadMoreListener != null) {
                    mOnLoadMoreListener.loadMore(itemsCount, maxLastVisiblePosition);
                }
            }
        });
    }

    public void setAdapter(UltimateViewAdapter adapter) {
        mAdapter = adapter;
        mFiredAtCount = -1;
        adapter.setLoadMoreShown(mLoadMoreEnabled);
        mRecyclerView.setAdapter(adapter);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public void enableLoadmore() {
        mLoadMoreEnabled = true;
        mFiredAtCount = -1;
        if (mAdapter != null) {
            mAdapter.setLoadMoreShown(true);
        }
    }

    public void disableLoadmore() {
        mLoadMoreEnabled = false;
        if (mAdapter != null) {
            mAdapter.setLoadMoreShown(false);
        }
    }

    public boolean isLoadMoreEnabled() {
        return mLoadMoreEnabled;
    }
}
