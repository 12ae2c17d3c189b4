/*
 * Stand-in for the YouTube Android Player API's YouTubeApiServiceUtil, which no registry serves.
 * The stand-in player runs inside the app, so the service is always available.
 */
package com.google.android.youtube.player;

import android.content.Context;

public final class YouTubeApiServiceUtil {

    private YouTubeApiServiceUtil() {
    }

    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        return YouTubeInitializationResult.SUCCESS;
    }
}
