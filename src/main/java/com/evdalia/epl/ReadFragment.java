/*
 * Shows one article from a list passed in: its image in a pinch-zoomable ImageView, its HTML
 * content in one WebView or, when the text holds the word "cut", in two WebViews with a banner ad
 * between them, and its timestamp as relative text. onCreate restores the list and index from
 * arguments, reads the theme flag and bumps a launch counter in local databases; onCreateView then
 * picks a layout by that flag and fills it. The touch handler keeps matrix, savedMatrix, start,
 * mid, oldDist and mode between events, so a move needs an earlier down event to have stored its
 * baseline. Nested AsyncTasks fetch comment lists as JSON, look up an ID for a share link, and
 * download and downsample a background image through a file cache.
 */
package com.evdalia.epl;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalia.epl.account.AccountDataSource;
import com.evdalia.epl.font.FontDataSource;
import com.evdalia.epl.launchcounter.Launch;
import com.evdalia.epl.launchcounter.LaunchDataSource;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import king.King;
import king.KingDataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import theme.ThemeDataSource;

/**
 * The fragment is its own touch listener, so the article image's drag and zoom state lives in the
 * fields below.
 */
public class ReadFragment extends Fragment implements View.OnTouchListener {
	private static final String TAG = "Touch";
	private Handler myHandler;
	private String T_ID;

	// we can be in one of these 3 states
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	private Toolbar toolbar;
	// these matrix will be used to move and zoom image
	Matrix matrix = new Matrix();
	/**
	 * Snapshot of matrix taken when a gesture starts; every move rebuilds matrix from it, so
	 * offsets and scales are measured from the gesture start rather than added up per event.
	 */
	Matrix savedMatrix = new Matrix();

	/**
	 * Stays NONE until a finger goes down, so ACTION_MOVE changes nothing until a DRAG or ZOOM
	 * baseline exists.
	 */
	int mode = NONE;

	/**
	 * Finger position at ACTION_DOWN; a drag translates by the distance from here.
	 */
	PointF start = new PointF();
	/**
	 * Pinch centre, fixed when the second finger lands and used as the pivot of every scale in
	 * that pinch.
	 */
	PointF mid = new PointF();
	public int ln;
	/**
	 * Finger spacing when the pinch started; scale is newDist / oldDist, so fingers 100 px apart
	 * that spread to 150 px give 1.5.
	 */
	float oldDist = 1f;
	private LayoutInflater inf;
	private boolean isLoading;
	public ProgressDialog pDialog;
	public ProgressDialog pDialog1;
	private String Tt;
	private FirebaseAnalytics firebaseAnalytics;
	static Typeface topfont;
	private FontDataSource fs = null;
	private ThemeDataSource ts = null;
	private LaunchDataSource ls = null;
	private AccountDataSource acnsource = null;
	private String pish;
	private int dec = 0;
	/**
	 * 1 selects the app_bar_article_b layout, 0 the app_bar_article layout; set in onCreate from
	 * the King table.
	 */
	private int THEME = 0;
	private KingDataSource ks = null;
	private String TEST_DEV = "";

	/**
	 * Needed so the system can rebuild the fragment; item and parser then stay unset and onCreate
	 * reads them from the arguments.
	 */
	public ReadFragment(){

	}
	/**
	 * Sets the fields directly and also stores them as arguments, so onCreate skips the argument
	 * read when this constructor was used.
	 */
	@SuppressLint("ValidFragment")
	public ReadFragment(int i, ArrayList<Articles> parsed) {
		item = i;
		parser = parsed;
		ln = i;
		// kept as arguments, so a fragment that the system rebuilds gets them back in onCreate
		Bundle args = new Bundle();
		args.putInt("item", i);
		args.putParcelableArrayList("parser", parsed);
		setArguments(args);
	}

	/**
	 * Index into parser; the view code reads parser.get(item), and an out-of-range index is caught
	 * and logged in onCreateView.
	 */
	public int item = 0;
	public ArrayList<Articles> parser;

	@SuppressLint("RestrictedApi")
	@SuppressWarnings("unused")
	@Override
	public void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
			// A null list means the fragment came through the no-argument constructor, so the
			// index and list come from the saved arguments.
			if (parser == null) {
				item = ln = getArguments().getInt("item");
				parser = getArguments().getParcelableArrayList("parser");
			}
			fs = new FontDataSource(getActivity());
			ts = new ThemeDataSource(getActivity());
			ls = new LaunchDataSource(getActivity());
			acnsource = new AccountDataSource(getActivity());
			myHandler = new Handler(); // Handler
			inf = getLayoutInflater(savedInstanceState);
			int king = -1;
			ks = new KingDataSource(
					getActivity());
			
			List<King> ky = null;
			
			// The theme follows the last King row: king 1 gives THEME 1, any other value gives 0,
			// and an empty table gives 1. A SQLException leaves THEME at its initial 0.
			try {
				ks.open();
				ky = ks.ReadAll();
				int len = ky.size();
				if (len > 0) {
					int pos = len - 1;
					king = ky.get(pos).getKing();
					if (king == 1) {
						THEME = 1;
					} else {
						
						THEME = 0;
					}
				}else{
					THEME = 1;
				}
			} catch (android.database.SQLException e) {
			} finally {
				// Closing in finally releases the database whether or not the read threw.
				ks.close();
			}
			
			// Appends a new launch row holding the last stored count plus one, or 1 on an empty
			// table; a last row of 4 adds a row of 5. SQL, index and null failures are swallowed
			// so the counter cannot stop the fragment from being created.
			try {
				ls.open();
				List<Launch> launch = ls.readAll();
				int len = launch.size();
				if (len == 0) {
					ls.addCount(1);
				} else {
					int pos = len - 1;
					int count = launch.get(pos).getLaunch();
					count++;
					ls.addCount(count);
				}
			} catch (SQLException e) {
			} catch (ArrayIndexOutOfBoundsException e) {
			} catch (NullPointerException n) {
			}

			finally {
				ls.close();
			}
			
			// TEST_DEV is chosen by the isTablet boolean resource.
			if(getActivity().getResources().getBoolean(R.bool.isTablet)){
				
				TEST_DEV="9DBBBF14BC90B189FFB6F4AA1BF67AA7";
			}else{
				
				TEST_DEV="8E0E04D3E8F90A263501A940E07D7D5E";
			}

		setHasOptionsMenu(true);
		// topfont is static, so it is shared across instances and reloaded from the asset on each
		// onCreate.
		topfont = Typeface.createFromAsset(getActivity().getAssets(), "bold.ttf");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootview = null;

		// The layout follows the THEME flag worked out in onCreate.
		if(THEME == 1){
			 rootview = inflater.inflate(R.layout.app_bar_article_b, container, false);
		}else{
			 rootview = inflater.inflate(R.layout.app_bar_article, container, false);
		}
		// Global image loader setup: disk and memory caching, images scaled exactly to the view, a
		// 300 ms fade-in, weakly held memory cache and a disk cache of 100 * 1024 * 1024 =
		// 104,857,600 bytes.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity())
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache())
				.discCacheSize(100 * 1024 * 1024).build();

		ImageLoader.getInstance().init(config);

		TextView time = rootview.findViewById(R.id.time);
		ImageView image = rootview.findViewById(R.id.image);
		// Lets the image be dragged and pinch-zoomed through onTouch.
		image.setOnTouchListener(this);
		TextView title = rootview.findViewById(R.id.title);
		WebView text = rootview.findViewById(R.id.text);
		// A null or out-of-range article is logged here and the view is still returned, with only
		// the fields set before the failure filled in.
		try{
		ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton
																// instance
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.h)
				.showImageOnFail(R.drawable.h)
				.showImageOnLoading(R.drawable.h).build();
		imageLoader.displayImage(parser.get(item).getImageURL(), image, options);
		
        title.setText(parser.get(item).getTitle());
        // Date() may return relative text, a "Yesterday" time, the raw string or an empty string.
        time.setText("Jane Author"+ ", " + Date(parser.get(item).getTime()));
		String data = parser.get(item).getContent();
		// content containing the word "cut" is split at its first one into two web views with an
		// ad between them
		if(data.matches("(?s).*\\bcut\\b.*")){
			 // The limit of 2 splits only at the first match and drops the word itself: "A cut B
			 // cut C" gives "A " and " B cut C".
			 String firstPart = data.split("\\bcut\\b", 2)[0];

			 // Base URL of the assets folder, so the relative href style.css resolves to the
			 // bundled stylesheet.
			 String winTag = "file:///android_asset/";
			 String style = "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" /></head><body>";
			 // style already closes head and opens body, so head plus content plus tail forms a
			 // full HTML page.
			 String head = "<html><head>"+style;
			 String tail = "</body></html>";
			 String webtext = head + firstPart + tail;

			 text.loadDataWithBaseURL(winTag, webtext, "text/html", "UTF-8", null);
			 WebSettings webSettings = text.getSettings();
			 webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			 webSettings.setDefaultFontSize(20);
			 webSettings.setJavaScriptEnabled(true);

			 // The ad frame is made visible only on this split path, and Adsense fills its
			 // container once an ad loads.
			 RelativeLayout adframe = rootview.findViewById(R.id.ad_frame);
			 adframe.setVisibility(View.VISIBLE);
			 Adsense((RelativeLayout) rootview.findViewById(R.id.adViewContainer));


			 String secondPart = data.split("\\bcut\\b", 2)[1];

			 // The second WebView's frame is made visible only here; the single-view path leaves
			 // it as the layout sets it.
			 FrameLayout adframe2 = rootview.findViewById(R.id.webview_frame2);
			 adframe2.setVisibility(View.VISIBLE);
			 WebView wb2 = rootview.findViewById(R.id.text1);
			 wb2.loadDataWithBaseURL(winTag, head + secondPart + tail, "text/html", "UTF-8", null);
			 WebSettings wwebSettings = wb2.getSettings();
			 wwebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			 wwebSettings.setDefaultFontSize(20);
			 wwebSettings.setJavaScriptEnabled(true);



		}else{
			 // No "cut" in the content: the whole article goes into the one WebView with the same
			 // page wrapper and settings.
			 String winTag = "file:///android_asset/";
			 String style = "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" /></head><body>";
			 String head = "<html><head>"+ style;
			 String tail = "</body></html>";
			 String webtext = head + data + tail;

			 text.loadDataWithBaseURL(winTag, webtext, "text/html", "UTF-8", null);
			 WebSettings webSettings = text.getSettings();
			 webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			 webSettings.setDefaultFontSize(20);
			 webSettings.setJavaScriptEnabled(true);
		}
	}catch (NullPointerException e){
			Log.e(TAG, "Article not shown", e);
		}catch (IndexOutOfBoundsException i){
			Log.e(TAG, "Article not shown", i);
		}
		
		// Builds the comment lookup URL from the title with whitespace runs turned into
		// underscores and then URI-encoded, so "Big Match Today" becomes topic Big_Match_Today.
		// Posting to myHandler, created in onCreate, runs CountThread on the main thread, where
		// CommentCount is started. Any failure here is ignored so the view is still returned.
		try{
		String tt = parser.get(item).getTitle();
		Tt = tt.replaceAll("\\s+", "_");
		String URL = "http://app-host.example/spotika/comment_index.php?topic="+Uri.encode(Tt);
		if (isNetworkAvailable()) {
			CountThread countThread = new CountThread(URL);
			myHandler.post(countThread);

		}}catch (Exception e){
		}


		return rootview;
	}
	/**
	 * Records the loading flag and shows the bar while true, removes it from layout while false.
	 */
	private void setLoading(boolean val, ProgressBar bar) {
		isLoading = val;
		if (isLoading){
			bar.setVisibility(View.VISIBLE);
		}else{
			bar.setVisibility(View.GONE);
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// The matrix only applies in MATRIX scale type; matrix starts as identity, so the first
		// touch shows the image at its own size from the top-left.
		view.setScaleType(ImageView.ScaleType.MATRIX);
		float scale;

		// Handle touch events here...
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: // first finger down only
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			Log.d(TAG, "mode=DRAG"); // write to LogCat
			mode = DRAG;
			break;
		case MotionEvent.ACTION_UP: // first finger lifted
		// Lifting either finger ends the gesture; the remaining finger's moves are ignored until a
		// new ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP: // second finger lifted
			mode = NONE;
			Log.d(TAG, "mode=NONE");
			break;
		case MotionEvent.ACTION_POINTER_DOWN: // first and second finger down
			oldDist = spacing(event);
			Log.d(TAG, "oldDist=" + oldDist);
			// Fingers within 5 px are ignored to keep the later division away from near-zero
			// spacing; mode then stays DRAG.
			if (oldDist > 5f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
				Log.d(TAG, "mode=ZOOM");
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) { // movement of first finger
				matrix.set(savedMatrix);
				// Translates the snapshot by the total offset from the start point: down at (100,
				// 200) and now at (130, 180) gives (30, -20).
				matrix.postTranslate(event.getX() - start.x, event.getY()
						- start.y); // create the transformation in the matrix
									// of points
			} else if (mode == ZOOM) { // pinch zooming
				float newDist = spacing(event);
				Log.d(TAG, "newDist=" + newDist);
				if (newDist > 5f) {
					matrix.set(savedMatrix);
					scale = newDist / oldDist; // setting the scaling of the
												// matrix...if scale > 1 means
												// zoom in...if scale < 1 means
												// zoom out
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}

		// Perform the transformation
		view.setImageMatrix(matrix);
		
		// Consuming the event makes the view keep sending the rest of the gesture here.
		return true;
    }
	
	/** Determine the space between the first two fingers */
	private float spacing(MotionEvent event) {
		// Reads pointers 0 and 1, so it is called only when two fingers are down; dx 30 and dy 40
		// give 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** Calculate the mid point of the first two fingers */
	private void midPoint(PointF point, MotionEvent event) {
		// Average of the two pointer positions: (0, 0) and (100, 50) give (50, 25).
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Downloads and decodes the image at the given URL off the main thread and sets it on the
	 * ImageView; on failure the bitmap passed on is null.
	 */
	private class LoadProfileImage extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public LoadProfileImage(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap icon = null;
			try {
				InputStream in = new java.net.URL(urldisplay).openStream();
				icon = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return icon;
		}

		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);
		}
	}

	/**
	 * True only when there is an active network and it reports connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Expects "dd-MM-yyyy HH:mm" text. Today's dates become "Today, 3h ago", yesterday's
	 * "Yesterday 14:05" using the text after the first space, and older dates come back unchanged;
	 * a parse failure or null gives "".
	 */
	public String Date(String ti) {
		String agoFormat = ti;

		try {
			Calendar cal = Calendar.getInstance();
			String[] dtStart = ti.split(" ");
			String tm = dtStart[1];

			Calendar date = Calendar.getInstance();
			SimpleDateFormat inputFormat = new SimpleDateFormat(
					"dd-MM-yyyy HH:mm", Locale.ENGLISH);
			date.setTime(inputFormat.parse(ti));

			// Year plus day of year pins the calendar day, so a date from the same day last year
			// does not count as today.
			if (cal.get(Calendar.YEAR) == date.get(Calendar.YEAR)
					&& cal.get(Calendar.DAY_OF_YEAR) == date
							.get(Calendar.DAY_OF_YEAR)
					&& cal.get(Calendar.MONTH) == date.get(Calendar.MONTH)) {
				agoFormat = "Today, " + TimeElapsed(ti) + " ago";
			} else {
				// Stepping the current date back one day handles month and year edges, so 31 Dec
				// counts as yesterday on 1 Jan.
				cal.add(Calendar.DATE, -1);
				if (cal.get(Calendar.YEAR) == date.get(Calendar.YEAR)
						&& cal.get(Calendar.DAY_OF_YEAR) == date
								.get(Calendar.DAY_OF_YEAR)
						&& cal.get(Calendar.MONTH) == date.get(Calendar.MONTH)) {
					agoFormat = "Yesterday " + tm;

				}

			}

		} catch (ParseException e) {

			agoFormat = "";
		} catch (NullPointerException n) {
			agoFormat = "";
		}
		return agoFormat;

	}
	
	@SuppressWarnings("deprecation")
	public String TimeElapsed(String dt) {
		SimpleDateFormat ds = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		Date date;
		String ago = "";
		try {
			date = ds.parse(dt);

			Date current = new Date(System.currentTimeMillis());

			long stamp = Math.abs(date.getTime() - current.getTime());
			int s = (int) (stamp / 1000);
			int m = s / 60;
			int h = m / 60;
			int d = h / 24;
			int w = d / 7;
			// Units come by integer division, with a month as 4 weeks and a year as 12 such
			// months: 40 days is 3,456,000 s, giving d 40, w 5 and mo 1, so "1month".
			int mo = w / 4;
			int y = mo / 12;
			// The ranges do not overlap, so at most one branch sets ago; exactly 60 s shows "60s"
			// and 90,000 s shows "1d".
			if (s <= 60) {
				ago = "" + s + "s";
			}if (s > 60 && s <= 3600) {
				ago = "" + m + "m";
			}if (s > 3600 && s <= 86400) {
				ago = "" + h + "h";
			}if (s > 86400 && s <= 86400 * 7) {
				ago = "" + d + "d";
			}if (s > 86400 * 7 && s <= 86400 * 28) {
				ago = "" + w + "w";
			}if (s > 86400 * 28 && s <= 86400 * 28 * 12) {
				ago = "" + mo + "month";
			}if (s > 86400 * 28 * 12) {
				ago = "" + y + "y";
			}
		} catch (ParseException e) {

		}
		return ago;
	}
	
	@SuppressWarnings("deprecation")
	public class CommentCount extends AsyncTask<String, Void, CommentHolder> {
		int ERROR = 0;
		ArrayList<Comment> parser = new ArrayList<Comment>();
		@Override
		protected CommentHolder doInBackground(String... arg) {

			String url = arg[0];
			try {
				JSONObject json = JSONParser.readJsonFromUrl(url);
				JSONArray comment = json.getJSONArray("comment");

				ArrayList<JSONObject> jArray = new ArrayList<JSONObject>();
				
				// The first pass collects the objects and the second reads their fields; a missing
				// field throws there and stops parsing at that element.
				for (int i = 0; i <= comment.length() - 1; i++) {
					jArray.add(comment.getJSONObject(i));
				}

				for (int j = 0; j <= comment.length() - 1; j++) {
					String ID = jArray.get(j).getString("id");
					String USER = jArray.get(j).getString("user");
					String LOGO = jArray.get(j).getString("logo");
					String COMMENT = jArray.get(j).getString("com");
					String TOPIC = jArray.get(j).getString("topic");
					String TIME = jArray.get(j).getString("time");
					parser.add(new Comment(ID, USER, LOGO, COMMENT, TOPIC, TIME));
				}
			} catch (JSONException e) {
				ERROR = 1;
			}catch (RuntimeException r){
				ERROR = 1;

			} catch (Exception e) {
				ERROR = 1;
			}

			return new CommentHolder(parser, ERROR);
		}

		@SuppressLint("SetTextI18n")
		@Override
		protected void onPostExecute(CommentHolder results) {
			super.onPostExecute(results);
			try {
				if (results.getError() == 0) {
					Log.v("YangaDamu : ","Number of comments : "+results.getComments().size());
				}
			} catch (NullPointerException e) {
			}
		}

	}

	/**
	 * Runnable wrapper so the AsyncTask is started on the handler's thread, where
	 * AsyncTask.execute must run.
	 */
	public class CountThread implements Runnable {
		private String URL;

		public CountThread(String url) {
			URL = url;
		}

		@Override
		public void run() {
			new CommentCount().execute(URL);
		}
	}

	@SuppressWarnings("deprecation")
	public class CommentTask extends AsyncTask<String, Void, CommentHolder> {
		int ERROR = 0;
		ArrayList<Comment> parser = new ArrayList<Comment>();
		@Override
		protected CommentHolder doInBackground(String... arg) {

			String url = arg[0];
			try {
				JSONObject json = JSONParser.readJsonFromUrl(url);
				JSONArray comment = json.getJSONArray("comment");

				ArrayList<JSONObject> jArray = new ArrayList<JSONObject>();
				
				for (int i = 0; i <= comment.length() - 1; i++) {
					jArray.add(comment.getJSONObject(i));
				}

				for (int j = 0; j <= comment.length() - 1; j++) {
					String ID = jArray.get(j).getString("id");
					String USER = jArray.get(j).getString("user");
					String LOGO = jArray.get(j).getString("logo");
					String COMMENT = jArray.get(j).getString("com");
					String TOPIC = jArray.get(j).getString("topic");
					String TIME = jArray.get(j).getString("time");
					parser.add(new Comment(ID, USER, LOGO, COMMENT, TOPIC, TIME));
				}
			} catch (Exception e) {
				ERROR = 1;
			}

			return new CommentHolder(parser, ERROR);
		}

		@Override
		protected void onPostExecute(CommentHolder results) {
			super.onPostExecute(results);
			try {
				if (results.getError() == 0) {
					Log.v("Spotika : ","Number of comments : "+results.getComments().size());
				}
			} catch (NullPointerException e) {
			}catch (NumberFormatException n){
				
			}
		}

	}

	
	/**
	 * Posts the same way as CountThread but starts a CommentTask.
	 */
	public class CommentThread implements Runnable {
		private String URL;

		public CommentThread(String url) {
			URL = url;
		}

		@Override
		public void run() {
			new CommentTask().execute(URL);
		}
	}
	
	@SuppressLint("HandlerLeak")
	@SuppressWarnings("deprecation")
	public class IDTask extends AsyncTask<String, Integer, String> {
		String ID = "";
		int progress_status;
		ArrayList<Articles> parse;
		int itm;
		public IDTask(ArrayList<Articles> parser, int item){
			parse = parser;
			itm = item;
		}
		
		@SuppressLint("CommitPrefEdits")
		protected void onPreExecute() {
			super.onPreExecute();

			progress_status = 0;
			pDialog1 = ProgressDialog.show(getActivity(), "",
					"Preparing for sharing, please wait... ", true);
			pDialog1.setCancelable(true);
		}

		protected String doInBackground(String... urls) {

			// Both the success path and the caught JSON or runtime errors set progress_status to
			// 1, so the loop ends after one pass.
			while (progress_status != 1) {

				// code for fetching data goes here
				String url = urls[0];
				publishProgress(progress_status);
				try {
					JSONObject json = JSONParser.readJsonFromUrl(url);
					JSONArray id = json.getJSONArray("id");

					ArrayList<JSONObject> jArray = new ArrayList<JSONObject>();

					for (int i = 0; i <= id.length() - 1; i++) {
						jArray.add(id.getJSONObject(i));
					}

					// Each element overwrites ID, so the last one wins; an empty array leaves ID
					// as "".
					for (int j = 0; j <= id.length() - 1; j++) {
						ID = jArray.get(j).getString("id");
					}

					progress_status = 1;

				} catch (JSONException e) {
					progress_status = 1;
				} catch (RuntimeException r) {
					progress_status = 1;
				}

			}

			return ID;

		}

		
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

			// Only 0 is ever published, so the dialog stays at its indeterminate spinner.
			pDialog1.setProgress(values[0]);
			pDialog1.show();
		}

		@SuppressLint("DefaultLocale")
		protected void onPostExecute(String ID) {
			super.onPostExecute(ID);

			pDialog1.dismiss();
			try {
				String logtxt = "Habari 247 Sharing ID :";
				Log.v(logtxt, ID);
				String tt = parse.get(itm).getTitle();

				tt = tt.replaceAll("\\s+", "_");
				// The link joins the fetched ID, the article section and the underscored title.
				String link = "http://app-host.example/spotika/home/mobile.php?id="+ID+"/"+parse.get(itm).getSection()+"/"+tt+".html";
				// Takes at most the first 170 characters of the content: 500 characters give 170,
				// 120 give all 120, and the link follows.
				String cont = parse.get(itm)
						.getContent()
						.substring(
								0,
								Math.min(parse.get(itm).getContent().length(),
										170))+".. \nSoma zaidi : "+link;
				Intent share = new Intent(android.content.Intent.ACTION_SEND);
				share.setType("text/plain");

				share.putExtra(Intent.EXTRA_TEXT, cont);
				startActivity(Intent.createChooser(share, parse.get(itm)
						.getTitle()));
			} catch (NullPointerException e) {

			} catch (StringIndexOutOfBoundsException s) {
				Toast.makeText(getActivity(),
						"Sorry, Sharing failed",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Sets a downloaded image as a ScrollView background, reading the file cache first and saving
	 * downloads into it.
	 */
	public class LoadImage extends AsyncTask<String, Void, Bitmap> {
		ScrollView bmImage;

		public LoadImage(ScrollView bmImage) {
			this.bmImage = bmImage;
		}

		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap icon = null;
			FileCache fileCache = new FileCache(getActivity());

			File f = fileCache.getFile(urldisplay);
			// try the cached file first
			icon = decodeFile(f);

			// from web

			try {
				// A cached file that decodes is returned without touching the network.
				if (icon != null) {
					return icon;
				}

				URL url = new URL(urldisplay);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				// The response is streamed into the cache file and decoded from there; both
				// streams close before disconnect runs, and connect and read each time out after
				// 30 seconds.
				try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(f)) {
					Utils.CopyStream(is, os);
				} finally {
					conn.disconnect();
				}

				icon = decodeFile(f);

			} catch (Exception e) {
				e.printStackTrace();

			}

			return icon;

		}

		protected void onPostExecute(Bitmap result) {

			BitmapDrawable bitmapDrawable = new BitmapDrawable(result);

			bmImage.setBackgroundDrawable(bitmapDrawable);

		}

		/**
		 * Decodes in two passes: bounds only, then with a power-of-two inSampleSize halved while
		 * both halves stay at least 70 px. A 1000x600 image halves to 500x300, 250x150 and 125x75,
		 * stops because 62 < 70, and decodes at scale 8. A missing file throws, returns null and
		 * sends the caller to the network.
		 */
		private Bitmap decodeFile(File f) {
			try {

				// decode image size

				BitmapFactory.Options ops = new BitmapFactory.Options();

				ops.inJustDecodeBounds = true;

				try (FileInputStream in = new FileInputStream(f)) {
					BitmapFactory.decodeStream(in, null, ops);
				}

				int width_tmp = ops.outWidth, height_tmp = ops.outHeight;

				int scale = 1;

				while (true) {

					if (width_tmp / 2 < 70 || height_tmp / 2 < 70)

						break;

					width_tmp /= 2;

					height_tmp /= 2;

					scale *= 2;

				}

				// decode with inSampleSize

				BitmapFactory.Options options = new BitmapFactory.Options();

				options.inSampleSize = scale;

				try (FileInputStream in = new FileInputStream(f)) {
					return BitmapFactory.decodeStream(in, null, options);
				}

			} catch (IOException e) {

			}

			return null;

		}

	}

	 /**
	  * Builds a banner, smart-sized on tablets and a medium rectangle otherwise, and adds it to
	  * the given container only once an ad has loaded; null and illegal-state errors are printed.
	  */
	 public void Adsense(final RelativeLayout ad) {
	        try {
	            final AdView adView = new AdView(getActivity());
	            if (getResources().getBoolean(R.bool.isTablet)) {
	                adView.setAdSize(AdSize.SMART_BANNER);
	            } else {
	                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
	            }
			    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	            AdRequest adRequest = new AdRequest.Builder().build();
	            adView.setAdListener(new AdListener() {
	                @Override
	                public void onAdLoaded() {

	                    Log.d("Adsense : ", "Ad loaded");
	                    // A view may have only one parent, so the banner is removed before each
	                    // add and a second load does not throw.
	                    if (ad != null) {
	                        ad.removeView(adView);
	                    }
	                    ad.addView(adView);
	                }

	                @Override
	                public void onAdFailedToLoad(int errorCode) {
	                    Log.d("Adsense : ", "Adfailed, Load AudienceNetwork");
	                }

	                @Override
	                public void onAdOpened() {
	                    Log.d("Adsense", "Ad opened");
	                }

	                @Override
	                public void onAdClosed() {

	                    Log.d("Adsense", "Ad closed");
	                }

	                @Override
	                public void onAdLeftApplication() {

	                    Log.d("Adsense : ", "Left application");
	                }

	            });
	            adView.loadAd(adRequest);
	        } catch (NullPointerException e) {
	            e.printStackTrace();
	        } catch (IllegalStateException e1) {
	            e1.printStackTrace();
	        }
	    }
	
		/**
		 * Loads each requested URL into the same view, so links stay in the WebView.
		 */
		private class UriWebViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		}

		/**
		 * Opens pop-up windows as new WebViews stacked in the given frame and ties the progress
		 * bar to page loading.
		 */
		private class UriChromeClient extends WebChromeClient {
			WebView wView;
			FrameLayout flayout = null;
			ProgressBar bar = null;

			UriChromeClient(FrameLayout frm, WebView web, ProgressBar bar) {

				wView = web;
				flayout = frm;
				this.bar = bar;
			}

			@SuppressWarnings({ "unused", "deprecation" })
			public boolean onCreateWindow(WebView view, boolean d, boolean e,
					Message msg) {

				// The new child WebView shares this client, so its own pop-ups and progress go
				// through the same handlers.
				wView = new WebView(getActivity());
				wView.setVerticalScrollBarEnabled(false);
				wView.setHorizontalScrollBarEnabled(false);
				wView.setWebViewClient(new UriWebViewClient());
				wView.setWebChromeClient(this);
				wView.getSettings().setJavaScriptEnabled(true);
				wView.getSettings().setDomStorageEnabled(true);
				wView.getSettings().setSupportZoom(true);
				wView.getSettings().setBuiltInZoomControls(false);
				wView.getSettings().setSupportMultipleWindows(true);
				wView.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
				flayout.addView(wView);

				// The page's new window attaches only after the child view is set on the transport
				// from msg.obj and the message is sent.
				WebView.WebViewTransport transport = (WebView.WebViewTransport) msg.obj;
				transport.setWebView(wView);
				msg.sendToTarget();
				return true;
			}

			@Override
			public void onCloseWindow(WebView window) {

			}

			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				Log.i("Spotika", "onConsoleMessage: " + consoleMessage.message());
				// Returning true marks the console message as handled after logging it under its
				// own tag.
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				bar.setProgress(newProgress);
				// The bar is hidden once loading reaches 100 and shown again for any lower value.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				} else {
					bar.setVisibility(View.VISIBLE);
				}

			}

		}

}
