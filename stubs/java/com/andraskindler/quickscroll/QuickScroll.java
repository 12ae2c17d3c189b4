/*
 * Stands in for the QuickScroll view of the outside library com.andraskindler.quickscroll, which
 * no registry serves. Written here from the app's calls (DiseaseConditionCardFragment,
 * EditCountryList): a (Context, AttributeSet) constructor for the layouts,
 * init(type, ListView, Scrollable, style), setFixedSize(int) and setTextSize(int, float).
 */
package com.andraskindler.quickscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A fast-scroll index laid over a ListView (give it the list's size, above the list). A touch in
 * the strip along its right edge, at a fraction of its height, scrolls the list to the row at the
 * same fraction of the list and shows that row's indicator (the adapter's
 * {@link Scrollable#getIndicatorForPosition}, e.g. its first letter) in a box beside the handle
 * while the finger is down; the indicator is also the view's content description meanwhile.
 * Touches elsewhere pass through to the list below.
 */
public class QuickScroll extends View {

    /** An indicator box that moves with a handle along the right edge. */
    public static final int TYPE_INDICATOR_WITH_HANDLE = 3;
    /** Holo colours: a blue handle and a dark indicator box. */
    public static final int STYLE_HOLO = 1;

    private int type;
    private int style;
    private ListView listView;
    private Scrollable scrollable;
    private int fixedSize = 1;
    private float textSize;

    private boolean dragging = false;
    private float touchY = 0;
    private String indicator = null;

    private final int stripWidth;
    private final int handleHeight;
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QuickScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        stripWidth = dp(24);
        handleHeight = dp(36);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
    }

    /**
     * Ties the index to its list. type and style are the constants above; the adapter that
     * implements Scrollable names the rows.
     */
    public void init(int type, ListView list, Scrollable scrollable, int style) {
        this.type = type;
        this.style = style;
        this.listView = list;
        this.scrollable = scrollable;
        if (style == STYLE_HOLO) {
            handlePaint.setColor(0xFF33B5E5);
            boxPaint.setColor(0xCC333333);
        } else {
            handlePaint.setColor(Color.GRAY);
            boxPaint.setColor(0xCC000000);
        }
        // Redraw the handle as the list scrolls.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!dragging) {
                    invalidate();
                }
            }
        });
        invalidate();
    }

    /** Sizes the indicator box for this many characters, whatever the indicator's length. */
    public void setFixedSize(int size) {
        this.fixedSize = size;
        invalidate();
    }

    /** The indicator's text size, in the given TypedValue unit. */
    public void setTextSize(int unit, float size) {
        this.textSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getX() < getWidth() - stripWidth) {
                    return false; // not on the index: the list below takes the touch
                }
                dragging = true;
                scrollToFraction(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    scrollToFraction(event.getY());
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                indicator = null;
                setContentDescription(null);
                invalidate();
                return true;
        }
        return false;
    }

    /** Scrolls the list to the row at the fraction y / height and shows that row's indicator. */
    private void scrollToFraction(float y) {
        ListAdapter adapter = listView.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int height = getHeight();
        if (count == 0 || height == 0) {
            return;
        }
        touchY = Math.max(0, Math.min(y, height));
        int row = (int) (touchY / height * count);
        if (row >= count) {
            row = count - 1;
        }
        indicator = scrollable.getIndicatorForPosition(row, 0);
        setContentDescription(indicator);
        listView.setSelection(scrollable.getScrollPosition(row, 0));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (listView == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        ListAdapter adapter = listView.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0 || height == 0) {
            return;
        }

        // The handle sits at the touch while dragging, else at the list's first visible row.
        float centre = dragging ? touchY
                : (listView.getFirstVisiblePosition() + 0.5f) / count * height;
        float top = Math.max(0, Math.min(centre - handleHeight / 2f, height - handleHeight));
        if (type == TYPE_INDICATOR_WITH_HANDLE) {
            canvas.drawRoundRect(new RectF(width - stripWidth / 2f, top, width - dp(4), top + handleHeight),
                    dp(3), dp(3), handlePaint);
        }

        if (dragging && indicator != null) {
            textPaint.setTextSize(textSize);
            StringBuilder sample = new StringBuilder();
            for (int i = 0; i < fixedSize; i++) {
                sample.append('W');
            }
            float textWidth = Math.max(textPaint.measureText(sample.toString()), textPaint.measureText(indicator));
            float side = Math.max(textWidth, textSize) + dp(16);
            float boxRight = width - stripWidth - dp(8);
            float boxTop = Math.max(0, Math.min(centre - side / 2f, height - side));
            canvas.drawRoundRect(new RectF(boxRight - side, boxTop, boxRight, boxTop + side), dp(4), dp(4), boxPaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = boxTop + side / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(indicator, boxRight - side / 2f, baseline, textPaint);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
