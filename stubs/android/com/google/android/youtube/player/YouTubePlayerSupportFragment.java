// Stand-in for the YouTube Android Player API, which can't be had here: a black text box that shows and logs player calls.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private static final String TAG = "YouTubePlayer";

    private final Player player = new Player();
    private TextView screen;
    private String label = "Player";
    private String videoId;

    public YouTubePlayerSupportFragment() {
    }

    /** Always succeeds (wasRestored = false), posted to the main thread; the key is ignored. */
    public void initialize(String apiKey, final YouTubePlayer.OnInitializedListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, player, false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        float density = view.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Math.round(200 * density)));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.BLACK);
        view.setTextColor(Color.WHITE);
        view.setText(label);
        screen = view;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        screen = null;
    }

    /** Keeps the text so a view created later still shows the latest call. */
    private void show(String text) {
        label = text;
        if (screen != null) {
            screen.setText(text);
        }
    }

    /**
     * Unlike the library's player, this one loads and plays no media; each call only logs "cue",
     * "load" or "play" with the id under the YouTubePlayer tag and changes the box text.
     */
    private class Player implements YouTubePlayer {

        @Override
        public void cueVideo(String id) {
            videoId = id;
            Log.i(TAG, "cue " + id);
            show("Cued: " + id);
        }

        @Override
        public void loadVideo(String id) {
            videoId = id;
            Log.i(TAG, "load " + id);
            show("Loaded: " + id);
        }

        @Override
        public void play() {
            Log.i(TAG, "play " + videoId);
            show("Playing: " + videoId);
        }
    }
}
