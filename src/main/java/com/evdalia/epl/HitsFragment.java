/*
 * Builds the news page. onCreateView reads articles from the local store and shows them, or, when
 * the store is empty or reading throws SQLException, starts ObdebexUpdateTask to download them.
 * The task replaces the stored articles and calls ProcessKitaifa, which puts article 0 in the
 * header views and the rest in the list; listen then wires the taps. url, refreshListener,
 * readStored, replaceStored and listen are package hooks that TransferFragment overrides, so the
 * whole flow runs unchanged over another feed and store.
 */
package com.evdalia.epl;

import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalia.epl.util.Link;

import java.util.ArrayList;
import java.util.List;

import obdebex.ObdebexDataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * News page. Shows the stored articles, or fetches them when none are stored. The first article
 * is shown above the list, the others in the list. TransferFragment is the same page over its own
 * feed, store and listeners.
 */
public class HitsFragment extends Fragment implements KitRes {

    /**
     * The spinner is turned on before a first download and turned off when the task finishes.
     */
    public SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Header views for article 0; listen attaches click listeners to them after each fill.
     */
    ImageView firstImage;
    TextView firstTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_list, container, false);
        mySwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        firstImage = (ImageView) view.findViewById(R.id.first_image);
        firstTitle = (TextView) view.findViewById(R.id.first_title);
        ListView list = (ListView) view.findViewById(R.id.list);
        mySwipeRefreshLayout.setOnRefreshListener(refreshListener(list));

        List<Articles> stored = new ArrayList<>();
        // A SQLException leaves stored empty, which sends the page down the download branch.
        try {
            stored = readStored();
        } catch (SQLException s) {
        }
        if (stored.size() > 0) {
            // The copy gives the holder its own ArrayList, since readStored returns only a List.
            ProcessKitaifa(new ArticlesHolder(new ArrayList<>(stored), 0), list);
        } else {
            mySwipeRefreshLayout.setRefreshing(true);
            new ObdebexUpdateTask(list, mySwipeRefreshLayout).execute(url());
        }
        return view;
    }

    /** The feed this page reads. */
    String url() {
        return Link.SITE[0];
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener(ListView list) {
        return new HitsFragmentRefreshListener(this, list, url());
    }

    List<Articles> readStored() {
        ObdebexDataSource dataSource = new ObdebexDataSource(getActivity());
        // close runs in finally, so the store is closed even when reading throws.
        try {
            dataSource.open();
            return dataSource.readArticles();
        } finally {
            dataSource.close();
        }
    }

    /** Replaces the stored articles the way UpdateActivity.ProcessArticles does. */
    void replaceStored(ArrayList<Articles> articles) {
        ObdebexDataSource dataSource = new ObdebexDataSource(getActivity());
        try {
            dataSource.open();
            // Every old entry is deleted before the downloaded articles are added; the article ids
            // are not passed to addArticle.
            for (Articles old : dataSource.readArticles()) {
                dataSource.deleteArticle(old);
            }
            for (Articles a : articles) {
                dataSource.addArticle(a.getAuthor(), a.getTitle(), a.getContent(), a.getImageURL(), a.getTime(), a.getSection());
            }
        } finally {
            dataSource.close();
        }
    }

    /** Taps on the first article's image and title open it; list taps open the row id plus one. */
    void listen(ArticlesHolder h, ListView list) {
        firstImage.setOnClickListener(new HitsFragmentFirstClickListener(this, h));
        firstTitle.setOnClickListener(new HitsFragmentSecondClickListener(this, h));
        list.setOnItemClickListener(new HitsFragmentItemClickListener(this, list, h));
    }

    /**
     * Fetches the "blogs" array and parses it as UpdateActivity.NewsTask does. On success the
     * stored articles are replaced and the page is filled; on error nothing changes.
     */
    public class ObdebexUpdateTask extends AsyncTask<String, Integer, ArticlesHolder> {

        /**
         * Starts at 0 and becomes 1 when a parse step throws. Articles parsed before the failure
         * stay in parser, but onPostExecute ignores them when the flag is 1.
         */
        int ERROR = 0;
        ArrayList<Articles> parser = new ArrayList<>();
        ListView list;
        SwipeRefreshLayout swipe;

        public ObdebexUpdateTask(ListView list, SwipeRefreshLayout swipe) {
            this.list = list;
            this.swipe = swipe;
        }

        @Override
        protected ArticlesHolder doInBackground(String... param) {
            String url = param[0];
            try {
                JSONObject json = JSONParser.readJsonFromUrl(url);
                JSONArray blogs = json.getJSONArray("blogs");
                ArrayList<JSONObject> js = new ArrayList<>();
                // i <= length - 1 is the same as i < length; an empty "blogs" array gives an empty
                // list with error 0.
                for (int i = 0; i <= blogs.length() - 1; i++) {
                    js.add(blogs.getJSONObject(i));
                }
                for (int j = 0; j <= js.size() - 1; j++) {
                    // parseInt throws NumberFormatException, a RuntimeException, when the id
                    // string is not a whole number, and that sets the error flag.
                    int article_id = Integer.parseInt(js.get(j).getString("id"));
                    String article_author = js.get(j).getString("author");
                    String article_title = js.get(j).getString("title");
                    String article_content = js.get(j).getString("content");
                    // The "id" string is read again and passed as the section argument.
                    String article_summary = js.get(j).getString("id");
                    String article_image_url = js.get(j).getString("imageLink");
                    String article_time = js.get(j).getString("time");
                    parser.add(new Articles(article_id, article_author,
                            article_title, article_content, article_image_url, article_time, article_summary));
                }
            } catch (JSONException e) {
                ERROR = 1;
            } catch (RuntimeException q) {
                ERROR = 1;
            }
            return new ArticlesHolder(parser, ERROR);
        }

        @Override
        protected void onPostExecute(ArticlesHolder holder) {
            super.onPostExecute(holder);
            // The spinner stops whatever the result, before any storing or display.
            swipe.setRefreshing(false);
            try {
                if (holder.getError() == 0) {
                    replaceStored(holder.getArticles());
                    ProcessKitaifa(holder, list);
                }
            } catch (RuntimeException c) {
                c.printStackTrace();
            }
        }
    }

    /**
     * Shows article 0 above the list and articles 1..n-1 in the list. An empty holder changes
     * nothing.
     */
    @Override
    public void ProcessKitaifa(ArticlesHolder h, ListView list) {
        ArrayList<Articles> all = h.getArticles();
        if (all.size() > 0) {
            // subList(1, size) skips the header article. With five articles the list gets four,
            // and list row 0 is article 1, which is why list taps use the row id plus one. With a
            // single article the list is empty.
            NewsAdapter adapter = new NewsAdapter(getActivity(), new ArrayList<>(all.subList(1, all.size())));
            NewsAdapter.showImage(all.get(0).getImageURL(), firstImage);
            firstTitle.setText(all.get(0).getTitle());
            list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            listen(h, list);
        }
    }
}
