/*
 * Shows a list of goal scorers from a remote JSON feed and caches the parsed result in the
 * fragment, so a recreated view reuses it instead of downloading again. onCreateView either binds
 * the cached ScoreHolder or starts ScoresTask with the progress bar visible. The task parses the
 * "score" array on a worker thread. On success it calls back into ProcessScore through the
 * ScoreResponse delegate, which caches the holder and binds the list.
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

public class VPLRankingFragment extends Fragment implements ScoreResponse {
    /**
     * Lasts only as long as this fragment instance; null means nothing has been downloaded yet.
     */
    public ScoreHolder gObj = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_fix, container, false);

        final ListView list = (ListView) view.findViewById(R.id.list);
        ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progress);
        ScoreHolder object = getScoreObj();
        if (object == null){
            try {
                progressBar.setVisibility(View.VISIBLE);
                ScoresTask scoresTask = new ScoresTask(list, progressBar);
                scoresTask.execute("http://api.example/json/tpl_score_index.php");
                // The delegate is assigned after execute; this works because onPostExecute runs on
                // the main thread, which it can only reach after onCreateView has returned.
                scoresTask.delegate = this;
            }catch (SQLException s){
            }catch (NullPointerException n){
            }

        }else{
            list.setAdapter(new ScoreAdapter(getActivity(), object.getScoreObject()));
        }

        return view;
    }
    @Override
    public void ProcessScore(ScoreHolder myObj, ListView lv) {
        setScoreObj(myObj);
        lv.setAdapter(new ScoreAdapter(getActivity(), myObj.getScoreObject()));
    }
    public class ScoresTask extends AsyncTask<String, Integer, ScoreHolder> {

        int progress_status; int ERROR = 0;
        ArrayList<Score> parser = new ArrayList<>();
        public ScoreResponse delegate = null;
        ListView list;
        ProgressBar progress;
        public ScoresTask(ListView list, ProgressBar progressBar){
            this.list = list;
            this.progress = progressBar;
        }

        protected ScoreHolder doInBackground(String... param) {
            String url = param[0]; int j;

            // Makes one fetch attempt only. The first pass fetches and sets progress_status to 1
            // on success or failure; the second pass returns parser with ERROR 0 or 1.
            while (true) {

                if (progress_status != 1) {

                    publishProgress(progress_status);

                    try {
                        JSONObject json = JSONParser.readJsonFromUrl(url);
                        JSONArray scores = json.getJSONArray("score");
                        ArrayList<JSONObject> js= new ArrayList<>();
                        for (int i = 0; i <= scores.length() - 1; i++) {
                            js.add(scores.getJSONObject(i));
                        }

                        for (j = 0; j <= js.size() - 1; j++) {
                            String player = js.get(j).getString("player");
                            String team = js.get(j).getString("team");
                            // goals is kept as the raw string from the feed.
                            String goals = js.get(j).getString("goals");
                            parser.add(new Score(player, team, goals));
                        }
                        progress_status = 1;

                    } catch (JSONException e) {
                        progress_status = 1;
                        ERROR = 1;
                    }catch (RuntimeException q){
                        progress_status = 1;
                        ERROR = 1;
                    }
                }else{
                    return new ScoreHolder(parser,ERROR);
                }
            }
        }
        @Override
        protected void onPostExecute(ScoreHolder holder) {
            super.onPostExecute(holder);
            // The bar is hidden whatever the outcome. On error the delegate is not called, so the
            // list stays empty and no message is shown.
            progress.setVisibility(View.GONE);
            try {
                if (holder.getError() == 0) {
                    delegate.ProcessScore(holder,list);
                    Log.v("EPLAir : ", "Total Scorers : "+holder.getScoreObject().size());
                }
            }catch (NullPointerException n){
                n.printStackTrace();
            }catch (RuntimeException c){
                c.printStackTrace();
            }
        }
    }
    public ScoreHolder getScoreObj() {
        return gObj;
    }

    public void setScoreObj(ScoreHolder gObj) {
        this.gObj = gObj;
    }
}
