/*
 * Shows a prompt announcing new articles and, if the user accepts, downloads the article list in a
 * background task and replaces the locally stored articles with it. onCreate builds the prompt
 * from the "msg" extra. The Download button starts NewsTask, which shows a progress dialog,
 * fetches and parses the JSON on a worker thread and returns the list with an error flag. On
 * success the task hands the result back through the NewsUpdResponse delegate, and ProcessArticles
 * rewrites the table and then returns to MainActivity. pDialog is shared state: it is created in
 * onPreExecute, shown in onProgressUpdate and dismissed in onPostExecute.
 */
package com.evdalia.epl;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.evdalia.epl.util.MicLink;

import java.util.ArrayList;
import java.util.List;

import obdebex.ObdebexDataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateActivity extends AppCompatActivity implements NewsUpdResponse {
    private String url = MicLink.NEWS;
    public String msg;
    private Toolbar toolbar;
    public ProgressDialog pDialog;
    /**
     * Opened and closed only inside ProcessArticles; it is created in onCreate so it exists before
     * any download can finish.
     */
    ObdebexDataSource dataSource = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_update);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        dataSource = new ObdebexDataSource(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            msg =  extras.getString("msg");
        }
        Dialog("Kuna habari mpya "+msg+" zilizochapishwa karibuni..");
    }
    /**
     * The prompt is not cancelable, so back or an outside touch cannot dismiss it; the user must
     * choose Cancel, which closes the activity, or Download, which starts the fetch.
     */
    public void Dialog(String msg){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setTitle("Habari Mpya");
        alertDialogBuilder
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton("Cancel",new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id){
                        try {
                            finish();
                        }catch (Exception k){
                        }
                    }
                })
                .setPositiveButton("Download",new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id){
                        try{
                            NewsTask news = new NewsTask();
                            news.execute(url);
                            // Assigning the delegate after execute still works: onPostExecute is
                            // posted to the main thread, and that thread is busy in this click
                            // handler until it returns, so the field is set before it is read.
                            news.delegate = UpdateActivity.this;
                        }catch(Exception j){
                        }
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Fetches one JSON document and turns each entry of its "blogs" array into an Articles object.
     * It returns them in an ArticlesHolder with ERROR 0, or with ERROR 1 if a parsing or runtime
     * error occurred.
     */
    public class NewsTask extends AsyncTask<String, Integer, ArticlesHolder> {

        /**
         * 0 while the fetch is pending and 1 once it has finished or failed; doInBackground uses
         * it to choose between fetching and returning.
         */
        int progress_status;
        int ERROR = 0;
        ArrayList<Articles> parser = new ArrayList<>();
        public NewsUpdResponse delegate = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_status = 0;
            // Stored in the activity field so that onProgressUpdate and onPostExecute, which run
            // later on the main thread, can reach it; it is not shown until the first progress
            // update.
            pDialog = new ProgressDialog(UpdateActivity.this);
            pDialog.setTitle("Dowloading");
            pDialog.setMessage("Please wait..");
            pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        protected ArticlesHolder doInBackground(String... param) {

            String url = param[0];
            int j;

            // The loop makes exactly one fetch attempt. The first pass publishes progress 0 and
            // fetches, setting progress_status to 1 whether it succeeds or fails; the second pass
            // returns the holder.
            while (true) {

                if (progress_status != 1) {

                    publishProgress(progress_status);

                    try {

                        JSONObject json = JSONParser.readJsonFromUrl(url);
                        JSONArray blogs = json.getJSONArray("blogs");
                        ArrayList<JSONObject> js= new ArrayList<>();

                        for (int i = 0; i <= blogs.length() - 1; i++) {
                            js.add(blogs.getJSONObject(i));
                        }

                        for (j = 0; j <= js.size() - 1; j++) {
                            // A non-numeric "id" throws NumberFormatException, which is a
                            // RuntimeException, so it marks the whole download as failed.
                            int article_id = Integer.parseInt(js.get(j).getString("id"));
                            String article_author = js.get(j).getString("author");
                            String article_title = js.get(j).getString("title");
                            String article_content = js.get(j).getString("content");
                            String article_summary = js.get(j).getString("id");
                            String article_image_url = js.get(j).getString("imageLink");
                            String article_time = js.get(j).getString("time");
                            parser.add(new Articles(article_id, article_author,
                                    article_title, article_content, article_image_url, article_time, article_summary));
                        }
                        progress_status = 1;

                    } catch (JSONException e) {
                        // On failure parser may already hold the entries read before the error;
                        // the ERROR flag keeps them from being stored.
                        progress_status = 1;
                        ERROR = 1;
                    }catch (RuntimeException q){
                        progress_status = 1;
                        ERROR = 1;
                    }
                }else{
                    return new ArticlesHolder(parser,ERROR);
                }
            }
        }
        /**
         * Runs on the main thread for the single progress value 0 that is published. It shows the
         * dialog and then swaps the dialog's content for the custom progress layout. Exceptions
         * here are swallowed so that a UI error does not end the task.
         */
        protected void onProgressUpdate(Integer... progress) {

            try {
                super.onProgressUpdate(progress);
                pDialog.setProgress(progress[0]);
                pDialog.show();
                pDialog.setContentView(R.layout.progress);
            }catch (Exception p){
            }
        }
        @Override
        protected void onPostExecute(ArticlesHolder holder) {
            super.onPostExecute(holder);
            pDialog.dismiss();
            try {
                // Only error-free results reach the delegate. On failure nothing is stored, a
                // notice is shown and this activity stays open.
                if (holder.getError() == 0) {
                    delegate.ProcessArticles(holder);
                } else {
                    Toast.makeText(UpdateActivity.this, "Sorry, download failed", Toast.LENGTH_LONG).show();
                }
            }catch (NullPointerException n){
                n.printStackTrace();
            }catch (RuntimeException c){
                c.printStackTrace();
            }
        }
    }
    /**
     * Replaces the stored articles with the downloaded ones. It reads the current rows, deletes
     * each one by id when any exist, then adds every downloaded article. For example, 3 stored and
     * 5 downloaded give 3 deletes and 5 inserts; with 0 stored the delete step is skipped. An SQL
     * or null error stops the rewrite partway, but finally still closes the source and opens the
     * main screen.
     */
    public void ProcessArticles(ArticlesHolder myObj) {
        try{
            dataSource.open();
            List<Articles> values = dataSource.readArticles();
            int total = values.size();
            int newscount = myObj.getArticles().size();
            if (total == 0) {
                for (int i = 0; i <= newscount -1; i++) {
                    String s = myObj.getArticles().get(i).getAuthor();
                    String t = myObj.getArticles().get(i).getTitle();
                    String c = myObj.getArticles().get(i).getContent();
                    String im = myObj.getArticles().get(i).getImageURL();
                    String tm = myObj.getArticles().get(i).getTime();
                    String dsp = myObj.getArticles().get(i).getSection();
                    dataSource.addArticle(s, t, c, im, tm, dsp);
                }
            } else {
                for (int j = 0; j <= total -1; j++) {
                    int k = values.get(j).getId();
                    // Deleting needs only the id, so a bare Articles carrying just that id is
                    // built.
                    Articles articles = new Articles(k);
                    dataSource.deleteArticle(articles);
                }
                for (int i = 0; i <= newscount -1; i++) {
                    String s = myObj.getArticles().get(i).getAuthor();
                    String t = myObj.getArticles().get(i).getTitle();
                    String c = myObj.getArticles().get(i).getContent();
                    String im = myObj.getArticles().get(i).getImageURL();
                    String tm = myObj.getArticles().get(i).getTime();
                    String dsp = myObj.getArticles().get(i).getSection();
                    dataSource.addArticle(s, t, c, im, tm, dsp);
                }
            }

        }catch (SQLException s){
            // handled in finally: the main screen is opened either way
        }catch(NullPointerException n){
            // handled in finally: the main screen is opened either way
        }finally{
            dataSource.close();
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // If MainActivity is already in the task, CLEAR_TOP finishes this activity and any
            // others above it, so back does not return to the update prompt.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }

    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
