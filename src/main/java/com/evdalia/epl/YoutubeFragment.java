/*
 * Builds a screen with an embedded YouTube player above a list of videos. onCreateView inflates
 * the layout and queues a Volley request for a config object. Its response handler stores the
 * "apikey" value in API_KEY and then, on every outcome of that parse, runs the same setup: it
 * checks that the YouTube app is installed, adds a new player fragment and wires pull-to-refresh.
 * It then either binds the cached list in tObj or, with a connected network, starts VideoTask to
 * fetch it. VideoTask and VideoUpdTask download the VidLink.VIDEO feed on a background thread and
 * keep entries whose title prefix matches SECTION.OBDEBEX; on the main thread they store the list
 * in tObj, bind it, set the tap handler and initialize the player with whatever API_KEY holds at
 * that moment. The player handed back on initialization goes into the player field, which every
 * tap handler reads, so taps do nothing while it is null.
 */
package com.evdalia.epl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evdalia.epl.util.SECTION;
import com.evdalia.epl.util.VidLink;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a list of videos whose title prefix matches SECTION.OBDEBEX, with a YouTube player above
 * it. The player key comes from a config request, and the list comes from the VidLink.VIDEO feed.
 */
public class YoutubeFragment extends Fragment{

    /**
     * Assigned inside the config response handler, not in onCreateView itself. The refresh
     * listener reads this field when a pull happens, and it stays null until a config answer has
     * run the setup.
     */
    private SwipeRefreshLayout mySwipeRefreshLayout;

    /**
     * Holds the key passed to every player initialize call. It is written only when the config
     * response has all four keys, and initialize reads it at call time rather than when the caller
     * was created.
     */
    private String API_KEY = "";


    /**
     * Last filtered list stored by either task. It stays null until one of them finishes; the
     * setup treats null as "fetch now" and any non-null list, even an empty one, as ready to show.
     */
    private ArrayList<Tube> tObj = null;
    /**
     * Set only by onInitializationSuccess when the player was not restored. Tap handlers read it
     * and skip the tap while it is null.
     */
    private YouTubePlayer player = null;
    /**
     * Feed address handed to both tasks; each task uses only the first string it is given.
     */
    private String url = VidLink.VIDEO;
    private String FRAGMENT_TAG = "F";
    /**
     * Package name used both for the installed-app check and for the store page that the install
     * button opens.
     */
    public static String YOUTUBE_PACKAGE = "com.google.android.youtube";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Returns the inflated view at once; everything else happens later in the Volley callbacks.
     * The list, player and refresh handler are all unset until the config request answers, and
     * they stay unset if it fails.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view; container
        // only supplies layout parameters.
        final View vi = inflater.inflate(R.layout.video_view,
                container, false);

        ///////////////////////API KEY/////////////////////
        String urlJsonObj = "http://videos.example/api/config.php";

        // GET with no body. Volley parses the reply into a JSONObject and calls either the
        // listener or the error listener on the main thread.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlJsonObj, null,
                new Response.Listener<JSONObject>() {
                    // Exactly one copy of the setup runs per answer. Each catch runs it and then
                    // returns or rethrows, and the copy after the try runs only when no exception
                    // was thrown.
                    @Override
                    public void onResponse(JSONObject response) {
                        // The user left the screen before the answer came: nothing to set up.
                        if (getActivity() == null) {
                            return;
                        }

                        // getString throws JSONException for a missing key, and the keys are read
                        // in order. An answer without "count" therefore jumps to the catch before
                        // apikey is read, and API_KEY keeps its earlier value. Only apikey is
                        // stored in a field.
                        try {
                            String count = response.getString("count");

                            String link = response.getString("link");
                            String dev = response.getString("dev");
                            API_KEY = response.getString("apikey");

                        } catch (JSONException je) {


                            // The player fragment is created only when a launch intent exists for
                            // the YouTube package. Otherwise the dialog is the only result and
                            // nothing is fetched.
                            if (!YoutubeIsInstalled(YOUTUBE_PACKAGE)) {

                                Dialog("Simu yako haina Youtube. Tafadhali install Youtube kutoka Google Play Store ili uweze kuangalia video");
                            } else {
                                // Views come from vi, the view this onCreateView call inflated and
                                // captured in the closure.
                                mySwipeRefreshLayout = (SwipeRefreshLayout) vi.findViewById(R.id.swiperefresh);
                                final ListView list = (ListView) vi.findViewById(R.id.list);

                                final ProgressBar progress = (ProgressBar) vi.findViewById(R.id.progress);
                                final TextView title = (TextView) vi.findViewById(R.id.title);

                                // Read once here. A list stored by an earlier task on this same
                                // fragment instance lets the setup skip the network and show it
                                // right away.
                                final ArrayList<Tube> videos = getVideoObj();
                                // A fresh player fragment is created per answer; the refresh
                                // listener and any task started below all initialize this same
                                // instance.
                                final YouTubePlayerSupportFragment youTubePlayerFragment = new YouTubePlayerSupportFragment();

                                // add, not replace, so each config response puts one more player
                                // fragment into R.id.youtube_fragment. An answer that comes after
                                // Home still adds it, and the player shows on return.
                                getChildFragmentManager().beginTransaction().add(R.id.youtube_fragment, youTubePlayerFragment)
                                        .commitAllowingStateLoss();


                                //the SwipeRefreshLayout.OnRefreshListener interface is implemented by means of a new... VideoUpdTask class
                                mySwipeRefreshLayout.setOnRefreshListener(
                                        new SwipeRefreshLayout.OnRefreshListener() {
                                            @Override
                                            public void onRefresh() {
                                                Log.i("YangaDamu : ", "onRefresh called from SwipeRefreshLayout");

                                                // Each pull starts a new VideoUpdTask, since an
                                                // AsyncTask can run only once. No network check is
                                                // made here, unlike the first load.
                                                new VideoUpdTask(list, mySwipeRefreshLayout, youTubePlayerFragment, title).execute(url);
                                            }
                                        }
                                );


                                // Null means no task has finished on this fragment instance yet.
                                // With no connected network nothing is requested, the progress bar
                                // is not shown, and the list stays empty until a pull-to-refresh.
                                if (videos == null) {
                                    if (isNetworkAvailable()) {
                                        // Shown here and hidden again by VideoTask.onPostExecute.
                                        progress.setVisibility(View.VISIBLE);
                                        new VideoTask(list, progress, youTubePlayerFragment, title).execute(url);
                                    }
                                } else {
                                    // Order matters on failure: the adapter is set first, then
                                    // initialize runs, then the tap handler is set. A
                                    // NullPointerException or IllegalArgumentException from
                                    // initialize is swallowed below and leaves a list that shows
                                    // items but ignores taps.
                                    try {

                                        YoutubeAdapter adapter = new YoutubeAdapter(getActivity(), videos);
                                        list.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();

                                        // initialize reads API_KEY now. In this branch it may
                                        // still hold its starting value or a key from an earlier
                                        // answer.
                                        youTubePlayerFragment.initialize(API_KEY, new YouTubePlayer.OnInitializedListener() {


                                            @Override
                                            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                                                // On a restored player the field and title are left
                                                // as they were, and nothing is cued.
                                                if (!wasRestored) {
                                                    setPlayer(youTubePlayer);
                                                    // cueVideo prepares the first video without starting
                                                    // playback. An empty cached list cues nothing.
                                                    if (!videos.isEmpty()) {
                                                        youTubePlayer.cueVideo(videos.get(0).getTubeID());
                                                    }

                                                    // Cleared once the player is ready; tap handlers
                                                    // clear it again on each video change.
                                                    title.setText("");
                                                }
                                            }

                                            // Failure is ignored. The player field stays as it
                                            // was, so if it is null, taps are dropped and nothing
                                            // is cued.
                                            @Override
                                            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

                                            }
                                        });

                                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {


                                                //get the list item ID (which is to be used to grab the respective Tube object)
                                                try {

                                                    // The item id, cast to int, indexes videos directly,
                                                    // so a tap picks the right entry only while the
                                                    // adapter's ids equal positions. For example,
                                                    // tapping position 2 with id 2 loads videos.get(2).
                                                    // An id past the end throws
                                                    // IndexOutOfBoundsException, which is caught below,
                                                    // and the tap does nothing.
                                                    int idx = (int) list.getItemIdAtPosition(pos);//0-based index

                                                    //get the current instance of the player...
                                                    YouTubePlayer instance = getPlayer();
                                                    //play the tapped video on the list
                                                    if (instance != null) {
                                                        //The YouTubePlayer supports the notion of a current video. This is useful for determining the video that is currently loaded in the player, as well as for navigating between different videos in a playlist

                                                        instance.loadVideo(videos.get(idx).getTubeID());
                                                        instance.play();
                                                        // The title is cleared on every tap that reaches the
                                                        // player.
                                                        title.setText("");

                                                    }

                                                } catch (IndexOutOfBoundsException e) {
                                                }
                                            }
                                        });

                                    } catch (NullPointerException npe) {
                                    } catch (IllegalArgumentException ile) {

                                    }


                                }
                            }
                            // Without this return, control would fall past the try into the last
                            // copy of the setup and add a second player fragment for the same
                            // answer.
                            return;

                        } catch (NullPointerException npe) {


                            // Same setup as the JSONException branch. It runs when a getString
                            // call throws NullPointerException, as happens when response itself is
                            // null.
                            if (!YoutubeIsInstalled(YOUTUBE_PACKAGE)) {

                                Dialog("Simu yako haina Youtube. Tafadhali install Youtube kutoka Google Play Store ili uweze kuangalia video");
                            } else {
                                mySwipeRefreshLayout = (SwipeRefreshLayout) vi.findViewById(R.id.swiperefresh);
                                final ListView list = (ListView) vi.findViewById(R.id.list);

                                final ProgressBar progress = (ProgressBar) vi.findViewById(R.id.progress);
                                final TextView title = (TextView) vi.findViewById(R.id.title);

                                // Same cached-list check as above; a list set by a task on this
                                // instance skips the fetch.
                                final ArrayList<Tube> videos = getVideoObj();
                                final YouTubePlayerSupportFragment youTubePlayerFragment = new YouTubePlayerSupportFragment();

                                // Added alongside any player fragment already in the container, as
                                // in the first branch.
                                getChildFragmentManager().beginTransaction().add(R.id.youtube_fragment, youTubePlayerFragment)
                                        .commitAllowingStateLoss();


                                //the SwipeRefreshLayout.OnRefreshListener interface is implemented by means of a new... VideoUpdTask class
                                mySwipeRefreshLayout.setOnRefreshListener(
                                        new SwipeRefreshLayout.OnRefreshListener() {
                                            @Override
                                            public void onRefresh() {
                                                Log.i("YangaDamu : ", "onRefresh called from SwipeRefreshLayout");

                                                new VideoUpdTask(list, mySwipeRefreshLayout, youTubePlayerFragment, title).execute(url);
                                            }
                                        }
                                );


                                if (videos == null) {
                                    if (isNetworkAvailable()) {
                                        progress.setVisibility(View.VISIBLE);
                                        // VideoTask receives this branch's player fragment, so the
                                        // task's initialize targets the fragment just added.
                                        new VideoTask(list, progress, youTubePlayerFragment, title).execute(url);
                                    }
                                } else {
                                    try {

                                        YoutubeAdapter adapter = new YoutubeAdapter(getActivity(), videos);
                                        list.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();

                                        // API_KEY here is whatever the try managed to store before
                                        // the exception, so it may be unchanged.
                                        youTubePlayerFragment.initialize(API_KEY, new YouTubePlayer.OnInitializedListener() {


                                            @Override
                                            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                                                if (!wasRestored) {
                                                    setPlayer(youTubePlayer);
                                                    if (!videos.isEmpty()) {
                                                        youTubePlayer.cueVideo(videos.get(0).getTubeID());
                                                    }

                                                    title.setText("");
                                                }
                                            }

                                            @Override
                                            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

                                            }
                                        });

                                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {


                                                //get the list item ID (which is to be used to grab the respective Tube object)
                                                try {

                                                    // Same id-as-index rule as the first branch; an
                                                    // out-of-range id is caught and ignored.
                                                    int idx = (int) list.getItemIdAtPosition(pos);//0-based index

                                                    //get the current instance of the player...
                                                    YouTubePlayer instance = getPlayer();
                                                    //play the tapped video on the list
                                                    if (instance != null) {
                                                        //The YouTubePlayer supports the notion of a current video. This is useful for determining the video that is currently loaded in the player, as well as for navigating between different videos in a playlist

                                                        instance.loadVideo(videos.get(idx).getTubeID());
                                                        instance.play();
                                                        title.setText("");

                                                    }

                                                } catch (IndexOutOfBoundsException e) {
                                                }
                                            }
                                        });

                                    } catch (NullPointerException npe2) {
                                    } catch (IllegalArgumentException ile) {

                                    }


                                }
                            }
                            // Stops here so the setup after the try does not run a second time.
                            return;
                        } catch (Throwable e) {

                            // Any other throwable from the try runs the same setup and is then
                            // thrown again at the end of this block, after the views are wired.
                            if (!YoutubeIsInstalled(YOUTUBE_PACKAGE)) {

                                Dialog("Simu yako haina Youtube. Tafadhali install Youtube kutoka Google Play Store ili uweze kuangalia video");
                            } else {
                                mySwipeRefreshLayout = (SwipeRefreshLayout) vi.findViewById(R.id.swiperefresh);
                                final ListView list = (ListView) vi.findViewById(R.id.list);

                                final ProgressBar progress = (ProgressBar) vi.findViewById(R.id.progress);
                                final TextView title = (TextView) vi.findViewById(R.id.title);

                                // Same cached-list read; the setup below is identical to the other
                                // branches.
                                final ArrayList<Tube> videos = getVideoObj();
                                final YouTubePlayerSupportFragment youTubePlayerFragment = new YouTubePlayerSupportFragment();

                                getChildFragmentManager().beginTransaction().add(R.id.youtube_fragment, youTubePlayerFragment)
                                        .commitAllowingStateLoss();


                                //the SwipeRefreshLayout.OnRefreshListener interface is implemented by means of a new... VideoUpdTask class
                                mySwipeRefreshLayout.setOnRefreshListener(
                                        new SwipeRefreshLayout.OnRefreshListener() {
                                            @Override
                                            public void onRefresh() {
                                                Log.i("YangaDamu : ", "onRefresh called from SwipeRefreshLayout");

                                                // Same refresh wiring: a new VideoUpdTask per pull,
                                                // all sharing this branch's player fragment.
                                                new VideoUpdTask(list, mySwipeRefreshLayout, youTubePlayerFragment, title).execute(url);
                                            }
                                        }
                                );


                                if (videos == null) {
                                    if (isNetworkAvailable()) {
                                        progress.setVisibility(View.VISIBLE);
                                        new VideoTask(list, progress, youTubePlayerFragment, title).execute(url);
                                    }
                                } else {
                                    try {

                                        YoutubeAdapter adapter = new YoutubeAdapter(getActivity(), videos);
                                        list.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();

                                        // Initialization still runs before the rethrow below.
                                        youTubePlayerFragment.initialize(API_KEY, new YouTubePlayer.OnInitializedListener() {


                                            @Override
                                            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                                                if (!wasRestored) {
                                                    setPlayer(youTubePlayer);
                                                    if (!videos.isEmpty()) {
                                                        youTubePlayer.cueVideo(videos.get(0).getTubeID());
                                                    }

                                                    title.setText("");
                                                }
                                            }

                                            @Override
                                            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

                                            }
                                        });

                                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {


                                                //get the list item ID (which is to be used to grab the respective Tube object)
                                                try {

                                                    int idx = (int) list.getItemIdAtPosition(pos);//0-based index

                                                    //get the current instance of the player...
                                                    YouTubePlayer instance = getPlayer();
                                                    //play the tapped video on the list
                                                    if (instance != null) {
                                                        //The YouTubePlayer supports the notion of a current video. This is useful for determining the video that is currently loaded in the player, as well as for navigating between different videos in a playlist

                                                        instance.loadVideo(videos.get(idx).getTubeID());
                                                        instance.play();
                                                        title.setText("");

                                                    }

                                                } catch (IndexOutOfBoundsException e) {
                                                }
                                            }
                                        });

                                    } catch (NullPointerException npe) {
                                    } catch (IllegalArgumentException ile) {

                                    }


                                }

                            }
                            // Thrown after the setup, so the error still leaves onResponse even
                            // though the screen is already wired.
                            throw e;

                        }
                        // Reached only when all four getString calls succeeded, so API_KEY now
                        // holds this answer's apikey value before any initialize call below.
                        if (!YoutubeIsInstalled(YOUTUBE_PACKAGE)) {

                            Dialog("Simu yako haina Youtube. Tafadhali install Youtube kutoka Google Play Store ili uweze kuangalia video");
                        } else {
                            mySwipeRefreshLayout = (SwipeRefreshLayout) vi.findViewById(R.id.swiperefresh);
                            final ListView list = (ListView) vi.findViewById(R.id.list);

                            final ProgressBar progress = (ProgressBar) vi.findViewById(R.id.progress);
                            final TextView title = (TextView) vi.findViewById(R.id.title);

                            final ArrayList<Tube> videos = getVideoObj();
                            // One more player fragment is added per successful answer, as in the
                            // catch branches.
                            final YouTubePlayerSupportFragment youTubePlayerFragment = new YouTubePlayerSupportFragment();

                            getChildFragmentManager().beginTransaction().add(R.id.youtube_fragment, youTubePlayerFragment)
                                    .commitAllowingStateLoss();


                            //the SwipeRefreshLayout.OnRefreshListener interface is implemented by means of a new... VideoUpdTask class
                            mySwipeRefreshLayout.setOnRefreshListener(
                                    new SwipeRefreshLayout.OnRefreshListener() {
                                        @Override
                                        public void onRefresh() {
                                            Log.i("YangaDamu : ", "onRefresh called from SwipeRefreshLayout");

                                            // Pull-to-refresh reuses the fragment created above,
                                            // and each pull initializes it again when its task
                                            // finishes.
                                            new VideoUpdTask(list, mySwipeRefreshLayout, youTubePlayerFragment, title).execute(url);
                                        }
                                    }
                            );


                            // A null tObj with a connected network starts the first fetch; without
                            // a network the list stays empty until a pull.
                            if (videos == null) {
                                if (isNetworkAvailable()) {
                                    progress.setVisibility(View.VISIBLE);
                                    new VideoTask(list, progress, youTubePlayerFragment, title).execute(url);
                                }
                            } else {
                                try {

                                    YoutubeAdapter adapter = new YoutubeAdapter(getActivity(), videos);
                                    list.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();

                                    // Of the four copies, only this one is certain to pass the key
                                    // from the current answer.
                                    youTubePlayerFragment.initialize(API_KEY, new YouTubePlayer.OnInitializedListener() {


                                        @Override
                                        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                                            if (!wasRestored) {
                                                setPlayer(youTubePlayer);
                                                if (!videos.isEmpty()) {
                                                    youTubePlayer.cueVideo(videos.get(0).getTubeID());
                                                }

                                                title.setText("");
                                            }
                                        }

                                        @Override
                                        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

                                        }
                                    });

                                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {


                                            //get the list item ID (which is to be used to grab the respective Tube object)
                                            try {

                                                // Same id-as-index lookup; an index past the end is
                                                // caught.
                                                int idx = (int) list.getItemIdAtPosition(pos);//0-based index

                                                //get the current instance of the player...
                                                YouTubePlayer instance = getPlayer();
                                                //play the tapped video on the list
                                                if (instance != null) {
                                                    //The YouTubePlayer supports the notion of a current video. This is useful for determining the video that is currently loaded in the player, as well as for navigating between different videos in a playlist

                                                    instance.loadVideo(videos.get(idx).getTubeID());
                                                    instance.play();
                                                    title.setText("");

                                                }

                                            } catch (IndexOutOfBoundsException e) {
                                            }
                                        }
                                    });

                                } catch (NullPointerException npe) {
                                } catch (IllegalArgumentException ile) {

                                }


                            }
                        }

                    }
                }, new Response.ErrorListener() {

            // Runs when the config request fails after its retries, whether from the network or
            // from parsing.
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logged. There is no dialog, no player fragment, no list and no feed fetch,
                // so the screen stays as inflated.
                VolleyLog.d("VideoFeed", "Error: " + error.getMessage());
            }
        });

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0f));

        // With the policy set above, Volley waits 50000 ms, then retries once with the timeout
        // grown by the 1.0 multiplier to 100000 ms, so there are two attempts in all before the
        // error listener runs. The request is queued under the "json_hit_count" tag.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_hit_count");


        // Returned before any network answer; the list and player are filled in later by the
        // callbacks.
        return vi;
    }


    public boolean YoutubeIsInstalled(String metapackage) {
        // Needs an attached activity; callers in onResponse run after the getActivity null check.
        PackageManager pm = getActivity().getPackageManager();
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // activity, so either case counts as not installed.
        Intent appStartIntent = pm.getLaunchIntentForPackage(metapackage);
        if (null != appStartIntent) {
            return true;
        }
        return false;
    }


    /**
     * One-shot loader for the first display. doInBackground downloads and filters the feed off the
     * main thread. onPostExecute, on the main thread, hides the progress bar, stores and binds the
     * result, and initializes the given player fragment. As an inner class it writes the
     * fragment's tObj and player fields.
     */
    public class VideoTask extends AsyncTask<String, Integer, ArrayList<Tube>> {

        /**
         * Never reassigned, so doInBackground always returns a non-null list and onPostExecute can
         * call isEmpty without a null check.
         */
        ArrayList<Tube> parser = new ArrayList<>();

        ListView list;
        ProgressBar progress;


        YouTubePlayerSupportFragment youTubePlayerFragment;
        TextView title;

        public VideoTask(ListView list, ProgressBar progress,
                         YouTubePlayerSupportFragment youTubePlayerFragment, TextView title) {
            this.list = list;
            this.progress = progress;
            this.youTubePlayerFragment = youTubePlayerFragment;
            this.title = title;
        }

        @Override
        protected ArrayList<Tube> doInBackground(String... urls) {

            // Only the first URL is used; execute is always called with the single url field.
            String params = urls[0];

            // Any JSONException or RuntimeException, including one from HttpHandler or the
            // JSONObject parse, is swallowed below. The method then returns whatever parser holds,
            // possibly an empty list.
            try {
                HttpHandler sh = new HttpHandler();
                String jsonStr = sh.makeServiceCall(params);

                // The feed must be an object with a "video" array; a missing key throws
                // JSONException and yields an empty result.
                JSONObject joverall = new JSONObject(jsonStr);
                JSONArray videoArray = joverall.getJSONArray("video");
                ArrayList<JSONObject> videoObj = new ArrayList<JSONObject>();
                // i <= length - 1 is the same as i < length; an empty array adds nothing and the
                // result is empty.
                for (int i = 0; i <= videoArray.length() - 1; i++) {

                    videoObj.add(videoArray.getJSONObject(i));
                }
                // Clearing the entries from the previous query when a new one occurs.
                parser.clear();


                // Entries are kept in feed order, so index 0 of the result is the first matching
                // feed entry and is the one cued on the player.
                for (int j = 0; j <= videoObj.size() - 1; j++) {

                    // A missing "title" throws and ends the loop with the entries added so far.
                    String videoTitle = videoObj.get(j).getString("title");

                    // Titles without a colon are skipped.
                    if(videoTitle.contains(":")) {
                        // split drops trailing empty strings. "News : Match: Recap" gives "News ",
                        // " Match" and " Recap", and only the trimmed "News" is compared. A title
                        // of ":" alone gives an empty array, so ts_title[0] throws and ends the
                        // loop with the entries gathered so far.
                        String[] ts_title = videoTitle.split(":");

                    /*if meets this section criteria, add to the array*/
                        if (ts_title[0].trim().equalsIgnoreCase(SECTION.OBDEBEX)) {
                            // Both youtubeid and time must be present. A missing one stops the loop,
                            // and the entries added so far are returned.
                            String vid = videoObj.get(j).getString("youtubeid");// because the TubeID is the YoutubeID
                            // getString coerces non-string values, so a numeric "time" is kept as
                            // text.
                            String time = videoObj.get(j).getString("time");
                            // The Tube keeps the full title, prefix included.
                            parser.add(new Tube(videoTitle, vid, time)); // place everything into placeholder POJOs or Model classes
                        }
                    }
                }

            } catch (JSONException | RuntimeException e) {

            }

            // Returned whether parsing finished or stopped early.
            return parser;
        }

        /**
         * Runs on the main thread after doInBackground; videos is never null.
         */
        @Override
        protected void onPostExecute(final ArrayList<Tube> videos) {

            super.onPostExecute(videos);
            // Hidden first so the spinner goes away even when binding below throws.
            progress.setVisibility(View.INVISIBLE);

            //will populate the first item on the list on screen load (if there is data available).
            try {
                // Stores the list even when it is empty, so a later onCreateView on this instance
                // treats it as cached and does not fetch again; only a pull-to-refresh reloads it.
                setVideoObj(videos);
                // The adapter and tap handler are bound before the player exists. Taps before
                // initialization finishes are ignored while getPlayer returns null.
                YoutubeAdapter adapter = new YoutubeAdapter(getActivity(), videos);
                list.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {


                        //get the list item ID (which is to be used to grab the respective Tube object)
                        try {

                            // Same id-as-index lookup as in onCreateView; a bad index is caught
                            // and the tap does nothing.
                            int idx = (int) list.getItemIdAtPosition(pos);//0-based index

                            //get the current instance of the player...
                            YouTubePlayer instance = getPlayer();
                            //play the tapped video on the list
                            if (instance != null) {
                                //The YouTubePlayer supports the notion of a current video. This is useful for determining the video that is currently loaded in the player, as well as for navigating between different videos in a playlist

                                instance.loadVideo(videos.get(idx).getTubeID());
                                instance.play();
                                title.setText("");

                            }

                        } catch (IndexOutOfBoundsException e) {
                        }
                    }
                });
            } catch (NullPointerException e){
                // the player is still initialized below
            } catch (RuntimeException nee){
                // the player is still initialized below
            } finally{
                // The finally block makes initialize run whether or not binding succeeded.
                try {
                    // API_KEY is read when the task finishes, not when it was started.
                    youTubePlayerFragment.initialize(API_KEY, new YouTubePlayer.OnInitializedListener() {


                        @Override
                        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                            if (!wasRestored) {
                                // The returned player becomes the one every tap handler uses.
                                setPlayer(youTubePlayer);
                                // An empty result cues nothing.
                                if (!videos.isEmpty()) {
                                    youTubePlayer.cueVideo(videos.get(0).getTubeID());
                                }

                                // Cleared only for a fresh player; a restored one keeps its title
                                // text.
                                title.setText("");
                            }
                        }

                        // Failure leaves the player field unchanged, so if it was null, taps stay
                        // ignored.
                        @Override
                        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

                        }
                    });
                } catch (NullPointerException | IllegalArgumentException e) {
                }
            }
        }
    }


    /**
     * Returns the shared list itself; it is null until a task has finished.
     */
    public ArrayList<Tube> getVideoObj() {
        return tObj;
    }

    /**
     * Stores the reference, so tObj holds the task's own parser list.
     */
    public void setVideoObj(ArrayList<Tube> tObj) {
        this.tObj = tObj;
    }

    /**
     * Pull-to-refresh loader with the same download and filter as VideoTask. Its onPostExecute
     * stops the swipe spinner instead of a progress bar, then replaces tObj, rebinds the list and
     * tap handler, and initializes the same player fragment again.
     */
    public class VideoUpdTask extends AsyncTask<String, Integer, ArrayList<Tube>> {

        /**
         * A new task object is made per pull, so each refresh fills its own list.
         */
        ArrayList<Tube> parser = new ArrayList<>();

        ListView list;
        SwipeRefreshLayout swiperef;


        YouTubePlayerSupportFragment youTubePlayerFragment;
        TextView title;

        public VideoUpdTask(ListView list, SwipeRefreshLayout swiperef,
                            YouTubePlayerSupportFragment youTubePlayerFragment, TextView title) {
            this.list = list;
            this.swiperef = swiperef;
            this.youTubePlayerFragment = youTubePlayerFragment;
            this.title = title;
        }

        @Override
        protected ArrayList<Tube> doInBackground(String... urls) {

            // Only the single url passed by the refresh listener is used.
            String params = urls[0];

            // Failures are swallowed as in VideoTask, so a failed refresh returns an empty or
            // partial list.
            try {
                HttpHandler sh = new HttpHandler();
                String jsonStr = sh.makeServiceCall(params);

                JSONObject joverall = new JSONObject(jsonStr);
                JSONArray videoArray = joverall.getJSONArray("video");
                ArrayList<JSONObject> videoObj = new ArrayList<JSONObject>();
                // Copies each array element in order; an empty array leaves the result empty.
                for (int i = 0; i <= videoArray.length() - 1; i++) {

                    videoObj.add(videoArray.getJSONObject(i));
                }
                parser.clear(); // Clearing the entries from the Previous query when a new one occurs.
                for (int j = 0; j <= videoObj.size() - 1; j++) {

                    // A missing "title" stops the loop, keeping the entries gathered so far.
                    String videoTitle = videoObj.get(j).getString("title");

                    // Filtering matches VideoTask: the trimmed text before the first colon must
                    // equal SECTION.OBDEBEX, ignoring case.
                    if(videoTitle.contains(":")) {
                        // As in VideoTask, a title made only of colons splits to an empty array,
                        // and ts_title[0] throws, ending the loop.
                        String[] ts_title = videoTitle.split(":");

                    /*if meets this section criteria, add to the array*/
                        if (ts_title[0].trim().equalsIgnoreCase(SECTION.OBDEBEX)) {
                            // A missing "youtubeid" or "time" likewise stops the loop.
                            String vid = videoObj.get(j).getString("youtubeid");// because the TubeID is the YoutubeID
                            String time = videoObj.get(j).getString("time");
                            // The full title, with its prefix, goes into the Tube.
                            parser.add(new Tube(videoTitle, vid, time)); // place everything into placeholder POJOs or Model classes
                        }
                    }
                }
            } catch (JSONException | RuntimeException e) {

            }
            // Never null, even after a failure.
            return parser;
        }

        /**
         * Main-thread handler that swaps the shown list for the refreshed one.
         */
        @Override
        protected void onPostExecute(final ArrayList<Tube> videos) {

            super.onPostExecute(videos);

            // Called before any binding so the spinner stops even when binding throws.
            swiperef.setRefreshing(false);
            //stop the refresh indicator once the AsyncTask has been executed ...

            try {
                // Replaces the cache even with an empty list. A refresh that fails to parse
                // empties the screen, and a later onCreateView on this instance shows that empty
                // list.
                setVideoObj(videos);
                // A new adapter over the new list replaces the old one on the ListView.
                YoutubeAdapter adapter = new YoutubeAdapter(getActivity(), videos);
                list.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // Replaces the earlier tap handler, so taps now index the refreshed list rather
                // than the one bound before.
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {


                        //get the list item ID (which is to be used to grab the respective Tube object)
                        try {

                            // Same id-as-index rule; an index past the end of the new list is
                            // caught.
                            int idx = (int) list.getItemIdAtPosition(pos);//0-based index

                            //get the current instance of the player...
                            YouTubePlayer instance = getPlayer();
                            //play the tapped video on the list
                            if (instance != null) {
                                //The YouTubePlayer supports the notion of a current video. This is useful for determining the video that is currently loaded in the player, as well as for navigating between different videos in a playlist

                                instance.loadVideo(videos.get(idx).getTubeID());
                                instance.play();
                                title.setText("");

                            }

                        } catch (IndexOutOfBoundsException e) {
                        }
                    }
                });

            } catch (NullPointerException e) {
                // the player is still initialized below
            } catch (RuntimeException nee){
                // the player is still initialized below
            } finally{
                try {
                    // Runs after every refresh, on the same player fragment the first load used.
                    youTubePlayerFragment.initialize(API_KEY, new YouTubePlayer.OnInitializedListener() {


                        @Override
                        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                            if (!wasRestored) {
                                // A fresh player from this call replaces the field, and later taps
                                // use it.
                                setPlayer(youTubePlayer);
                                // An empty refresh cues nothing.
                                if (!videos.isEmpty()) {
                                    youTubePlayer.cueVideo(videos.get(0).getTubeID());
                                }

                                title.setText("");
                            }
                        }

                        // Failure is ignored; the field keeps whatever player it held.
                        @Override
                        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

                        }
                    });
                } catch (NullPointerException | IllegalArgumentException e) {
                }
            }
        }
    }

    /**
     * Null until a player initialization has succeeded with wasRestored false.
     */
    public YouTubePlayer getPlayer() {
        return player;
    }

    public void setPlayer(YouTubePlayer player) {
        this.player = player;
    }

    //check for Internet Connection before we do anything
    public boolean isNetworkAvailable() {
        // Needs an attached activity.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network. Only a connected
        // network is checked, not whether the feed can be reached.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    //shows the message and offers to open the YouTube app's store page
    public void Dialog(String errmsg){
        // Needs an attached activity; callers reach it only after the getActivity null check in
        // onResponse.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Yanga Damu");
        // Cancelable, so the back key dismisses it.
        builder.setMessage(errmsg)
                .setCancelable(true)
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton("Install", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The Install button opens the store page for YOUTUBE_PACKAGE through an
                        // ACTION_VIEW intent with a market: URI.
                        Intent intent = new Intent(Intent.ACTION_VIEW)
                                .setData(Uri.parse("market://details?id=" + YOUTUBE_PACKAGE));
                        startActivity(intent);

                    }
                });
        // Built and shown each time this is called, so repeated calls stack separate dialogs.
        AlertDialog errmessage = builder.create();
        errmessage.show();
    }
}
