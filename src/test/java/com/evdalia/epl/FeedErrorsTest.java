package com.evdalia.epl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Callable;

import obdebex.ObdebexDataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A feed that fails or answers badly leaves the lists and the store as they were. */
@RunWith(RobolectricTestRunner.class)
public class FeedErrorsTest {

    @Before
    public void feed() {
        // The feed server starts once per JVM and is reused; this call only sets the proxy host
        // and port again.
        AppStart.startFeed();
    }

    @After
    public void restore() {
        // Undoes any feed.data change and, through startFeed, any closed port set by failFeed, so
        // later tests get the normal stub.
        System.setProperty("feed.data", "stubs/data");
        AppStart.startFeed();
    }

    @Test
    public void failedNewsPullKeepsPageAndStore() throws Exception {
        MainActivity main = AppStart.launch();
        final View page = NewsPagesTest.page(main, 0);
        final ListView list = page.findViewById(R.id.list);
        // Waits for the first load to fill the list before failing the feed; otherwise the checks
        // after the pull could pass on a page that never loaded.
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > 0;
            }
        });
        failFeed();
        NewsPagesTest.pull(page); // also checks the spinner stops
        assertEquals("Injury worry for Eastvale captain", ((TextView) page.findViewById(R.id.first_title)).getText().toString());
        assertEquals(3, list.getCount());
        assertEquals("Riverside Rovers edge past Northgate", ((Articles) list.getItemAtPosition(0)).getTitle());
        // The store count must still match what the first load stored: a failed pull neither
        // clears nor adds rows.
        assertEquals(4, stored().size());
    }

    @Test
    public void failedFixturesPullKeepsRows() throws Exception {
        MainActivity main = AppStart.launch();
        View page = NewsPagesTest.page(main, 3);
        final ListView list = page.findViewById(R.id.list);
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > 0;
            }
        });
        assertEquals(6, list.getCount()); // five fixtures and the footer
        failFeed();
        NewsPagesTest.pull(page); // also checks the spinner stops
        // The same count and the same first home team after the failed pull show that the rows
        // were neither cleared nor replaced.
        assertEquals(6, list.getCount());
        assertEquals("Northgate", ((Fixtures) list.getItemAtPosition(0)).getHomeTeam());
    }

    @Test
    public void failedDownloadStoresNothingAndStays() throws Exception {
        ObdebexDataSource store = new ObdebexDataSource(RuntimeEnvironment.getApplication());
        store.open();
        // Seeds one article so the test can see that a failed download leaves it in place.
        store.addArticle("Desk", "Kept story", "<p>kept</p>", "", "01-01-2026 10:00", "9");
        store.close();
        failFeed();
        final UpdateActivity update = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class).putExtra("msg", "4"));
        // Presses the positive button of the latest alert so the download runs against the dead
        // port.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog shown = ShadowDialog.getLatestDialog();
                // Done only once the progress dialog is the latest dialog and hidden again;
                // isShowing alone could be false before the download had begun.
                return shown != null && shown == update.pDialog && !shown.isShowing();
            }
        });
        assertFalse(update.pDialog.isShowing());
        // No started activity and not finishing: after the failure the update screen stays open.
        assertNull(shadowOf(update).getNextStartedActivity());
        assertFalse(update.isFinishing());
        assertEquals(1, stored().size());
        assertEquals("Kept story", stored().get(0).getTitle());
    }

    /** The first entry parses, the second has id "x": nothing of the answer is shown or stored. */
    @Test
    public void malformedNewsEntryShowsAndStoresNothing() throws Exception {
        System.setProperty("feed.data", new File("src/test/resources/feed-bad").getAbsolutePath());
        MainActivity main = AppStart.launch();
        View page = NewsPagesTest.page(main, 0);
        final SwipeRefreshLayout swipe = page.findViewById(R.id.swiperefresh);
        // Waits for the spinner to stop rather than for rows, since a correct run shows none.
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !swipe.isRefreshing();
            }
        });
        assertFalse(swipe.isRefreshing());
        assertEquals("", ((TextView) page.findViewById(R.id.first_title)).getText().toString());
        assertEquals(0, ((ListView) page.findViewById(R.id.list)).getCount());
        assertEquals(0, stored().size());
    }

    /**
     * The config answers but the video feed does not: the first load, a pull and a rebuilt page
     * each end with an empty list and nothing cued; the next good pull fills it.
     */
    @Test
    public void emptyVideoListCuesNothing() throws Exception {
        System.setProperty("feed.data", new File("src/test/resources/feed-novideo").getAbsolutePath());
        // Done before launch, so the video page is built with YouTube present.
        AppStart.installYouTube();
        MainActivity main = AppStart.launch();
        final View page = NewsPagesTest.page(main, 2);
        final ListView list = page.findViewById(R.id.list);
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for an adapter rather than rows, because with no videos the list stays
                // empty.
                return list.getAdapter() != null;
            }
        });
        NewsPagesTest.pull(page);
        assertEquals(0, list.getCount());
        // Moving to page 5 and back makes page 2 a rebuilt page, so the empty case is checked
        // there as well.
        NewsPagesTest.page(main, 5);
        final View rebuilt = NewsPagesTest.page(main, 2);
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) rebuilt.findViewById(R.id.list)).getAdapter() != null;
            }
        });
        assertEquals(0, ((ListView) rebuilt.findViewById(R.id.list)).getCount());
        assertEquals(0, VideosTest.player().size());

        // Switches back to the normal stub data mid-test so the next pull succeeds on the same
        // rebuilt page.
        System.setProperty("feed.data", "stubs/data");
        NewsPagesTest.pull(rebuilt);
        assertEquals(3, ((ListView) rebuilt.findViewById(R.id.list)).getCount());
        assertEquals("[cue Lk5Jh4Gf3D6]", VideosTest.player().toString());
    }

    /** Points the HTTP proxy at a port nobody listens on. */
    private static void failFeed() throws Exception {
        // Binding port 0 takes a free port; closing it at once leaves a port nothing listens on,
        // so every request through the proxy is refused.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private static List<Articles> stored() {
        // Opens its own source on each call and closes it before returning, so each call reads the
        // table as it is at that moment.
        ObdebexDataSource store = new ObdebexDataSource(RuntimeEnvironment.getApplication());
        store.open();
        List<Articles> all = store.readArticles();
        store.close();
        return all;
    }
}
