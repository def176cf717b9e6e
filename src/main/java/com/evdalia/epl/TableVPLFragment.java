/*
 * Shows a league standings table in a fragment, records each view creation as a launch count in a
 * local database, and shows an interstitial ad when the latest count is a multiple of 7. On view
 * creation it increments the stored count and starts loading the ad. It then either rebuilds the
 * table rows from the standings held in sObj or starts LeagueTable to download them. LeagueTable
 * parses the JSON feed off the UI thread and hands the result back through ProcessStanding, which
 * caches it in sObj and builds the rows, so a later view recreation in the same instance skips the
 * download. The ad listener calls LoadAd once the ad has loaded, and LoadAd reads the latest count
 * to decide whether to show it.
 */
package com.evdalia.epl;

import android.database.SQLException;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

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

public class TableVPLFragment extends Fragment implements StandingResponse {

    /**
     * Cached standings, set by ProcessStanding; when non-null in onCreateView the table is drawn
     * from it and no download is started. It is public, so it can be read or replaced directly as
     * well as through the accessors.
     */
    public StandingHolder sObj = null;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Launch-count store, opened and closed around each use in onCreateView and LoadAd; LoadAd
     * depends on onCreateView having created it.
     */
    private LaunchDataSource ls = null;
    /**
     * Requested once per onCreateView and shown only by LoadAd, and only if it has finished
     * loading.
     */
    private PublisherInterstitialAd interstitial;
    private final String AD_UNIT = "ca-app-pub-0000000000000000/0000000000";
    private String LOG_TAG = "FullScreenAd";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Created before the ad listener is attached, so LoadAd, which onAdLoaded triggers, finds
        // a data source.
        ls = new LaunchDataSource(getActivity());
        interstitial = new PublisherInterstitialAd(getActivity());
        interstitial.setAdUnitId(AD_UNIT);
        interstitial.setAdListener(new InterstitialAdListener());
        // Loading is asynchronous; InterstitialAdListener calls LoadAd when it completes, and
        // LoadAd decides whether to show the ad.
        interstitial.loadAd(new PublisherAdRequest.Builder().build());
        try {
            ls.open();
            // Every stored launch row is read, but only the last row's count is used: a last count
            // of 6 appends a new row with 7, and an empty store starts at 1.
            List<Launch> values = ls.readAll();
            int total = values.size();
            if (total == 0) {
                //insert a new launch, as this is your first launch
                ls.addCount(1);
            } else {
                //Increase the launch count
                int current = values.get(total - 1).getLaunch();
                ls.addCount(current + 1);
            }

            // The analytics event is inside the try, so it is skipped whenever reading or writing
            // the launch count throws one of the caught exceptions.
            firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle bundle = new Bundle();
            bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 7);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "VPL TABLE");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (SQLException sqle) {
            // These failures are only logged; the view is still built below.
            Log.e(LOG_TAG, "Launch count not recorded", sqle);
        } catch (ArrayIndexOutOfBoundsException obe) {
            Log.e(LOG_TAG, "Launch count not recorded", obe);
        } catch (NullPointerException nle) {
            Log.e(LOG_TAG, "Launch count not recorded", nle);
        } finally {
            // Closing in finally releases the database whether or not the count was written.
            ls.close();
        }

        View rootView = inflater.inflate(R.layout.table, container, false);
        TableLayout t = (TableLayout) rootView.findViewById(R.id.epl_table);
        ProgressBar progress = (ProgressBar) rootView.findViewById(R.id.progress);
        // A non-null holder means this fragment instance already fetched the standings, so rows
        // are rebuilt from it instead of downloading again.
        StandingHolder stand = getStandingObj();
        if (stand == null) {
            try {
                // Made visible here and hidden by LeagueTable.onPostExecute whatever the outcome
                // of the download.
                progress.setVisibility(View.VISIBLE);
                String url = MicLink.VPLTABLE;
                LeagueTable standing_job = new LeagueTable(t, progress);
                standing_job.execute(url);
                // delegate is assigned after execute, but onPostExecute runs on the UI thread,
                // which is still busy in this method, so the callback is set before the task reads
                // it.
                standing_job.delegate = this;
            } catch (SQLException sqle) {

            } catch (NullPointerException nle) {

            }
        } else {
            int len = stand.getStandingObject().size();
            // Row 0 is the header and rows 1 to len map to list index i - 1, which is why the
            // bound is inclusive: 20 teams give 21 rows.
            for (int i = 0; i <= len; i++) {
                TableRow row = new TableRow(getActivity());
                TextView team = new TextView(getActivity());
                TextView no = new TextView(getActivity());
                TextView pts = new TextView(getActivity());
                TextView won = new TextView(getActivity());
                TextView lost = new TextView(getActivity());
                TextView draw = new TextView(getActivity());
                TextView goalf = new TextView(getActivity());
                TextView goala = new TextView(getActivity());
                TextView goald = new TextView(getActivity());
                TextView played = new TextView(getActivity());
                // Header row: fixed column labels in white on black, in the same column order as
                // the data rows.
                if (i == 0) {
                    no.setText("No");
                    no.setPadding(10, 7, 10, 7);
                    team.setText("Team");
                    team.setPadding(10, 7, 10, 7);
                    pts.setText("PTS");
                    pts.setPadding(10, 7, 10, 7);
                    won.setText("W");
                    won.setPadding(10, 7, 10, 7);
                    lost.setText("L");
                    lost.setPadding(10, 7, 10, 7);
                    draw.setText("D");
                    draw.setPadding(10, 7, 10, 7);
                    goalf.setText("GF");
                    goalf.setPadding(10, 7, 10, 7);
                    goala.setText("GA");
                    goala.setPadding(10, 7, 10, 7);
                    goald.setText("GD");
                    goald.setPadding(10, 7, 10, 7);
                    played.setText("PL");
                    played.setPadding(10, 7, 10, 7);
                    row.addView(no);
                    row.addView(team);
                    row.addView(pts);
                    row.addView(won);
                    row.addView(lost);
                    row.addView(draw);
                    row.addView(goalf);
                    row.addView(goala);
                    row.addView(goald);
                    row.addView(played);
                    no.setTextColor(Color.WHITE);
                    team.setTextColor(Color.WHITE);
                    pts.setTextColor(Color.WHITE);
                    won.setTextColor(Color.WHITE);
                    lost.setTextColor(Color.WHITE);
                    draw.setTextColor(Color.WHITE);
                    goalf.setTextColor(Color.WHITE);
                    goala.setTextColor(Color.WHITE);
                    goald.setTextColor(Color.WHITE);
                    played.setTextColor(Color.WHITE);
                    row.setBackgroundColor(Color.BLACK);
                } else {
                    // The first column shows the 1-based position i; the standing itself is read
                    // from index i - 1.
                    int i_mins = i - 1;
                    ArrayList<Standing> temp = stand.getStandingObject();
                    String name = temp.get(i_mins).getTeam();
                    no.setText(Integer.toString(i));
                    no.setPadding(10, 7, 10, 7);
                    team.setText(name);
                    pts.setText(stand.getStandingObject().get(i_mins).getPoint());
                    pts.setPadding(10, 7, 10, 7);
                    won.setText(stand.getStandingObject().get(i_mins).getWon());
                    won.setPadding(10, 7, 10, 7);
                    lost.setText(stand.getStandingObject().get(i_mins).getLost());
                    lost.setPadding(10, 7, 10, 7);
                    draw.setText(stand.getStandingObject().get(i_mins).getDraw());
                    draw.setPadding(10, 7, 10, 7);
                    goalf.setText(stand.getStandingObject().get(i_mins).getGF());
                    goalf.setPadding(10, 7, 10, 7);
                    goala.setText(stand.getStandingObject().get(i_mins).getGA());
                    goala.setPadding(10, 7, 10, 7);
                    goald.setText(stand.getStandingObject().get(i_mins).getGD());
                    goald.setPadding(10, 7, 10, 7);
                    played.setText(stand.getStandingObject().get(i_mins).getPlayed());
                    played.setPadding(10, 7, 10, 7);
                    row.addView(no);
                    row.addView(team);
                    row.addView(pts);
                    row.addView(won);
                    row.addView(lost);
                    row.addView(draw);
                    row.addView(goalf);
                    row.addView(goala);
                    row.addView(goald);
                    row.addView(played);
                    no.setTextColor(Color.BLACK);
                    team.setTextColor(Color.BLACK);
                    pts.setTextColor(Color.BLACK);
                    won.setTextColor(Color.BLUE);
                    lost.setTextColor(Color.RED);
                    draw.setTextColor(Color.BLACK);
                    goalf.setTextColor(Color.BLACK);
                    goala.setTextColor(Color.BLACK);
                    goald.setTextColor(Color.BLACK);
                    played.setTextColor(Color.BLACK);
                    // Background bands by position: 1 darker grey, 2 to 4 light grey, 5 to 14
                    // white, 15 and 16 pink, 17 and beyond red. The ranges don't overlap, so each
                    // data row gets exactly one band.
                    if (i == 1) {
                        row.setBackgroundColor(Color.rgb(191, 191, 191));
                    }
                    if (i > 1 && i <= 4) {
                        row.setBackgroundColor(Color.rgb(230, 230, 230));
                    }
                    if (i > 4 && i <= 14) {
                        row.setBackgroundColor(Color.WHITE);
                    }
                    if (i > 14 && i <= 16) {
                        row.setBackgroundColor(Color.rgb(255, 128, 128));
                    }
                    // On the red band the lost column, which is otherwise red text, is switched to
                    // black so it stays readable.
                    if (i > 16) {
                        lost.setTextColor(Color.BLACK);
                        row.setBackgroundColor(Color.RED);
                    }
                }
                t.addView(row);
            }
        }

        return rootView;
    }

    /**
     * The interstitial is shown only when the most recent launch count is a multiple of 7 and the
     * ad has loaded: a count of 14 shows it and 15 does not. An empty launch table shows nothing.
     * Database or lookup failures are swallowed, so the ad is then simply not shown.
     */
    public void LoadAd() {
        try {
            ls.open();
            List<Launch> values = ls.readAll();
            int total = values.size();
            if (total > 0) {
                //If your total launch is divisible by 7 then show interstitial
                if (values.get(total - 1).getLaunch() % 7 == 0) {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    } else {
                        Log.d(LOG_TAG, "Interstitial ad was not ready to be shown.");
                    }
                }
            }
        } catch (SQLException sqle) {

        } catch (ArrayIndexOutOfBoundsException obe) {

        } catch (NullPointerException npe) {

        } finally {
            ls.close();
        }
    }

    /*
This method is called when background job has completed and
we get StandingHolder object. This method processes the Data Object
and update the UI.
*/
    @Override
    public void ProcessStanding(StandingHolder stand, TableLayout t) {
        // Caching before drawing makes a later view recreation in this instance take the cached
        // branch of onCreateView. This method is only reached from onPostExecute when the error
        // flag is 0.
        setStandingObj(stand);
        int len = stand.getStandingObject().size();
        // Builds the same layout as the cached branch of onCreateView, with the header at i = 0
        // and the same colour bands, so column or band changes must be made in both places.
        for (int i = 0; i <= len; i++) {
            TableRow row = new TableRow(getActivity());
            TextView team = new TextView(getActivity());
            TextView no = new TextView(getActivity());
            TextView pts = new TextView(getActivity());
            TextView won = new TextView(getActivity());
            TextView lost = new TextView(getActivity());
            TextView draw = new TextView(getActivity());
            TextView goalf = new TextView(getActivity());
            TextView goala = new TextView(getActivity());
            TextView goald = new TextView(getActivity());
            TextView played = new TextView(getActivity());
            if (i == 0) {
                no.setText("No");
                no.setPadding(10, 7, 10, 7);
                team.setText("Team");
                team.setPadding(10, 7, 10, 7);
                pts.setText("PTS");
                pts.setPadding(10, 7, 10, 7);
                won.setText("W");
                won.setPadding(10, 7, 10, 7);
                lost.setText("L");
                lost.setPadding(10, 7, 10, 7);
                draw.setText("D");
                draw.setPadding(10, 7, 10, 7);
                goalf.setText("GF");
                goalf.setPadding(10, 7, 10, 7);
                goala.setText("GA");
                goala.setPadding(10, 7, 10, 7);
                goald.setText("GD");
                goald.setPadding(10, 7, 10, 7);
                played.setText("PL");
                played.setPadding(10, 7, 10, 7);
                row.addView(no);
                row.addView(team);
                row.addView(pts);
                row.addView(won);
                row.addView(lost);
                row.addView(draw);
                row.addView(goalf);
                row.addView(goala);
                row.addView(goald);
                row.addView(played);
                no.setTextColor(Color.WHITE);
                team.setTextColor(Color.WHITE);
                pts.setTextColor(Color.WHITE);
                won.setTextColor(Color.WHITE);
                lost.setTextColor(Color.WHITE);
                draw.setTextColor(Color.WHITE);
                goalf.setTextColor(Color.WHITE);
                goala.setTextColor(Color.WHITE);
                goald.setTextColor(Color.WHITE);
                played.setTextColor(Color.WHITE);
                row.setBackgroundColor(Color.BLACK);
            } else {
                int i_mins = i - 1;

                ArrayList<Standing> temp = stand.getStandingObject();
                String name = temp.get(i_mins).getTeam();
                no.setText(Integer.toString(i));
                no.setPadding(10, 7, 10, 7);
                team.setText(name);
                team.setPadding(10, 7, 10, 7);
                pts.setText(stand.getStandingObject().get(i_mins).getPoint());
                pts.setPadding(10, 7, 10, 7);
                won.setText(stand.getStandingObject().get(i_mins).getWon());
                won.setPadding(10, 7, 10, 7);
                lost.setText(stand.getStandingObject().get(i_mins).getLost());
                lost.setPadding(10, 7, 10, 7);
                draw.setText(stand.getStandingObject().get(i_mins).getDraw());
                draw.setPadding(10, 7, 10, 7);
                goalf.setText(stand.getStandingObject().get(i_mins).getGF());
                goalf.setPadding(10, 7, 10, 7);
                goala.setText(stand.getStandingObject().get(i_mins).getGA());
                goala.setPadding(10, 7, 10, 7);
                goald.setText(stand.getStandingObject().get(i_mins).getGD());
                goald.setPadding(10, 7, 10, 7);
                played.setText(stand.getStandingObject().get(i_mins).getPlayed());
                played.setPadding(10, 7, 10, 7);
                row.addView(no);
                row.addView(team);
                row.addView(pts);
                row.addView(won);
                row.addView(lost);
                row.addView(draw);
                row.addView(goalf);
                row.addView(goala);
                row.addView(goald);
                row.addView(played);
                no.setTextColor(Color.BLACK);
                team.setTextColor(Color.BLACK);
                pts.setTextColor(Color.BLACK);
                won.setTextColor(Color.BLUE);
                lost.setTextColor(Color.RED);
                draw.setTextColor(Color.BLACK);
                goalf.setTextColor(Color.BLACK);
                goala.setTextColor(Color.BLACK);
                goald.setTextColor(Color.BLACK);
                played.setTextColor(Color.BLACK);
                if (i == 1) {
                    row.setBackgroundColor(Color.rgb(191, 191, 191));
                }
                if (i > 1 && i <= 4) {
                    row.setBackgroundColor(Color.rgb(230, 230, 230));
                }
                if (i > 4 && i <= 14) {
                    row.setBackgroundColor(Color.WHITE);
                }
                if (i > 14 && i <= 16) {
                    row.setBackgroundColor(Color.rgb(255, 128, 128));
                }
                if (i > 16) {
                    lost.setTextColor(Color.BLACK);
                    row.setBackgroundColor(Color.RED);
                }
            }
            t.addView(row);
        }
    }

    public StandingHolder getStandingObj() {
        return sObj;
    }

    public void setStandingObj(StandingHolder sObj) {
        this.sObj = sObj;
    }

    /**
     * Downloads and parses the standings JSON off the UI thread. Then, on the UI thread, it hides
     * the progress bar and passes a successful result and the target table to delegate.
     */
    public class LeagueTable extends AsyncTask<String, Integer, StandingHolder> {
        /**
         * 0 on success, set to 1 when parsing fails; it is passed into StandingHolder and checked
         * in onPostExecute.
         */
        int ERROR;
        /**
         * Accumulates the parsed rows; on failure the holder still receives any rows added before
         * the error.
         */
        ArrayList<Standing> parser = new ArrayList<>();
        /**
         * Loop guard for doInBackground; both the success path and the caught failures set it to
         * 1, so the loop body runs at most once.
         */
        int progress_status;
        public StandingResponse delegate = null;
        TableLayout t;
        ProgressBar progress;

        public LeagueTable(TableLayout table, ProgressBar progressBar) {
            this.ERROR = 0;
            t = table;
            progress = progressBar;
        }

        @Override
        protected StandingHolder doInBackground(String... urls) {
            String url = urls[0];
            while (progress_status != 1) {
                publishProgress(progress_status);
                try {
                    // Expects an object whose "table" array holds one object per team with the
                    // keys team, played, won, lost, draw, gf, ga, gd and point. A missing key
                    // throws JSONException, which marks the result as an error.
                    JSONObject jsonobj = JSONParser.readJsonFromUrl(url);
                    JSONArray jsonTable = jsonobj.getJSONArray("table");
                    ArrayList<JSONObject> totalTable = new ArrayList<>();

                    int len = jsonTable.length();
                    // The first pass copies the array elements into a list and the second reads
                    // fields from them in the same order, so feed order becomes table position.
                    for (int i = 0; i <= len - 1; i++) {
                        totalTable.add(jsonTable.getJSONObject(i));
                    }

                    for (int i = 0; i <= len - 1; i++) {
                        String team = totalTable.get(i).getString("team");
                        String played = totalTable.get(i).getString("played");
                        String won = totalTable.get(i).getString("won");
                        String lost = totalTable.get(i).getString("lost");
                        String draw = totalTable.get(i).getString("draw");
                        String gf = totalTable.get(i).getString("gf");
                        String ga = totalTable.get(i).getString("ga");
                        String gd = totalTable.get(i).getString("gd");
                        String point = totalTable.get(i).getString("point");

                        // The Standing constructor takes team, played, won, lost, draw, gf, ga,
                        // gd, point, which differs from the on-screen column order.
                        parser.add(new Standing(team, played, won, lost, draw, gf, ga, gd, point));
                    } // end of for loop over totalTable array
                    progress_status = 1;
                } catch (JSONException JSONEx) {
                    progress_status = 1;
                    ERROR = 1;
                } catch (NullPointerException nle) {
                    // A NullPointerException while reading or parsing is treated the same as a
                    // JSON failure.
                    progress_status = 1;
                    ERROR = 1;
                }
            } // end of while loop

            // A holder is returned on every path that reaches here, so onPostExecute can read its
            // error flag.
            return new StandingHolder(parser, ERROR);
        }

        @Override
        protected void onPostExecute(StandingHolder stands) {
            super.onPostExecute(stands);
            // Hidden first, so the spinner goes away even when an error leaves the table empty.
            progress.setVisibility(View.GONE);
            try {
                // With a non-zero error nothing is drawn; exceptions from the delegate or from row
                // building are printed and otherwise ignored.
                if (stands.getErrorVariable() == 0) {
                    delegate.ProcessStanding(stands, t);
                }
            } catch (NullPointerException nle) {
                nle.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //Google ad listener for the Interstitial
    public class InterstitialAdListener extends AdListener {

        @Override
        public void onAdLoaded() {
            Log.d(LOG_TAG, "onAdLoaded");
            // LoadAd runs only after a successful load, so its isLoaded check normally passes, and
            // the launch count decides whether the ad appears.
            LoadAd();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // A failed load is only logged and not retried, so LoadAd is not called for this view
            // creation.
            Log.d(LOG_TAG, "AdFailed, Load AudienceNetwork");
        }

        @Override
        public void onAdOpened() {
            Log.d(LOG_TAG, "onAdOpened");
        }

        @Override
        public void onAdClosed() {
            Log.d(LOG_TAG, "onAdClosed");
        }

        @Override
        public void onAdLeftApplication() {
            Log.d(LOG_TAG, "onAdLeftApplication");
        }
    }
}
