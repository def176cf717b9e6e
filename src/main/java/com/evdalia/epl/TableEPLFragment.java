/*
 * Shows the league standings as a table in a fragment, and counts screen opens to decide when to
 * show a full-screen ad. onCreateView bumps a stored launch count and starts loading an
 * interstitial. It then either rebuilds rows from the StandingHolder kept in the sObj field, or
 * starts LeagueTable to fetch JSON off the main thread. LeagueTable parses the "table" array into
 * Standing objects and hands them back through the StandingResponse callback, ProcessStanding,
 * which caches the holder and adds the rows. When the ad finishes loading, its listener calls
 * LoadAd, which rereads the count and shows the ad on every seventh launch.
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

public class TableEPLFragment extends Fragment implements StandingResponse {
	/**
	 * Cache of the last successful fetch, written only through setStandingObj from
	 * ProcessStanding; onCreateView reads it so a later view creation can skip the network.
	 */
	public StandingHolder sObj = null;
	private PublisherInterstitialAd interstitial;
	private final String AD_UNIT = "ca-app-pub-0000000000000000/0000000000";
	private String LOG_TAG = "FullScreenAd";
	/**
	 * Opened and closed around each use in onCreateView and LoadAd; both read the last stored
	 * Launch row.
	 */
	private LaunchDataSource ls = null;
	private FirebaseAnalytics firebaseAnalytics;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		ls = new LaunchDataSource(getActivity());
		// Loading only starts here; whether the ad is shown is decided later in LoadAd, once the
		// listener reports that it loaded.
		interstitial = new PublisherInterstitialAd(getActivity());
		interstitial.setAdUnitId(AD_UNIT);
		interstitial.setAdListener(new InterstitialAdListener());
		interstitial.loadAd(new PublisherAdRequest.Builder().build());
		try {
			ls.open();
			List<Launch> laun = ls.readAll();
			int launchSize = laun.size();
			// The new count is the last row's value plus one, and an empty store starts at 1.
			// Example: the last row holds 6, so 7 is written, which LoadAd treats as an ad launch.
			if (launchSize == 0) {
				ls.addCount(1);
			} else {
				// Only the last row is read; earlier rows stay in the store untouched.
				int launchCount = laun.get(launchSize - 1).getLaunch();
				ls.addCount(launchCount + 1);
				
			}
			// Analytics logging sits inside the same try, so an exception while recording the
			// count also skips this event.
			firebaseAnalytics= FirebaseAnalytics.getInstance(getActivity());
			Bundle bundle = new Bundle();
			bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 5);
			bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "EPL TABLE");
			firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
			
		} catch(SQLException e) {
			Log.e(LOG_TAG, "Launch count not recorded", e);
		} catch(ArrayIndexOutOfBoundsException a) {
			Log.e(LOG_TAG, "Launch count not recorded", a);
		} catch(NullPointerException n) {
			Log.e(LOG_TAG, "Launch count not recorded", n);
		} finally {
			// The data source is closed even when one of the logged exceptions above was caught.
			ls.close();
		}
		
		
		View rootView = inflater.inflate(R.layout.table, container, false);
		TableLayout mytable =(TableLayout) rootView.findViewById(R.id.epl_table);
		ProgressBar pb = (ProgressBar)rootView.findViewById(R.id.progress);
		//get standing object
		StandingHolder sObj = getStandingObj();
		if (sObj == null) {
			try {
				// The spinner stays visible until LeagueTable.onPostExecute hides it, whether or
				// not the fetch succeeds.
				pb.setVisibility(View.VISIBLE);
				String url = MicLink.EPLTABLE;
				LeagueTable myTable = new LeagueTable(mytable, pb);
				myTable.execute(url);
				// Assigned after execute; onPostExecute is posted to the main thread, which is
				// still running this method, so delegate is set before it is read.
				myTable.delegate = this;
				
			} catch(SQLException e) {
				
			} catch(NullPointerException n) {
				
			}
			
			
		} else {
			//populate the table rows
			int objSize = sObj.getStandingObject().size();
			// The loop runs objSize + 1 times. i = 0 builds the header, and each i >= 1 shows list
			// entry i - 1 with i as its position. Example: 20 standings give 21 rows.
			for (int i = 0; i <= objSize; i++) {
				TableRow tr = new TableRow(getActivity());
				TextView team = new TextView(getActivity());
				TextView pos = new TextView(getActivity());
				TextView pts = new TextView(getActivity());
				TextView played = new TextView(getActivity());
				TextView won = new TextView(getActivity());
				TextView lost = new TextView(getActivity());
				TextView draw = new TextView(getActivity());
				TextView gf = new TextView(getActivity());
				TextView ga = new TextView(getActivity());
				TextView gd = new TextView(getActivity());
				// Header row with white text on black. Its column order is No, Team, PTS, W, L, D,
				// GF, GA, GD, PL, and the data rows follow the same order.
				if (i == 0) {
					pos.setText("No");
					pos.setPadding(10, 7, 10, 7);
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
					gf.setText("GF");
					gf.setPadding(10, 7, 10, 7);
					ga.setText("GA");
					ga.setPadding(10, 7, 10, 7);
					gd.setText("GD");
					gd.setPadding(10, 7, 10, 7);
					played.setText("PL");
					played.setPadding(10, 7, 10, 7);
					
					tr.addView(pos);
					tr.addView(team);
					tr.addView(pts);
					tr.addView(won);
					tr.addView(lost);
					tr.addView(draw);
					tr.addView(gf);
					tr.addView(ga);
					tr.addView(gd);
					// played is created fourth but added last, so PL is the final column.
					tr.addView(played);
					
					pos.setTextColor(Color.WHITE);
					team.setTextColor(Color.WHITE);
					pts.setTextColor(Color.WHITE);
					won.setTextColor(Color.WHITE);
					lost.setTextColor(Color.WHITE);
					draw.setTextColor(Color.WHITE);
					gf.setTextColor(Color.WHITE);
					ga.setTextColor(Color.WHITE);
					gd.setTextColor(Color.WHITE);
					played.setTextColor(Color.WHITE);
					tr.setBackgroundColor(Color.BLACK);
				} else if (i >= 1) {
					ArrayList<Standing> stndg = sObj.getStandingObject();
					String teamName = stndg.get(i - 1).getTeam();
					pos.setText(Integer.toString(i));
					pos.setPadding(10, 7, 10, 7);
					team.setText(teamName);
					
					pts.setText(sObj.getStandingObject().get(i - 1).getPoint());
					pts.setPadding(10, 7, 10, 7);
					won.setText(sObj.getStandingObject().get(i - 1).getWon());
					won.setPadding(10, 7, 10, 7);
					lost.setText(sObj.getStandingObject().get(i - 1).getLost());
					lost.setPadding(10, 7, 10, 7);
					draw.setText(sObj.getStandingObject().get(i - 1).getDraw());
					draw.setPadding(10, 7, 10, 7);
					gf.setText(sObj.getStandingObject().get(i - 1).getGF());
					gf.setPadding(10, 7, 10, 7);
					ga.setText(sObj.getStandingObject().get(i - 1).getGA());
					ga.setPadding(10, 7, 10, 7);
					gd.setText(sObj.getStandingObject().get(i - 1).getGD());
					gd.setPadding(10, 7, 10, 7);
					played.setText(sObj.getStandingObject().get(i - 1).getPlayed());
					played.setPadding(10, 7, 10, 7);
					
					tr.addView(pos);
					tr.addView(team);
					tr.addView(pts);
					tr.addView(won);
					tr.addView(lost);
					tr.addView(draw);
					tr.addView(gf);
					tr.addView(ga);
					tr.addView(gd);
					tr.addView(played);
					
					pos.setTextColor(Color.BLACK);
					team.setTextColor(Color.BLACK);
					pts.setTextColor(Color.BLACK);
					// Won values are blue and lost values red, except on rows 18 and above, where
					// lost turns black against the red background.
					won.setTextColor(Color.BLUE);
					lost.setTextColor(Color.RED);
					draw.setTextColor(Color.BLACK);
					gf.setTextColor(Color.BLACK);
					ga.setTextColor(Color.BLACK);
					gd.setTextColor(Color.BLACK);
					played.setTextColor(Color.BLACK);
					
					// Background by position: 1 dark grey, 2 to 4 light grey, 5 to 17 white, 18
					// and above red. For example, a 20-team list ends with three red rows.
					if (i == 1) tr.setBackgroundColor(Color.rgb(191, 191, 191));
					if (i > 1 && i <= 4) tr.setBackgroundColor(Color.rgb(230, 230, 230));
					if (i > 4 && i <= 17) tr.setBackgroundColor(Color.WHITE);
					if (i >= 18) {
						lost.setTextColor(Color.BLACK);
						tr.setBackgroundColor(Color.RED);
					}
				}
				mytable.addView(tr);
			}
		}
		return rootView;
	}
	
	
	
	/**
	 * Background fetch of the standings. doInBackground downloads and parses the data.
	 * onPostExecute hides the progress bar and passes an error-free result to delegate, along with
	 * the target TableLayout t.
	 */
	public class LeagueTable extends AsyncTask<String, Integer, StandingHolder> {
		TableLayout t;
		int progress_status;
		ProgressBar progress;
		public StandingResponse delegate = null;
		/**
		 * 0 means parsing completed; set to 1 when a JSONException or NullPointerException stops
		 * it.
		 */
		int ERROR = 0;
		/**
		 * Collects parsed rows; after an error it still holds whatever rows were added before the
		 * failure, but they are never drawn.
		 */
		ArrayList<Standing> parser = new ArrayList<Standing>();
		
		public LeagueTable(TableLayout t, ProgressBar progress) {
			this.t = t;
			this.progress = progress;
		}
		
		@Override
		protected StandingHolder doInBackground(String... urls) {
			String url = urls[0];
			// Every caught outcome sets progress_status to 1, so the body runs once unless an
			// uncaught exception ends the task.
			while (progress_status != 1) {
				publishProgress(progress_status);
				
				try {
					JSONArray tableArray;
					ArrayList<JSONObject> jList;
					// If jobj is null, the next call throws NullPointerException, which is caught
					// below and flagged as an error.
					JSONObject jobj = JSONParser.readJsonFromUrl(url);
					
					//1. table array
					tableArray = jobj.getJSONArray("table");
					jList = new ArrayList<JSONObject>();
					for (int i = 0; i <= (tableArray.length() - 1); i++) {
						jList.add(tableArray.getJSONObject(i));
					}
					
					for (int x = 0; x <= (jList.size() - 1); x++) {
						String Team = jList.get(x).getString("team");
						String Played = jList.get(x).getString("played");
						String Won = jList.get(x).getString("won");
						String Lost = jList.get(x).getString("lost");
						String Draw = jList.get(x).getString("draw");
						String GF = jList.get(x).getString("gf");
						String GA = jList.get(x).getString("ga");
						String GD = jList.get(x).getString("gd");
						String Point = jList.get(x).getString("point");
						
						
						// All nine fields stay strings and are set as-is as TextView text by the
						// row builders.
						Standing store = new Standing(Team, Played, Won, Lost, Draw, GF, GA, GD, Point);
						parser.add(store);
					}
					progress_status = 1;
					
					
				} catch (JSONException j) {
					progress_status = 1;
					ERROR = 1;
				} catch (NullPointerException np) {
					progress_status = 1;
					ERROR = 1;
				}
			}
			
			return new StandingHolder(parser, ERROR);
		}
		@Override
		protected void onPostExecute(StandingHolder table) {
			super.onPostExecute(table);
			progress.setVisibility(View.GONE);
			try {
				// Rows are added only when ERROR is 0; on failure the spinner hides and the table
				// stays empty. A null delegate is caught and printed.
				if (table.getErrorVariable() == 0) {
					delegate.ProcessStanding(table, t);
				}
			} catch(NullPointerException nl) {
				nl.printStackTrace();
			} catch(Exception eg) {
				eg.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Shows the interstitial when the stored launch count is a multiple of 7, for example 7 or 14,
	 * and only if the ad has finished loading. An empty store or any other count shows nothing.
	 */
	public void LoadAd() {
			try {
				ls.open();
				List<Launch> laun = ls.readAll();
				int launchSize = laun.size();
				if (launchSize > 0) {
					int launchCount = laun.get(launchSize - 1).getLaunch();
					
					if(launchCount % 7 == 0){
						
						if (interstitial.isLoaded()) {
							interstitial.show();
						} else {
							Log.d(LOG_TAG, "Interstitial ad was not ready to be shown.");
						}
					} 
			
				}
				
			} catch(SQLException e) {
				
			} catch(ArrayIndexOutOfBoundsException a) {
				
			} catch(NullPointerException n) {
				
			} finally {
				ls.close();
			}
	}
	
	
	public class InterstitialAdListener extends AdListener{
		@Override
		public void onAdLoaded(){
			Log.d(LOG_TAG, "onAdLoaded");
			// Display is tied to load completion, so the launch count is checked each time this
			// fragment's interstitial reports a load.
			LoadAd();
		}
		@Override
		public void onAdFailedToLoad(int error){
			// Only logs; no further ad is requested here.
			Log.d(LOG_TAG, "AdFailed, Load AudienceNetwork");
		}

		@Override
		public void onAdOpened(){
			Log.d(LOG_TAG, "onAdOpened");
		}
		@Override
		public void onAdClosed(){
			Log.d(LOG_TAG, "onAdClosed");
		}

		@Override
		public void onAdLeftApplication(){
			Log.d(LOG_TAG, "onAdLeftApplication");
		}

	}




	/**
	 * Callback from LeagueTable.onPostExecute. It caches the holder so a recreated view can redraw
	 * without fetching. It then builds rows into t, the TableLayout of the view that started the
	 * fetch, with the same layout and colours as the cached branch of onCreateView.
	 */
	@Override
	public void ProcessStanding(StandingHolder table, TableLayout t) {
		//store standing object
		setStandingObj(table);
		
		//populate the table rows
		int objSize = table.getStandingObject().size();
		for (int i = 0; i <= objSize; i++) {
			TableRow tr = new TableRow(getActivity());
			TextView team = new TextView(getActivity());
			TextView pos = new TextView(getActivity());
			TextView pts = new TextView(getActivity());
			TextView played = new TextView(getActivity());
			TextView won = new TextView(getActivity());
			TextView lost = new TextView(getActivity());
			TextView draw = new TextView(getActivity());
			TextView gf = new TextView(getActivity());
			TextView ga = new TextView(getActivity());
			TextView gd = new TextView(getActivity());
			if (i == 0) {
				pos.setText("No");
				pos.setPadding(10, 7, 10, 7);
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
				gf.setText("GF");
				gf.setPadding(10, 7, 10, 7);
				ga.setText("GA");
				ga.setPadding(10, 7, 10, 7);
				gd.setText("GD");
				gd.setPadding(10, 7, 10, 7);
				played.setText("PL");
				played.setPadding(10, 7, 10, 7);
				
				tr.addView(pos);
				tr.addView(team);
				tr.addView(pts);
				tr.addView(won);
				tr.addView(lost);
				tr.addView(draw);
				tr.addView(gf);
				tr.addView(ga);
				tr.addView(gd);
				tr.addView(played);
				
				pos.setTextColor(Color.WHITE);
				team.setTextColor(Color.WHITE);
				pts.setTextColor(Color.WHITE);
				won.setTextColor(Color.WHITE);
				lost.setTextColor(Color.WHITE);
				draw.setTextColor(Color.WHITE);
				gf.setTextColor(Color.WHITE);
				ga.setTextColor(Color.WHITE);
				gd.setTextColor(Color.WHITE);
				played.setTextColor(Color.WHITE);
				tr.setBackgroundColor(Color.BLACK);
			} else if (i >= 1) {
				ArrayList<Standing> stndg = table.getStandingObject();
				String teamName = stndg.get(i - 1).getTeam();
				
				pos.setText(Integer.toString(i));
				pos.setPadding(10, 7, 10, 7);
				team.setText(teamName);
				// Unlike the cached branch in onCreateView, the team cell here gets padding too.
				team.setPadding(10, 7, 10, 7);
				
				pts.setText(table.getStandingObject().get(i - 1).getPoint());
				pts.setPadding(10, 7, 10, 7);
				won.setText(table.getStandingObject().get(i - 1).getWon());
				won.setPadding(10, 7, 10, 7);
				lost.setText(table.getStandingObject().get(i - 1).getLost());
				lost.setPadding(10, 7, 10, 7);
				draw.setText(table.getStandingObject().get(i - 1).getDraw());
				draw.setPadding(10, 7, 10, 7);
				gf.setText(table.getStandingObject().get(i - 1).getGF());
				gf.setPadding(10, 7, 10, 7);
				ga.setText(table.getStandingObject().get(i - 1).getGA());
				ga.setPadding(10, 7, 10, 7);
				gd.setText(table.getStandingObject().get(i - 1).getGD());
				gd.setPadding(10, 7, 10, 7);
				played.setText(table.getStandingObject().get(i - 1).getPlayed());
				played.setPadding(10, 7, 10, 7);
				
				tr.addView(pos);
				tr.addView(team);
				tr.addView(pts);
				tr.addView(won);
				tr.addView(lost);
				tr.addView(draw);
				tr.addView(gf);
				tr.addView(ga);
				tr.addView(gd);
				tr.addView(played);
				
				pos.setTextColor(Color.BLACK);
				team.setTextColor(Color.BLACK);
				pts.setTextColor(Color.BLACK);
				won.setTextColor(Color.BLUE);
				lost.setTextColor(Color.RED);
				draw.setTextColor(Color.BLACK);
				gf.setTextColor(Color.BLACK);
				ga.setTextColor(Color.BLACK);
				gd.setTextColor(Color.BLACK);
				played.setTextColor(Color.BLACK);
				
				if (i == 1) tr.setBackgroundColor(Color.rgb(191, 191, 191));
				if (i > 1 && i <= 4) tr.setBackgroundColor(Color.rgb(230, 230, 230));
				if (i > 4 && i <= 17) tr.setBackgroundColor(Color.WHITE);
				if (i >= 18) {
					lost.setTextColor(Color.BLACK);
					tr.setBackgroundColor(Color.RED);
				}
			}
			
			
			t.addView(tr);
		}//end of for loop
		
	}
	
	
	public StandingHolder getStandingObj() {
		return this.sObj;
	}
	
	/**
	 * Called only from ProcessStanding in this class; the value persists on the fragment instance
	 * across view recreation.
	 */
	public void setStandingObj(StandingHolder sObj) {
		this.sObj = sObj;
	}
	
	
	
}
