/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView, which no registry serves. It
 * plays nothing: its player records the id of the video it was handed and shows it as a label.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout {

    private final TextView label;
    private String videoId;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(new YouTubePlayer() {
            @Override
            public void loadVideo(String id) {
                videoId = id;
                label.setText("Video " + id);
            }
        }, false);
    }

    /** The id of the video last handed to this view's player, or null. */
    public String getVideoId() {
        return videoId;
    }
}
