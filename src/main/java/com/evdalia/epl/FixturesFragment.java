/*
 * Shows the fixtures list: it counts app launches in the launch data source, logs an analytics
 * event, and either reuses the cached FixturesHolder or fetches fixtures in the background.
 * FixturesTask does the first load and FixturesUpdTask runs on swipe-to-refresh; both parse the
 * JSON feed off the main thread and, on success, hand the result to ProcessFixtures through the
 * FixturesResponse delegate. ProcessFixtures caches the holder in fObj, binds the adapter and
 * wires row clicks to open MPreviewActivity. An interstitial ad starts loading on view creation,
 * and its listener calls LoadAd once loading finishes, which shows the ad when the launch count is
 * a multiple of seven.
 */
package com.evdalia.epl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.evdalia.epl.launchcounter.Launch;
import com.evdalia.epl.launchcounter.LaunchDataSource;
import com.evdalia.epl.util.MicLink;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FixturesFragment extends Fragment implements FixturesResponse
{
    private FirebaseAnalytics firebaseAnalytics;
    private LayoutInflater inf;
    public SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Cached result of the last successful fetch; while this fragment instance lives, a recreated
     * view reuses it instead of fetching again.
     */
    public FixturesHolder fObj = null;
    private LaunchDataSource ls = null;
    private PublisherInterstitialAd interstitial;
    private final String AD_UNIT = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Also used by InterstitialAdListener, so all ad and launch-count logging shares this tag.
     */
    private String LOG_TAG = "FullScreenAd";

    @SuppressLint("RestrictedApi")
	@Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // Opened and closed inside each method that uses it, so no connection stays open between
        // calls.
        ls = new LaunchDataSource(getActivity());
        interstitial = new PublisherInterstitialAd(getActivity());
        interstitial.setAdUnitId(AD_UNIT);
        interstitial.setAdListener(new InterstitialAdListener());
        // Loading is asynchronous; InterstitialAdListener.onAdLoaded runs later on the main
        // thread, after this method has recorded the new launch count, so LoadAd sees this launch.
        interstitial.loadAd(new PublisherAdRequest.Builder().build());
        inf = getLayoutInflater(savedInstanceState);

        try
        {
            ls.open();
            List<Launch> values = ls.readAll();

            // The new count is the last stored count plus one, or 1 when nothing is stored yet;
            // for example, a last entry of 6 stores 7.
            int y = values.size();
            if (y==0) {
                ls.addCount(1);
            } else {
                Launch c = values.get(y-1);
                int m = c.getLaunch();
                ls.addCount(m+1);
            }
            // The analytics event shares the try block with the counting, so a failure while
            // counting also skips the event.
            firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle bundle = new Bundle();
            bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 3);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "FIXTURE");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        catch (SQLException | ArrayIndexOutOfBoundsException | NullPointerException except) {
            Log.e(LOG_TAG, "Launch count not recorded", except);
        }
        finally
        {
            // Closing in finally releases the source whether counting succeeded or threw.
            ls.close();
        }
        final View view = inflater.inflate(R.layout.main_fix, container, false);
        mySwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        final ListView list = (ListView)view.findViewById(R.id.list);
        ProgressBar progress = (ProgressBar)view.findViewById(R.id.progress);
        // A non-null cached holder skips the network fetch.
        final FixturesHolder h = getFixturesObj();
        // The footer is added before any adapter is set, because older Android versions require
        // addFooterView to come before setAdapter.
        LinearLayout footer = (LinearLayout) inf.inflate(R.layout.below, null);
        list.addFooterView(footer);
        if (h == null)
        {
            try
            {
                progress.setVisibility(View.VISIBLE);
                // The delegate is assigned after execute, but onPostExecute is posted to the main
                // thread, which is still running this method, so the delegate is in place before
                // it is used.
                FixturesTask td = new FixturesTask(list, progress);
                td.execute(MicLink.FIXTURES);
                td.delegate = FixturesFragment.this;
            }
            catch (SQLException | NullPointerException except) {}
        }
        else
        {
            // Reuses the cached fixtures directly; no task runs and the progress bar stays in its
            // layout state.
            final FixturesAdapter aa = new FixturesAdapter(getActivity(), h.getFixtures());
            list.setAdapter(aa);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                public void onItemClick(AdapterView<?> parent, View clicked, int position, long rowId)
                {
                    // The row id is used as the index into the fixture list, so for rows it must
                    // match the fixture's position.
                    int vv = (int) list.getItemIdAtPosition(position);
                    // the footer row has no fixture behind it
                    if (vv < 0) {
                        return;
                    }
                    Intent i = new Intent(getActivity(), MPreviewActivity.class);
                    // Copies the chosen fixture's fields into extras for MPreviewActivity; each
                    // extra re-reads the same list entry.
                    i.putExtra("date", h.getFixtures().get(vv).getDate());i.putExtra("kick_off", h.getFixtures().get(vv).getKickOff());
                    i.putExtra("home_team", h.getFixtures().get(vv).getHomeTeam());i.putExtra("away_team", h.getFixtures().get(vv).getAwayTeam());
                    i.putExtra("preview", h.getFixtures().get(vv).getPreview()); i.putExtra("league", h.getFixtures().get(vv).getStadium());
                    startActivity(i);
                }
            });
        }
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                Log.i("Spotika : ", "onRefresh called from SwipeRefreshLayout");
                // A failed refresh leaves the current adapter and cached holder as they were,
                // because the task forwards only successful results.
                FixturesUpdTask tk = new FixturesUpdTask(list, mySwipeRefreshLayout);
                tk.execute(MicLink.FIXTURES);
                tk.delegate = FixturesFragment.this;
            }
        });
        return view;
    }



    /**
     * Background fetch for the first load: it parses the feed into Fixtures objects and, on the
     * main thread, hides the progress bar and forwards a successful result to the delegate.
     */
    public class FixturesTask extends AsyncTask<String, Integer, FixturesHolder>
    {
        ListView list;
        ProgressBar progress;
        /**
         * 0 means the parse completed; 1 means any exception stopped it.
         */
        int ERROR = 0;
        /**
         * Both the success and failure paths set this to 1, so the loop body runs exactly once.
         */
        int progress_status;
        /**
         * Each fetch creates a new task, so this list starts empty for every run.
         */
        ArrayList<Fixtures> parser = new ArrayList<>();
        public FixturesResponse delegate = null;

        public FixturesTask(ListView list, ProgressBar progress)
        {
            this.list = list;
            this.progress = progress;
        }

        protected FixturesHolder doInBackground(String... e)
        {
            String dataUrls = e[0];
            while (progress_status != 1) {
                publishProgress(progress_status);
                try
                {
                    // A failed download or parse returns null, so getJSONArray throws
                    // NullPointerException, which the RuntimeException catch turns into ERROR = 1.
                    JSONObject jsonObject = JSONParser.readJsonFromUrl(dataUrls);
                    JSONArray jsonArray = jsonObject.getJSONArray("fixtures");
                    ArrayList<JSONObject> jsonValues = new ArrayList<>();
                    int j = jsonArray.length();
                    // Collects all items first; with 3 fixtures, j is 3 and p runs 0 to 2.
                    for (int p = 0; p <= j - 1; p++)
                    {
                        jsonValues.add(jsonArray.getJSONObject(p));
                    }
                    for (int i = 0; i <= j - 1; i++)
                    {
                        // A missing key in any item throws JSONException and fails the whole
                        // fetch; entries already added remain, but ERROR = 1 keeps them from being
                        // shown.
                        String date = jsonValues.get(i).getString("date");
                        String home = jsonValues.get(i).getString("home_team");
                        String away = jsonValues.get(i).getString("away_team");
                        String stadium = jsonValues.get(i).getString("stadium");
                        String fix_no = jsonValues.get(i).getString("fixture_no");
                        String id = jsonValues.get(i).getString("id");
                        String preview = jsonValues.get(i).getString("preview");
                        String kick_off = jsonValues.get(i).getString("kick_off");

                        parser.add(new Fixtures(date, home, away, stadium, fix_no, id, preview, kick_off));
                    }
                    progress_status = 1;
                }
                catch (JSONException | RuntimeException err)
                {
                    progress_status = 1;
                    ERROR = 1;
                }
            }
            return new FixturesHolder(parser, ERROR);
        }

        @Override
        protected void onPostExecute(FixturesHolder res)
        {
            super.onPostExecute(res);
            // The progress bar is hidden before the error check, so a failed load shows an empty
            // list with no spinner.
            progress.setVisibility(View.GONE);
            try
            {
                // Only a result with error 0 reaches the delegate; a null delegate throws, and the
                // catch only prints the trace.
                if (res.getError() == 0)
                {
                    delegate.ProcessFixtures(res, list);
                }
            }
            catch (NullPointerException ex)
            {
                ex.printStackTrace();
            }
            catch (RuntimeException ert)
            {
                ert.printStackTrace();
            }
        }
    }


    /**
     * Same parse as FixturesTask, but used for swipe-to-refresh: it stops the refresh indicator
     * instead of hiding a progress bar.
     */
    public class FixturesUpdTask extends AsyncTask<String, Integer, FixturesHolder>
    {
        ListView list;
        SwipeRefreshLayout swipetorefresh;
        int ERROR = 0;
        int progress_status;
        ArrayList<Fixtures> parser = new ArrayList<>();
        public FixturesResponse delegate = null;

        public FixturesUpdTask(ListView list, SwipeRefreshLayout swipetorefresh)
        {
            this.list = list; this.swipetorefresh = swipetorefresh;
        }

        protected FixturesHolder doInBackground(String... e)
        {
            String dataUrls = e[0];
            while (progress_status != 1) {
                publishProgress(progress_status);
                try
                {
                    JSONObject jsonObject = JSONParser.readJsonFromUrl(dataUrls);
                    JSONArray jsonArray =  jsonObject.getJSONArray("fixtures");
                    ArrayList<JSONObject> jsonValues = new ArrayList<>();
                    int j = jsonArray.length();
                    for (int p = 0; p <= j - 1; p++)
                    {
                        jsonValues.add(jsonArray.getJSONObject(p));
                    }
                    for (int i = 0; i <= j - 1; i++)
                    {
                        String date = jsonValues.get(i).getString("date");
                        String home = jsonValues.get(i).getString("home_team");
                        String away = jsonValues.get(i).getString("away_team");
                        String stadium = jsonValues.get(i).getString("stadium");
                        String fix_no = jsonValues.get(i).getString("fixture_no");
                        String id = jsonValues.get(i).getString("id");
                        String preview = jsonValues.get(i).getString("preview");
                        String kick_off = jsonValues.get(i).getString("kick_off");

                        parser.add(new Fixtures(date, home, away, stadium, fix_no, id, preview, kick_off));
                    }
                    progress_status = 1;
                }
                catch (JSONException | RuntimeException err)
                {
                    // Any failure, including a null JSON result, ends the single pass with ERROR =
                    // 1.
                    progress_status = 1;
                    ERROR = 1;
                }
            }
            return new FixturesHolder(parser, ERROR);
        }

        @Override
        protected void onPostExecute(FixturesHolder res)
        {
            super.onPostExecute(res);
            // The swipe indicator is cleared on success and failure alike.
            swipetorefresh.setRefreshing(false);
            try
            {
                if (res.getError() == 0)
                {
                    // On success ProcessFixtures replaces the adapter and overwrites the cached
                    // holder.
                    delegate.ProcessFixtures(res, list);
                }
            }
            catch (NullPointerException ex)
            {
                ex.printStackTrace();
            }
            catch (RuntimeException ert)
            {
                ert.printStackTrace();
            }
        }
    }

    // Shows the interstitial on every seventh launch.
    public void LoadAd(){
        // Reads the most recent stored launch count; with no stored entries nothing is shown.
        try {
            ls.open();
            List<Launch> values = ls.readAll();
            int y = values.size();
            if (y > 0){
                Launch c = values.get(y - 1);
                int m = c.getLaunch();
                // For example, a count of 14 shows the ad and 15 does not; counts start at 1, so
                // the first launch never shows it.
                if ((m % 7) == 0) {
                    // If the ad is not loaded yet, this launch passes without an ad; this method
                    // is not called again for it.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    } else {
                        Log.d(LOG_TAG, "Interstitial ad was not ready to be shown.");
                    }
                }
            }
        }
        catch (SQLException | ArrayIndexOutOfBoundsException | NullPointerException except) {}
        finally {
            // Closed in finally so a read failure still releases the source.
            ls.close();
        }
    }
    
    /**
     * Called by the background tasks through FixturesResponse; it stores the holder so a later
     * onCreateView reuses it, then binds a new adapter and click listener to the given list.
     */
    public void ProcessFixtures(final FixturesHolder h, final ListView list)
    {
        setFixturesObj(h);
        final FixturesAdapter aa = new FixturesAdapter(getActivity(), h.getFixtures());
        list.setAdapter(aa);
        aa.notifyDataSetChanged();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View clicked, int position, long rowId)
            {
                // The click handler captures this holder, so after a refresh it reads from the
                // newest fixtures bound here.
                int vv = (int) list.getItemIdAtPosition(position);
                // the footer row has no fixture behind it
                if (vv < 0) {
                    return;
                }
                Intent i = new Intent(getActivity(), MPreviewActivity.class);
                i.putExtra("date", h.getFixtures().get(vv).getDate());i.putExtra("kick_off", h.getFixtures().get(vv).getKickOff());
                i.putExtra("home_team", h.getFixtures().get(vv).getHomeTeam());i.putExtra("away_team", h.getFixtures().get(vv).getAwayTeam());
                i.putExtra("preview", h.getFixtures().get(vv).getPreview()); i.putExtra("league", h.getFixtures().get(vv).getStadium());
                startActivity(i);
            }
        });
    }
    
    public FixturesHolder getFixturesObj()
    {
        return fObj;
    }
    
    public void setFixturesObj(FixturesHolder m)
    {
        this.fObj = m;
    }

    /**
     * Connects ad loading to the launch-count check: only a successful load calls LoadAd, and the
     * other callbacks just log.
     */
    public class InterstitialAdListener extends AdListener
    {
        @Override
        public void onAdLoaded()
        {
            Log.d(LOG_TAG, "onAdLoaded");
            LoadAd();
        }

        @Override
        public void onAdFailedToLoad(int errorCode)
        {
            // A failed load leaves the interstitial unloaded and LoadAd is never called, so no ad
            // shows for this view.
            Log.d(LOG_TAG, "AdFailed, Load AudienceNetwork");
        }

        @Override
        public void onAdOpened()
        {
            Log.d(LOG_TAG, "onAdOpened");
        }

        @Override
        public void onAdClosed()
        {
            Log.d(LOG_TAG, "onAdClosed");
        }

        @Override
        public void onAdLeftApplication()
        {
            Log.d(LOG_TAG, "onAdLeftApplication");
        }
    }
}
