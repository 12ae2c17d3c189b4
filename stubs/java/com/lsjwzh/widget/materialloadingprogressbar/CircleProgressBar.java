/*
 * Stand-in for CircleProgressBar (com.lsjwzh.widget.materialloadingprogressbar): the served build
 * calls the absent android.support ViewCompat. An indeterminate circular ProgressBar whose spinner
 * takes the first colour of the scheme it is given.
 */
package com.lsjwzh.widget.materialloadingprogressbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircleProgressBar extends ProgressBar {

    private int[] colors = new int[0];

    public CircleProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }

    public void setColorSchemeResources(int... colorResIds) {
        colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = getResources().getColor(colorResIds[i]);
        }
        if (colors.length > 0) {
            setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
    }
}
