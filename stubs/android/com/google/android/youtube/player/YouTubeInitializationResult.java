// Stand-in for the YouTube Android Player API, which can't be had here: only named in OnInitializedListener.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR
}
