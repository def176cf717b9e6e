/*
 * Searches for articles matching a query and shows them in a list, where tapping a row opens
 * ReadActMain. A query comes either from the launching intent's "search" extra or from the toolbar
 * search widget. Both paths turn whitespace into underscores, append the encoded text to a
 * randomly chosen entry of SEARCH.Query, and start SearchTask if a network is connected.
 * SearchTask fetches and parses the JSON off the main thread and drives the shared pDialog. On
 * success it stores its ArticlesHolder through setSearchObj and binds a NewsAdapter whose taps
 * pass the whole article list and the tapped item's id to the reader.
 */
package com.evdalia.epl;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    /**
     * Last error-free search result, set only in SearchTask.onPostExecute; onCreate shows it
     * instead of fetching when it is non-null.
     */
    private ArticlesHolder sObj = null;

    private Toolbar toolbar;
    /**
     * Current query text, overwritten by each submit from the search widget.
     */
    private String query;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run on that thread.
     */
    private Handler myHandler;
    /**
     * Owned by the activity but created, shown and dismissed by SearchTask; each new task replaces
     * it with a fresh dialog.
     */
    private ProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_search);


        myHandler = new Handler();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.s_tz);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.this.finish();
            }
        });

        // Without extras nothing loads here, and the list stays empty until a query is submitted
        // from the menu.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            query = extras.getString("search");
            // Runs of whitespace collapse to one underscore, e.g. "arsenal  vs chelsea" becomes
            // "arsenal_vs_chelsea".
            String qq = query.replaceAll("\\s+", "_");

            // get the listview
            final ListView list = (ListView) findViewById(R.id.list);

            Random random = new Random();
            // nextInt returns an index from 0 to length-1 and throws on a zero bound, so
            // SEARCH.Query must hold at least one entry.
            int randomIndex = random.nextInt(SEARCH.Query.length);
            // The query is appended to the prefix after the underscore swap, encoded for a URL.
            String blogURL = SEARCH.Query[randomIndex] + Uri.encode(qq);

            ArticlesHolder obj = SearchActivity.this.getSearchObj();

            // With no stored result the search is fetched; otherwise the stored articles are shown
            // without any network request.
            if (obj == null) {

                if (isNetworkAvailable()) {
                    new SearchTask(list).execute(blogURL);
                } else {
                    // With no connection only a toast appears and the list keeps whatever it had.
                    Toast.makeText(SearchActivity.this, "No netwaork coverage..", Toast.LENGTH_SHORT).show();
                }

            } else {

                final ArticlesHolder s_holder = SearchActivity.this.getSearchObj();
                // The adapter and the click handler below share s_holder's list, so the list sent
                // to ReadActMain is the one on screen.
                final NewsAdapter newsAdapter = new NewsAdapter(SearchActivity.this, s_holder.getArticles());
                list.setAdapter(newsAdapter);
                newsAdapter.notifyDataSetChanged();

                //listen to menu clicks
                try {
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The id comes from the adapter's getItemId for that row and is
                            // narrowed to int; ReadActMain receives it as "item" alongside the
                            // full list under "parser".
                            final int post_num = (int) list.getItemIdAtPosition(position);
                            // create an intent to Read Act
                            Intent intent = new Intent(SearchActivity.this, ReadActMain.class);
                            intent.putParcelableArrayListExtra("parser", s_holder.getArticles());
                            intent.putExtra("item", post_num);
                            SearchActivity.this.startActivity(intent);
                        }
                    });
                } catch (ArrayIndexOutOfBoundsException e) {

                }
            }


        }
    }

    //inflate the Search Widget
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the search menu and ties its SearchView to this activity's searchable
        // configuration.
        getMenuInflater().inflate(R.menu.search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem menuitem = menu.findItem(R.id.options_menu_main_search);
        SearchView searchView = (SearchView) menuitem.getActionView();

        if (null != searchView) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // The widget starts collapsed to an icon until tapped.
            searchView.setIconifiedByDefault(true);
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // The parameter shadows the field, hence the qualified name. The submit then
                // repeats onCreate's URL building and fetch without consulting the stored result.
                SearchActivity.this.query = query;
                String qq = SearchActivity.this.query.replaceAll("\\s+", "_");

                // get the listview
                final ListView list = (ListView) findViewById(R.id.list);

                Random random = new Random();
                int randomIndex = random.nextInt(SEARCH.Query.length);
                String blogURL = SEARCH.Query[randomIndex] + Uri.encode(qq);

                if (isNetworkAvailable()) {
                    new SearchTask(list).execute(blogURL);
                } else {
                    Toast.makeText(SearchActivity.this, "No network coverage..", Toast.LENGTH_SHORT).show();
                }

                // Returning true marks the submit as handled, so the SearchView does not also fire
                // its default search intent.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone starts nothing; only a submit searches.
                return true;
            }

        });

        return true;
    }

    //respond to select actions
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case android.R.id.home:
                onBackPressed();
                return true;

            // Refresh restarts with the original intent, so it re-runs the launch-time "search"
            // extra, not a query typed later in the widget.
            case R.id.menu_refresh:
                finish();
                startActivity(getIntent());
                return true;

            default:
                break;
        }
        // Unmatched items report false, meaning they are not handled here.
        return false;
    }

    public ArticlesHolder getSearchObj() {
        return sObj;
    }

    public void setSearchObj(ArticlesHolder s) {
        this.sObj = s;
    }

    //check internet connections
    public boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that into false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    //get back button press
    @Override
    public boolean onSupportNavigateUp() {
        //Called when the up button is pressed; just goes back.
        onBackPressed();
        return true;
    }

    /**
     * Fetches one URL in the background and turns its JSON into an ArticlesHolder that carries the
     * articles and an error flag of 0 or 1.
     */
    public class SearchTask extends AsyncTask<String, Integer, ArticlesHolder> {
        /**
         * Stays 0 unless doInBackground catches a JSON or runtime exception, in which case it
         * becomes 1.
         */
        int ERROR = 0;
        int progress_status;
        /**
         * Accumulates parsed articles; entries added before a failure stay in the list, but the
         * holder then carries ERROR 1.
         */
        ArrayList<Articles> parser = new ArrayList<>();
        public KitRes delegate = null;
        /**
         * Target list view, which gets an adapter only when the result has no error.
         */
        ListView list;

        public SearchTask(ListView list) {
            this.list = list;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_status = 0;

            String msg;

            //Create a new progress dialog for progress feedback
            pDialog = new ProgressDialog(SearchActivity.this);
            msg = "Searching";
            pDialog.setTitle(msg);
            msg = "Please wait..";
            pDialog.setMessage(msg);
            // The dialog is only configured here and first appears when onProgressUpdate handles
            // the first publishProgress call.
            pDialog.setCancelable(true);
        }

        @Override
        protected ArticlesHolder doInBackground(String... strings) {
            String url1 = strings[0];

            // Success and failure both set progress_status to 1, so the loop body runs once per
            // task.
            while (progress_status != 1) {
                // Publishes 0, which reaches onProgressUpdate on the main thread and shows the
                // dialog.
                publishProgress(progress_status);

                try {

                    JSONObject jj = JSONParser.readJsonFromUrl(url1);
                    // The response must be an object with a "blogs" array whose elements each
                    // supply id, pubdate, title, content, imageLink and time.
                    JSONArray blogArray = jj.getJSONArray("blogs");
                    ArrayList<JSONObject> bloglist = new ArrayList<>();
                    // len is the last index, so an empty array gives -1. Both loops are then
                    // skipped and the holder has no articles with ERROR 0.
                    int len = blogArray.length() - 1;
                    for (int i = 0; i <= len; i++) {
                        bloglist.add(blogArray.getJSONObject(i));
                    }

                    for (int b = 0; b <= len; b++) {
                        // id is read as a string and parsed, so "42" becomes 42. A non-numeric id
                        // throws NumberFormatException, which the RuntimeException catch turns
                        // into ERROR 1.
                        int blogID = Integer.parseInt(bloglist.get(b).getString("id"));
                        String blogDate = bloglist.get(b).getString("pubdate");
                        String blogTitle = bloglist.get(b).getString("title");
                        String blogDescription = bloglist.get(b).getString("content");
                        String blogLink = bloglist.get(b).getString("id");
                        String imageURL = bloglist.get(b).getString("imageLink");
                        String blogTime = bloglist.get(b).getString("time");

                        //add parsed data to Articles Class
                        parser.add(new Articles(blogID, blogDate, blogTitle, blogDescription, imageURL, blogTime, blogLink));

                    }

                    progress_status = 1;

                } catch (JSONException | RuntimeException e) {

                    // A missing key, a wrong type or a bad id ends the loop and flags the result
                    // as failed.
                    progress_status = 1;
                    ERROR = 1;
                }

            }
            // Return the parsed articles and the ERROR status to onPostExecute
            return new ArticlesHolder(parser, ERROR);
        }

        // Display what is published from the background process

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Showing the dialog raises BadTokenException if the activity window is gone; it is
            // ignored so the task can still finish.
            try {
                super.onProgressUpdate(values);
                //make progressbar visible
                pDialog.setProgress(values[0]);
                pDialog.show();
            } catch (WindowManager.BadTokenException e) {

            }

        }

        @Override
        protected void onPostExecute(ArticlesHolder holder) {

            super.onPostExecute(holder);

            // Dismissed before the error check, so the dialog closes on success and on failure.
            pDialog.dismiss();

            try {
                // On error nothing is stored, the list keeps its previous adapter and a notice is
                // shown.
                if (holder.getError() == 0) {
                    // Only error-free results are stored, which is what lets onCreate reuse them.
                    SearchActivity.this.setSearchObj(holder);

                    final NewsAdapter newsAdapter = new NewsAdapter(SearchActivity.this, holder.getArticles());
                    list.setAdapter(newsAdapter);
                    newsAdapter.notifyDataSetChanged();

                    try {

                        //listen to menu clicks
                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                final int post_num = (int) list.getItemIdAtPosition(position);
                                // create an intent to Read Act
                                Intent intent = new Intent(SearchActivity.this, ReadActMain.class);
                                // holder is this task's own result, so each listener sends the
                                // list from the search that bound the current adapter.
                                intent.putParcelableArrayListExtra("parser", holder.getArticles());
                                intent.putExtra("item", post_num);
                                SearchActivity.this.startActivity(intent);
                            }
                        });
                    } catch (ArrayIndexOutOfBoundsException e) {

                    }
                } else {
                    Toast.makeText(SearchActivity.this, "Sorry, search failed", Toast.LENGTH_SHORT).show();
                }

            } catch (RuntimeException e) {

            }

        }
    }

    /**
     * Fetches a JSON URL, reads its "status" string and logs it on the main thread; the result is
     * null if the key is missing or a caught exception occurs.
     */
    public class HitTask extends AsyncTask<String, Void, String> {

        /**
         * Stays null when a caught exception occurs before assignment.
         */
        String status;
        int i = 0;

        @Override
        protected String doInBackground(String... strings) {
            String url1 = strings[0];

            try {

                JSONObject jj = JSONParser.readJsonFromUrl(url1);

                status = jj.getString("status");

            } catch (JSONException | NullPointerException e) {

            }

            return status;
        }

        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);

            Log.v("SokaTz : ", "Counting : " + status);

        }
    }


    /**
     * Wraps one HitTask for one URL. An AsyncTask instance can execute only once, so each
     * HitThread can run only once. AsyncTask.execute must be called on the main thread, for
     * example by posting this runnable to myHandler.
     */
    public class HitThread implements Runnable {

        public String url;
        HitTask task;

        public HitThread(String url) {
            this.url = url;
            task = new HitTask();
        }

        @Override
        public void run() {
            task.execute(url);

        }

    }

}
