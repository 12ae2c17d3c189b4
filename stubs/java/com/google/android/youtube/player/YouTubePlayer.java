/*
 * Stand-in for the YouTube Android Player API's YouTubePlayer, which no registry serves. The
 * player is not rebuilt: see YouTubePlayerView, whose player only records the video it is given.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void loadVideo(String videoId);

    interface OnInitializedListener {
        void onInitializationSuccess(YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }
}
