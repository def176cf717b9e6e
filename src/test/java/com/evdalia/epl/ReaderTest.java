/*
 * Opens the article reader, either from a tap on the News list or straight from an intent carrying
 * an article list, and checks what each reader page shows. That covers the title, a byline with a
 * formatted date, and the body split into two web views around an ad at the first standalone cut.
 * It also covers the comment count, dragging the image, the background theme and the elapsed-time
 * texts. tapNews builds the opening intent, shown finds the fragment for the pager's current item,
 * and text, body and background read the shown view.
 */
package com.evdalia.epl;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import king.KingDataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    /**
     * Each body part is loaded as a whole HTML page linking style.css, so an expected body is
     * HEAD, then the fragment, then TAIL.
     */
    private static final String HEAD = "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" /></head><body>";
    private static final String TAIL = "</body></html>";

    @Before
    public void feed() {
        AppStart.startFeed();
    }

    @Test
    public void readerShowsArticleSplitAroundAdCountsCommentsAndMovesImage() throws Exception {
        ReadActMain reader = AppStart.open(tapNews());
        ReadFragment shown = shown(reader);
        View page = shown.getView();
        assertEquals("Riverside Rovers edge past Northgate", text(page, R.id.title));
        // The byline joins the author and the fragment's own Date text for the article's
        // timestamp, so the check holds on whatever day the test runs.
        assertEquals("Jane Author, " + shown.Date("14-12-2026 18:30"), text(page, R.id.time));
        // Article 1 holds a standalone cut, so the part before it goes to text and the part after
        // it to text1, and both the second web view frame and the ad frame show.
        assertEquals(HEAD + "<p>A late header settled a tense derby at Riverside Park.</p>" + TAIL, body(page, R.id.text));
        assertEquals(HEAD + "<p>Manager Tom Ellery praised his defence for holding firm in the final minutes.</p>" + TAIL, body(page, R.id.text1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.webview_frame2).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ad_frame).getVisibility());
        // the topic's 3 rows of comments.tsv; the neighbour pages log their own counts (0 and 2)
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waiting for exactly three logs makes sure every page has logged before the
                // messages are read.
                return ShadowLog.getLogsForTag("YangaDamu : ").size() == 3;
            }
        });
        // Messages are joined with ";" so the count of 3 can be found whatever order the pages
        // logged in; the joined text is also the failure message.
        String counts = "";
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("YangaDamu : ")) {
            counts += log.msg + ";";
        }
        assertTrue(counts, counts.contains("Number of comments : 3;"));
        // The ad container must hold exactly one child, an AdView.
        ViewGroup ads = page.findViewById(R.id.adViewContainer);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);

        // swiping back to the first article: no "cut", so no ad and no second part
        ((ViewPager) reader.findViewById(R.id.pager)).setCurrentItem(0, false);
        page = shown(reader).getView();
        assertEquals("Injury worry for Eastvale captain", text(page, R.id.title));
        assertEquals(HEAD + "<p>Eastvale captain Daniel Moyo limped off during training on Tuesday.</p>" + TAIL, body(page, R.id.text));
        assertEquals(View.GONE, page.findViewById(R.id.ad_frame).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.webview_frame2).getVisibility());

        // a finger dragging on the image moves it by as much
        ImageView image = page.findViewById(R.id.image);
        // Down at (10, 10) and a move to (40, 70) make a drag of 30 px right and 60 px down, which
        // must show as the translation of the image matrix.
        long down = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 40, 70, 0));
        float[] m = new float[9];
        image.getImageMatrix().getValues(m);
        assertEquals(30f, m[Matrix.MTRANS_X], 0.01f);
        assertEquals(60f, m[Matrix.MTRANS_Y], 0.01f);
    }

    /** Only the first standalone "cut" splits: "cut" inside a word or a later one stays text. */
    @Test
    public void bodySplitsAtTheFirstStandaloneCut() throws Exception {
        ArrayList<Articles> parser = new ArrayList<>();
        // The first cut stands alone between paragraphs and splits the body; the second sits
        // inside "A wage cut was agreed" and stays in text1.
        parser.add(new Articles(1, "Desk", "Pay talks", "<p>The executive board met.</p>cut<p>A wage cut was agreed.</p>", "", "14-12-2026 18:30", "1"));
        parser.add(new Articles(2, "Desk", "Board news", "<p>The executive board met.</p>", "", "14-12-2026 18:30", "2"));
        // No item extra is put, and the page checked holds the first article, so the reader starts
        // at item 0 here.
        ReadActMain reader = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), ReadActMain.class)
                .putParcelableArrayListExtra("parser", parser));
        View page = shown(reader).getView();
        assertEquals(HEAD + "<p>The executive board met.</p>" + TAIL, body(page, R.id.text));
        assertEquals(HEAD + "<p>A wage cut was agreed.</p>" + TAIL, body(page, R.id.text1));
        ((ViewPager) reader.findViewById(R.id.pager)).setCurrentItem(1, false);
        page = shown(reader).getView();
        assertEquals(HEAD + "<p>The executive board met.</p>" + TAIL, body(page, R.id.text));
        // With no cut, only text is filled and the ad frame stays gone.
        assertEquals(View.GONE, page.findViewById(R.id.ad_frame).getVisibility());
    }

    @Test
    public void rotatedReaderKeepsItsArticle() throws Exception {
        // setup takes the reader through create, start and resume, and recreate destroys and
        // rebuilds it as a rotation would; the rebuilt reader must still show article 1.
        ActivityController<ReadActMain> reader = Robolectric.buildActivity(ReadActMain.class, tapNews()).setup();
        reader.recreate();
        assertEquals("Riverside Rovers edge past Northgate", text(shown(reader.get()).getView(), R.id.title));
    }

    @Test
    public void themeFollowsTheLastKingRow() throws Exception {
        Intent open = tapNews();
        // With no King rows the background is dark 0xFF121212; once rows exist only the last one
        // counts, 0 giving white and 1 giving dark.
        int dark = 0xFF121212, light = 0xFFFFFFFF;
        // Each background call opens a fresh reader from the same intent, so each reads the King
        // rows as they stand at that moment.
        assertEquals(dark, background(open));
        KingDataSource king = new KingDataSource(RuntimeEnvironment.getApplication());
        king.open();
        king.AddKing(1);
        king.AddKing(0);
        assertEquals(light, background(open));
        king.AddKing(1);
        king.close();
        assertEquals(dark, background(open));
    }

    /** Both read the real clock (Robolectric leaves app code's System.currentTimeMillis alone). */
    @Test
    public void dateAndTimeElapsedRules() throws Exception {
        ReadFragment reader = shown(AppStart.<ReadActMain>open(tapNews()));
        TimeZone zone = TimeZone.getDefault();
        try {
            // Ages in ms are paired with their expected texts. At a unit's limit the smaller unit
            // still shows: 60 s gives 60s, 24 h gives 24h and 28 days gives 4w. One second more
            // moves to the next unit, rounded down: 61 s gives 1m and 336 days plus 1 s gives 1y.
            // The last age, 7230 s in the future, shows as 2h.
            long s = 1000, d = 86400 * s;
            long[] ago = {60 * s, 61 * s, 3600 * s, 3601 * s, d, d + s, 7 * d, 7 * d + s, 28 * d, 28 * d + s,
                    336 * d, 336 * d + s, -7230 * s};
            String[] shown = {"60s", "1m", "60m", "1h", "24h", "1d", "7d", "1w", "4w", "1month",
                    "12month", "1y", "2h"};
            for (int i = 0; i < ago.length; i++) {
                assertEquals(shown[i], reader.TimeElapsed(ago(ago[i])));
            }
            // Five seconds ago shows as today in seconds. A time one day back shows "Yesterday"
            // plus its HH:mm part, taken from index 11 of the "dd-MM-yyyy HH:mm" text.
            assertEquals("Today, 5s ago", reader.Date(ago(5 * s)));
            String yesterday = ago(d);
            assertEquals("Yesterday " + yesterday.substring(11), reader.Date(yesterday));
            String older = ago(2 * d);
            // Two days back, the input comes back unchanged, and unparseable text gives an empty
            // string.
            assertEquals(older, reader.Date(older));
            assertEquals("", reader.Date("not a date"));
        } finally {
            // ago changes the JVM's default zone, so the old zone is put back even when an
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    /** Now minus ms as "dd-MM-yyyy HH:mm", exact to the ms: the default zone is shifted onto a whole minute. */
    private static String ago(long ms) {
        // The zone offset is minus the ms past the last whole minute, so local time falls on a
        // whole minute. If t % 60000 is 12345, the offset is -12345 ms and local time is 12.345 s
        // earlier, a whole minute that the minute-only format shows without loss.
        long t = System.currentTimeMillis() - ms;
        TimeZone.setDefault(new SimpleTimeZone((int) -(t % 60000), "shifted"));
        return new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH).format(new Date(t));
    }

    /** Launches the app, lets the News page fill, taps its first row (article 1) and returns the intent. */
    private static Intent tapNews() throws Exception {
        MainActivity main = AppStart.launch();
        // The News page fills after launch, so the tap waits until the list has a row.
        final ListView list = NewsPagesTest.page(main, 0).findViewById(R.id.list);
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > 0;
            }
        });
        // Row 0 of the list is article 1, because article 0 sits in the page's header.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        return shadowOf(main).getNextStartedActivity();
    }

    private static ReadFragment shown(ReadActMain reader) {
        // Picks the fragment whose item equals the pager's current index; every fragment the
        // manager holds must be a ReadFragment, or the cast throws.
        int current = ((ViewPager) reader.findViewById(R.id.pager)).getCurrentItem();
        for (Fragment f : reader.getSupportFragmentManager().getFragments()) {
            if (((ReadFragment) f).item == current) {
                return (ReadFragment) f;
            }
        }
        // If no fragment matches, the test fails and reports the current index.
        throw new AssertionError("no page " + current);
    }

    private static int background(Intent open) throws Exception {
        return ((ColorDrawable) shown(AppStart.<ReadActMain>open(open)).getView().getBackground()).getColor();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String body(View page, int id) {
        // The shadow keeps the data of the last loadDataWithBaseURL call, which is the HTML
        // compared against HEAD and TAIL.
        return shadowOf((WebView) page.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }
}
