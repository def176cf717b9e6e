/*
 * Shows a scorer ranking: the first view creation fetches a JSON list of scorers in the
 * background, and ProcessScore caches the result in gObj and binds it with ScoreAdapter. Later
 * view creations on the same fragment instance reuse the cache without fetching. There is no
 * refresh, so a failed first fetch leaves the list empty until the fragment is recreated.
 */
package com.evdalia.epl;

import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaLigaRankingFragment  extends Fragment implements ScoreResponse
{
    /**
     * Cached result of the last successful fetch.
     */
    public ScoreHolder gObj = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.m_fix, container, false);
        final ListView list = (ListView)view.findViewById(R.id.list);
        ProgressBar progress = (ProgressBar)view.findViewById(R.id.progress);
        // A null cache means nothing has loaded yet, including after a failed fetch, so the fetch
        // is retried on the next view creation.
        final ScoreHolder h = getScoreObj();
        if (h == null)
        {
            try
            {
                String url1 = "http://scores.example/spotika/laliga_score_index.php";
                progress.setVisibility(View.VISIBLE);
                // The delegate is set after execute; onPostExecute runs on the main thread after
                // this method returns, so it sees the delegate.
                ScoresTask td = new ScoresTask(list, progress);
                td.execute(url1);
                td.delegate = LaLigaRankingFragment.this;
            }
            catch (SQLException | NullPointerException except) {}
        }
        else
        {
            // Cached scores are bound directly, with no task and no progress bar change.
            final ScoreAdapter aa = new ScoreAdapter(getActivity(), h.getScoreObject());
            list.setAdapter(aa);

        }
        return view;
    }



    /**
     * Background fetch that turns the "score" array into Score objects and forwards a successful
     * result to the delegate on the main thread.
     */
    public class ScoresTask extends AsyncTask<String, Integer, ScoreHolder>
    {
        ListView list;
        ProgressBar progress;
        int ERROR = 0;
        int progress_status;
        ArrayList<Score> parser = new ArrayList<>();
        public ScoreResponse delegate = null;

        public ScoresTask(ListView list, ProgressBar progress)
        {
            this.list = list;
            this.progress = progress;
        }

        protected ScoreHolder doInBackground(String... e)
        {
            String dataUrls = e[0];
            // Both the success and failure paths set progress_status to 1, so the loop body runs
            // exactly once.
            while (progress_status != 1) {
                publishProgress(progress_status);
                try
                {
                    // A null result from a failed download throws NullPointerException at
                    // getJSONArray, which sets ERROR = 1.
                    JSONObject jsonObject = JSONParser.readJsonFromUrl(dataUrls);
                    JSONArray jsonArray = jsonObject.getJSONArray("score");
                    ArrayList<JSONObject> jsonValues = new ArrayList<>();
                    int j = jsonArray.length();
                    for (int p = 0; p <= j - 1; p++)
                    {
                        jsonValues.add(jsonArray.getJSONObject(p));
                    }
                    for (int i = 0; i <= j - 1; i++)
                    {
                        // A missing "player", "team" or "goals" key fails the whole fetch, even if
                        // earlier items were parsed.
                        String player = jsonValues.get(i).getString("player");
                        String team = jsonValues.get(i).getString("team");
                        String goals = jsonValues.get(i).getString("goals");

                        parser.add(new Score(player, team, goals));
                    }
                    progress_status = 1;
                }
                catch (JSONException | RuntimeException err)
                {
                    progress_status = 1;
                    ERROR = 1;
                }
            }
            return new ScoreHolder(parser, ERROR);
        }

        @Override
        protected void onPostExecute(ScoreHolder res)
        {
            super.onPostExecute(res);
            // The progress bar is hidden whether or not the fetch succeeded.
            progress.setVisibility(View.GONE);
            try
            {
                // Only error 0 is forwarded; the size logged afterwards is the number of parsed
                // scorers.
                if (res.getError() == 0)
                {
                    delegate.ProcessScore(res, list);
                    Log.v("EPLAir : ", "Total Scorers : "+res.getScoreObject().size());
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
     * Stores the holder for reuse by later view creations, then binds a new adapter to the given
     * list.
     */
    public void ProcessScore(final ScoreHolder h, final ListView list)
    {
        setScoreObj(h);
        final ScoreAdapter aa = new ScoreAdapter(getActivity(), h.getScoreObject());
        list.setAdapter(aa);

    }

    public ScoreHolder getScoreObj()
    {
        return gObj;
    }

    public void setScoreObj(ScoreHolder m)
    {
        this.gObj = m;
    }
}
