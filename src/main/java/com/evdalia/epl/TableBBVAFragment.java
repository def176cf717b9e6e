/*
 * Shows a league standings table in a fragment, and keeps a launch counter that decides when a
 * full-screen ad appears. Each view creation adds one to the stored launch count, logs an
 * analytics event and starts loading an interstitial. Once that ad loads, LoadAd shows it only
 * when the latest count is a multiple of seven. Standings come from the holder cached in sObj or,
 * when that is null, from a LeagueTable background task. The task downloads JSON, parses it into
 * Standing objects and hands the result to ProcessStanding, which caches it and draws a header row
 * plus one row per team.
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

/**
 * Implements StandingResponse itself, so the download task can pass its result straight back to
 * ProcessStanding on this fragment.
 */
public class TableBBVAFragment extends Fragment implements StandingResponse {
	/**
	 * Cached standings. Null until ProcessStanding stores a downloaded result; after that,
	 * onCreateView redraws from it without downloading again.
	 */
	public StandingHolder sObj = null;
	/**
	 * Created again in every onCreateView; its listener decides whether the loaded ad is shown.
	 */
	private PublisherInterstitialAd interstitial;
	private final String AD_UNIT = "ca-app-pub-0000000000000000/0000000000";
	/**
	 * Launch-count store, opened and closed around each use in onCreateView and LoadAd.
	 */
	private LaunchDataSource launchSource = null;
	private String LOG_TAG = "FullScreenAd";
    private FirebaseAnalytics firebaseAnalytics;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
       	// The data source must exist before the ad starts loading, because onAdLoaded calls
       	// LoadAd, which opens it.
       	launchSource = new LaunchDataSource(getActivity());
        interstitial = new PublisherInterstitialAd(getActivity());
        interstitial.setAdUnitId(AD_UNIT);
        interstitial.setAdListener(new InterstitialAdListener());
        interstitial.loadAd(new PublisherAdRequest.Builder().build());
        try{
           	launchSource.open();
			// The count is kept as appended records rather than one updated value: the new record
			// is the last stored count plus one, or 1 when there are none. For example, stored
			// records 1, 2 and 3 lead to a new record of 4.
			List<Launch> allLaunch = launchSource.readAll();
			int num_of_launch = allLaunch.size();
			if (num_of_launch==0){
				launchSource.addCount(1);
			}else{
				Launch lastCount = allLaunch.get(num_of_launch-1);
				int CurCount = lastCount.getLaunch();
				CurCount++;
				launchSource.addCount(CurCount);
			}
			/** Tracker */
		 	firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
	        Bundle params = new Bundle();
			// The fixed item id and name identify this screen in the select-content event.
			params.putInt(FirebaseAnalytics.Param.ITEM_ID, 6);
			params.putString(FirebaseAnalytics.Param.ITEM_NAME, "LA LIGA TABLE");
			firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
			
        	}catch (SQLException | ArrayIndexOutOfBoundsException | NullPointerException e){
        	    // An SQL, index or null failure skips the rest of the block, the analytics event
        	    // included, and is only logged; the table view is still built below.
        	    Log.e(LOG_TAG, "Launch count not recorded", e);
        	}finally{
            // Runs on success and on failure, so the data source is closed either way.
            launchSource.close();
        	}


		View tableView = inflater.inflate(R.layout.table, container, false);
		
		TableLayout tabLayout = (TableLayout) tableView
				.findViewById(R.id.epl_table);
		ProgressBar progress = (ProgressBar) tableView
				.findViewById(R.id.progress);

		// Null means no download has finished into this fragment instance yet, so the data must be
		// fetched.
		StandingHolder standingObj = getStandingObj();

		if (standingObj == null) {

			// no standings kept yet: download them
			try {
                // The bar stays visible until onPostExecute hides it, whether or not the download
                // succeeds.
                progress.setVisibility(View.VISIBLE);
				String standingUrl = MicLink.LALIGATABLE;
				LeagueTable standingTask = new LeagueTable(tabLayout,
						progress);
				standingTask.execute(standingUrl);
				// Assigning the delegate after execute still works. onPostExecute runs on the main
				// thread, so it cannot run until this method, also on the main thread, has
				// returned.
				standingTask.delegate = this;
			} catch (SQLException | NullPointerException e) {
			}

		} else {

			// Cached branch: draws straight from the stored list, with the same row layout that
			// ProcessStanding uses.
			ArrayList<Standing> tempStanding = standingObj.getStandingObject();
			String team;
			// Runs size+1 times. a=0 draws the header, and each a from 1 to size draws team a-1.
			// With 20 teams that gives 21 rows showing positions 1 to 20.
			for (int a = 0; a <= standingObj.getStandingObject().size(); a++) {
				TableRow tableColumContentRow = new TableRow(getActivity());
				TextView tableColumContentTeamCol = new TextView(getActivity());
		    	TextView tableColumContentPosCol = new TextView(getActivity());
		    	TextView tableColumContentPointCol = new TextView(getActivity());
				TextView tableColumContentWCol = new TextView(getActivity());
				TextView tableColumContentLCol = new TextView(getActivity());
				TextView tableColumContentDCol = new TextView(getActivity());
				TextView tableColumContentGFCol = new TextView(getActivity());
				TextView tableColumContentGACol = new TextView(getActivity());
				TextView tableColumContentGDCol = new TextView(getActivity());						
				TextView tableColumContentPlayedCol = new TextView(getActivity());
				
				// The header row has white text on a black background and the same column order as
				// the team rows.
				if (a == 0) {
		        	tableColumContentPosCol.setText("No");
					tableColumContentPosCol.setPadding(10, 7, 10, 7);
					tableColumContentTeamCol.setText("Team");
					tableColumContentTeamCol.setPadding(10, 7, 10, 7);	
					tableColumContentPointCol.setText("PTS");
					tableColumContentPointCol.setPadding(10, 7, 10, 7);	
					tableColumContentWCol.setText("W");
					tableColumContentWCol.setPadding(10, 7, 10, 7);
					tableColumContentLCol.setText("L");
					tableColumContentLCol.setPadding(10, 7, 10, 7);
					tableColumContentDCol.setText("D");
					tableColumContentDCol.setPadding(10, 7, 10, 7);	
					tableColumContentGFCol.setText("GF");
					tableColumContentGFCol.setPadding(10, 7, 10, 7);
					tableColumContentGACol.setText("GA");
					tableColumContentGACol.setPadding(10, 7, 10, 7);
					tableColumContentGDCol.setText("GD");
					tableColumContentGDCol.setPadding(10, 7, 10, 7);
					tableColumContentPlayedCol.setText("PL");					
					tableColumContentPlayedCol.setPadding(10, 7, 10, 7);

					tableColumContentRow.addView(tableColumContentPosCol);
					tableColumContentRow.addView(tableColumContentTeamCol);
					tableColumContentRow.addView(tableColumContentPointCol);					
					tableColumContentRow.addView(tableColumContentWCol);
					tableColumContentRow.addView(tableColumContentLCol);
					tableColumContentRow.addView(tableColumContentDCol);
					tableColumContentRow.addView(tableColumContentGFCol);
					tableColumContentRow.addView(tableColumContentGACol);					
					tableColumContentRow.addView(tableColumContentGDCol);
					tableColumContentRow.addView(tableColumContentPlayedCol);					
					tableColumContentPosCol.setTextColor(Color.WHITE);
					tableColumContentTeamCol.setTextColor(Color.WHITE);
					tableColumContentPointCol.setTextColor(Color.WHITE);
					tableColumContentWCol.setTextColor(Color.WHITE);
					tableColumContentLCol.setTextColor(Color.WHITE);
					tableColumContentDCol.setTextColor(Color.WHITE);					
					tableColumContentGFCol.setTextColor(Color.WHITE);
					tableColumContentGACol.setTextColor(Color.WHITE);
					tableColumContentGDCol.setTextColor(Color.WHITE);					
					tableColumContentPlayedCol.setTextColor(Color.WHITE);					
					tableColumContentRow.setBackgroundColor(Color.BLACK);

				} else {
					
				team = tempStanding.get(a - 1).getTeam();
				// The position shown is the row index, so the list must already be in ranking
				// order.
				tableColumContentPosCol.setText(Integer.toString(a));
				tableColumContentPosCol.setPadding(10, 7, 10, 7);
				tableColumContentTeamCol.setText(team);
				tableColumContentPointCol.setText(standingObj.getStandingObject().get(a-1)
						.getPoint());
				tableColumContentPointCol.setPadding(10, 7, 10, 7);
				tableColumContentWCol.setText(standingObj.getStandingObject().get(a-1)
						.getWon());
				tableColumContentWCol.setPadding(10, 7, 10, 7);
				tableColumContentLCol.setText(standingObj.getStandingObject().get(a-1)
						.getLost());
				tableColumContentLCol.setPadding(10, 7, 10, 7);					
				tableColumContentDCol.setText(standingObj.getStandingObject().get(a-1)
						.getDraw());
				tableColumContentDCol.setPadding(10, 7, 10, 7);					
				tableColumContentGFCol.setText(standingObj.getStandingObject().get(a-1)
						.getGF());
				tableColumContentGFCol.setPadding(10, 7, 10, 7);
				tableColumContentGACol.setText(standingObj.getStandingObject().get(a-1)
						.getGA());
				tableColumContentGACol.setPadding(10, 7, 10, 7);				
				tableColumContentGDCol.setText(standingObj.getStandingObject().get(a-1)
						.getGD());
				tableColumContentGDCol.setPadding(10, 7, 10, 7);				
				tableColumContentPlayedCol.setText(standingObj.getStandingObject().get(a-1)
						.getPlayed());
				tableColumContentPlayedCol.setPadding(10, 7, 10, 7);

				tableColumContentRow.addView(tableColumContentPosCol);
				tableColumContentRow.addView(tableColumContentTeamCol);
				tableColumContentRow.addView(tableColumContentPointCol);					
				tableColumContentRow.addView(tableColumContentWCol);
				tableColumContentRow.addView(tableColumContentLCol);
				tableColumContentRow.addView(tableColumContentDCol);
				tableColumContentRow.addView(tableColumContentGFCol);
				tableColumContentRow.addView(tableColumContentGACol);					
				tableColumContentRow.addView(tableColumContentGDCol);
				tableColumContentRow.addView(tableColumContentPlayedCol);													
				tableColumContentPosCol.setTextColor(Color.BLACK);
				tableColumContentTeamCol.setTextColor(Color.BLACK);
				tableColumContentPointCol.setTextColor(Color.BLACK);
				tableColumContentWCol.setTextColor(Color.BLUE);
				tableColumContentLCol.setTextColor(Color.RED);
				tableColumContentDCol.setTextColor(Color.BLACK);
				tableColumContentGFCol.setTextColor(Color.BLACK);
				tableColumContentGACol.setTextColor(Color.BLACK);
				tableColumContentGDCol.setTextColor(Color.BLACK);
				tableColumContentPlayedCol.setTextColor(Color.BLACK);
						
				// Check Position Rank and set background argb color
				if (a == 1) {
					// First place gets the darkest grey.
					tableColumContentRow.setBackgroundColor(Color.rgb(191, 191, 191));
				} 
				// Positions 2 to 4 share a lighter grey, and positions 5 to 17 are plain white.
				if ((a > 1) && (a <= 4 )) {
					tableColumContentRow.setBackgroundColor(Color.rgb(230, 230, 230));
				}
				if ((a > 4) && (a <= 17) ) {
					tableColumContentRow.setBackgroundColor(Color.WHITE);
				}	
				if (a >= 18) {
					// Positions 18 and below get a red row. The L column's red text is switched to
					// black here so it stays readable on the red background.
					tableColumContentLCol.setTextColor(Color.BLACK);
					tableColumContentRow.setBackgroundColor(Color.RED);
				}

				}
				// Rows are appended in the order they are built, header first, so the screen order
				// matches the list order.
				tabLayout.addView(tableColumContentRow);
				
			}
		}

		return tableView;
	}

    /**
     * Shows the interstitial only when the latest stored count is divisible by seven. For example,
     * counts 7 and 14 show it, while 8 to 13 do not. An empty store or an ad that is not ready
     * shows nothing. SQL, index and null failures are dropped without a log, and the data source
     * is closed in every case.
     */
    public void LoadAd() {
	    try{
		        launchSource.open();
				List<Launch> allLaunch = launchSource.readAll();
				int num_of_launch = allLaunch.size();
				// The num_of_launch>0 test stops get(num_of_launch-1) from asking for index -1 on
				// an empty list.
				if ( (num_of_launch>0) && (allLaunch.get(num_of_launch-1).getLaunch() % 7)==0){
					if (interstitial.isLoaded()) {
				  	interstitial.show();
				    } else {
				    Log.d(LOG_TAG, "Interstitial ad was not ready to be shown.");
				    }			
				}			       		
		}catch (SQLException | ArrayIndexOutOfBoundsException | NullPointerException e){
		}finally{
		    launchSource.close();
		}    	
    }

	/**
	 * Only onAdLoaded does anything beyond logging. If loading fails, no ad is shown for this view
	 * creation, because loading starts only in onCreateView.
	 */
	public class InterstitialAdListener extends AdListener {
	    @Override
	    public void onAdLoaded() {
      	Log.d(LOG_TAG, "onAdLoaded");   
      	// Waiting for the load to finish means the seven-launch check runs once for each loaded
      	// ad, and only when there is something to show.
      	LoadAd();	      	
	    }

	    @Override
	    public void onAdFailedToLoad(int errorCode) {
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
	
	/**
	 * Downloads and parses the standings off the main thread. It keeps the table and progress bar
	 * it will update, and reports back through delegate.
	 */
	public class LeagueTable extends AsyncTask<String, Integer, StandingHolder> {
		/**
		 * Set to 1 after a single attempt, whether that attempt succeeds or fails, which ends the
		 * while loop.
		 */
		int progress_status;
		/**
		 * Becomes 1 when parsing fails; onPostExecute then draws nothing.
		 */
		int ERROR = 0;
		ProgressBar progress;
		/**
		 * Collects the parsed rows. A failure partway through can leave some rows here, but ERROR
		 * keeps them from being drawn.
		 */
		ArrayList<Standing> parser = new ArrayList<Standing>();
		public StandingResponse delegate = null;
		TableLayout tableLayout;

		public LeagueTable(TableLayout tableLayout, ProgressBar progress) {
			this.tableLayout = tableLayout;
			this.progress = progress;
		}

		@Override
		protected StandingHolder doInBackground(String... arg0) {
			// Only the first URL argument is used.
			String _url = arg0[0];
			// Both the normal path and the catch set progress_status to 1, so the loop body runs
			// at most once. Exceptions other than JSONException and NullPointerException leave the
			// task instead.
			while (progress_status != 1) {
				publishProgress(progress_status);
				try {
					// Expects a JSON object whose "table" key holds an array of team objects. A
					// missing key throws JSONException, which marks the error.
					JSONArray standings = JSONParser.readJsonFromUrl(_url).getJSONArray("table");
		            ArrayList<JSONObject> positionList = new ArrayList<JSONObject>();
		            // The array is copied into a list in its original order, and that order
		            // becomes the display order.
		            for (int i = 0; i <= standings.length() - 1; i++) {
		            	positionList.add(standings.getJSONObject(i));
		            }			
					for (int a = 0; a <= positionList.size() - 1; a++) {
						// Each field is read with getString, so every key must be present or the
						// whole parse is marked failed. Numeric values arrive as text and are
						// shown as they are.
						String team = positionList.get(a).getString("team");
						String played = positionList.get(a).getString("played");
						String won = positionList.get(a).getString("won");
						String lost = positionList.get(a).getString("lost");
						String draw = positionList.get(a).getString("draw");
						String gf = positionList.get(a).getString("gf");
						String ga = positionList.get(a).getString("ga");
						String gd = positionList.get(a).getString("gd");
						String point = positionList.get(a).getString("point");

						parser.add(new Standing(team, played, won, lost, draw,
								gf, ga, gd, point));
					}
					progress_status = 1;
				} catch (JSONException | NullPointerException e) {
					progress_status = 1;
					ERROR = 1;
				}
			}

			// The list is returned even on error; the flag tells onPostExecute whether to use it.
			return new StandingHolder(parser, ERROR);
		}

		@Override
		protected void onPostExecute(StandingHolder Result) {
			super.onPostExecute(Result);
			// The bar is hidden before the error check, so it also disappears when the download
			// fails.
			progress.setVisibility(View.GONE);
			try {
				if (Result.getErrorVariable() == 0) {
					// Only a successful result reaches the fragment. Any exception thrown while
					// drawing is caught and printed here, so it does not leave the callback.
					delegate.ProcessStanding(Result, tableLayout);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void ProcessStanding(StandingHolder standingObj, TableLayout tabLayout) {
		// Caching first means a later onCreateView on this fragment instance takes the cached
		// branch and skips the download.
		setStandingObj(standingObj);

		ArrayList<Standing> tempStanding = standingObj.getStandingObject();
		String team;
		
		// Same mapping as the cached branch: a=0 is the header, and a-1 indexes the team list, so
		// there are size+1 rows.
		for (int a = 0; a <= standingObj.getStandingObject().size(); a++) {
			TableRow tableColumContentRow = new TableRow(getActivity());
			TextView tableColumContentTeamCol = new TextView(getActivity());
	    	TextView tableColumContentPosCol = new TextView(getActivity());	    
	    	TextView tableColumContentPointCol = new TextView(getActivity());
			TextView tableColumContentWCol = new TextView(getActivity());
			TextView tableColumContentLCol = new TextView(getActivity());
			TextView tableColumContentDCol = new TextView(getActivity());
			TextView tableColumContentGFCol = new TextView(getActivity());
			TextView tableColumContentGACol = new TextView(getActivity());
			TextView tableColumContentGDCol = new TextView(getActivity());						
			TextView tableColumContentPlayedCol = new TextView(getActivity());
			
			if (a == 0) {
	        	tableColumContentPosCol.setText("No");
				tableColumContentPosCol.setPadding(10, 7, 10, 7);
				tableColumContentTeamCol.setText("Team");
				tableColumContentTeamCol.setPadding(10, 7, 10, 7);	
				tableColumContentPointCol.setText("PTS");
				tableColumContentPointCol.setPadding(10, 7, 10, 7);	
				tableColumContentWCol.setText("W");
				tableColumContentWCol.setPadding(10, 7, 10, 7);
				tableColumContentLCol.setText("L");
				tableColumContentLCol.setPadding(10, 7, 10, 7);
				tableColumContentDCol.setText("D");
				tableColumContentDCol.setPadding(10, 7, 10, 7);	
				tableColumContentGFCol.setText("GF");
				tableColumContentGFCol.setPadding(10, 7, 10, 7);
				tableColumContentGACol.setText("GA");
				tableColumContentGACol.setPadding(10, 7, 10, 7);
				tableColumContentGDCol.setText("GD");
				tableColumContentGDCol.setPadding(10, 7, 10, 7);
				tableColumContentPlayedCol.setText("PL");					
				tableColumContentPlayedCol.setPadding(10, 7, 10, 7);

				tableColumContentRow.addView(tableColumContentPosCol);
				tableColumContentRow.addView(tableColumContentTeamCol);
				tableColumContentRow.addView(tableColumContentPointCol);					
				tableColumContentRow.addView(tableColumContentWCol);
				tableColumContentRow.addView(tableColumContentLCol);
				tableColumContentRow.addView(tableColumContentDCol);
				tableColumContentRow.addView(tableColumContentGFCol);
				tableColumContentRow.addView(tableColumContentGACol);					
				tableColumContentRow.addView(tableColumContentGDCol);
				tableColumContentRow.addView(tableColumContentPlayedCol);					
				tableColumContentPosCol.setTextColor(Color.WHITE);
				tableColumContentTeamCol.setTextColor(Color.WHITE);
				tableColumContentPointCol.setTextColor(Color.WHITE);
				tableColumContentWCol.setTextColor(Color.WHITE);
				tableColumContentLCol.setTextColor(Color.WHITE);
				tableColumContentDCol.setTextColor(Color.WHITE);					
				tableColumContentGFCol.setTextColor(Color.WHITE);
				tableColumContentGACol.setTextColor(Color.WHITE);
				tableColumContentGDCol.setTextColor(Color.WHITE);					
				tableColumContentPlayedCol.setTextColor(Color.WHITE);					
				tableColumContentRow.setBackgroundColor(Color.BLACK);

			} else {
				
			team = tempStanding.get(a - 1).getTeam();
			// The number column is the row index, so position 1 is the first entry in the parsed
			// JSON order.
			tableColumContentPosCol.setText(Integer.toString(a));
			tableColumContentPosCol.setPadding(10, 7, 10, 7);
			tableColumContentTeamCol.setText(team);
			tableColumContentTeamCol.setPadding(10, 7, 10, 7);				
			tableColumContentPointCol.setText(standingObj.getStandingObject().get(a-1)
					.getPoint());
			tableColumContentPointCol.setPadding(10, 7, 10, 7);
			tableColumContentWCol.setText(standingObj.getStandingObject().get(a-1)
					.getWon());
			tableColumContentWCol.setPadding(10, 7, 10, 7);
			tableColumContentLCol.setText(standingObj.getStandingObject().get(a-1)
					.getLost());
			tableColumContentLCol.setPadding(10, 7, 10, 7);					
			tableColumContentDCol.setText(standingObj.getStandingObject().get(a-1)
					.getDraw());
			tableColumContentDCol.setPadding(10, 7, 10, 7);					
			tableColumContentGFCol.setText(standingObj.getStandingObject().get(a-1)
					.getGF());
			tableColumContentGFCol.setPadding(10, 7, 10, 7);
			tableColumContentGACol.setText(standingObj.getStandingObject().get(a-1)
					.getGA());
			tableColumContentGACol.setPadding(10, 7, 10, 7);				
			tableColumContentGDCol.setText(standingObj.getStandingObject().get(a-1)
					.getGD());
			tableColumContentGDCol.setPadding(10, 7, 10, 7);				
			tableColumContentPlayedCol.setText(standingObj.getStandingObject().get(a-1)
					.getPlayed());
			tableColumContentPlayedCol.setPadding(10, 7, 10, 7);

			tableColumContentRow.addView(tableColumContentPosCol);
			tableColumContentRow.addView(tableColumContentTeamCol);
			tableColumContentRow.addView(tableColumContentPointCol);					
			tableColumContentRow.addView(tableColumContentWCol);
			tableColumContentRow.addView(tableColumContentLCol);
			tableColumContentRow.addView(tableColumContentDCol);
			tableColumContentRow.addView(tableColumContentGFCol);
			tableColumContentRow.addView(tableColumContentGACol);					
			tableColumContentRow.addView(tableColumContentGDCol);
			tableColumContentRow.addView(tableColumContentPlayedCol);													
			tableColumContentPosCol.setTextColor(Color.BLACK);
			tableColumContentTeamCol.setTextColor(Color.BLACK);
			tableColumContentPointCol.setTextColor(Color.BLACK);
			tableColumContentWCol.setTextColor(Color.BLUE);
			tableColumContentLCol.setTextColor(Color.RED);
			tableColumContentDCol.setTextColor(Color.BLACK);
			tableColumContentGFCol.setTextColor(Color.BLACK);
			tableColumContentGACol.setTextColor(Color.BLACK);
			tableColumContentGDCol.setTextColor(Color.BLACK);
			tableColumContentPlayedCol.setTextColor(Color.BLACK);
					
			// Check Position Rank and set background argb color
			if (a == 1) {
				// Same colour bands as the cached branch: darkest grey for first, lighter grey for
				// 2 to 4, white for 5 to 17.
				tableColumContentRow.setBackgroundColor(Color.rgb(191, 191, 191));
			} 
			if ((a > 1) && (a <= 4 )) {
				tableColumContentRow.setBackgroundColor(Color.rgb(230, 230, 230));
			}
			if ((a > 4) && (a <= 17) ) {
				tableColumContentRow.setBackgroundColor(Color.WHITE);
			}	
			if (a >= 18) {
				// Rows from 18 down turn red, and the L column's text goes black so it does not
				// vanish into the background.
				tableColumContentLCol.setTextColor(Color.BLACK);
				tableColumContentRow.setBackgroundColor(Color.RED);
			}

			}
			// Rows are added to the layout passed in by the task, which is the table inflated in
			// onCreateView.
			tabLayout.addView(tableColumContentRow);
			
		}

	}

	public StandingHolder getStandingObj() {
		return sObj;
	}

	/**
	 * Only stores the holder; changing it does not redraw the table already on screen.
	 */
	public void setStandingObj(StandingHolder sObj) {
		this.sObj = sObj;
	}
}
