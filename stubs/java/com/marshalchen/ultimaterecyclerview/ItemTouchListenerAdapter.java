/*
 * Stand-in for ItemTouchListenerAdapter (com.marshalchen.ultimaterecyclerview), which no registry
 * serves: turns taps and long presses on a RecyclerView into row callbacks with the row's
 * adapter position.
 */
package com.marshalchen.ultimaterecyclerview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchListenerAdapter extends GestureDetector.SimpleOnGestureListener
        implements RecyclerView.OnItemTouchListener {

    public interface RecyclerViewOnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);

        void onItemLongClick(RecyclerView parent, View view, int position);
    }

    private final RecyclerView recyclerView;
    private final RecyclerViewOnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public ItemTouchListenerAdapter(RecyclerView recyclerView, RecyclerViewOnItemClickListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        this.gestureDetector = new GestureDetector(recyclerView.getContext(), this);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (view == null) {
            return false;
        }
        int position = recyclerView.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        listener.onItemClick(recyclerView, view, position);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (view == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION) {
            listener.onItemLongClick(recyclerView, view, position);
        }
    }
}
