/*
 * Covers the search screen and the search and refresh actions of both screens' toolbars.
 * SearchActivity starts with the query in its search extra and fills a list of articles. Tapping a
 * result opens the reader with the whole result list, a submitted query replaces the results in
 * place, and the refresh item finishes the screen and starts it again. open, searchView, waitFor
 * and assertTitles provide the setup, the toolbar lookup, the wait for a given first result and
 * the title checks.
 */
package com.evdalia.epl;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void feed() {
        AppStart.startFeed();
    }

    @Test
    public void searchScreenShowsResultsOpensThemAndRerunsQueries() throws Exception {
        // The query is lower case with two spaces, yet it must find "Transfer window: Rovers chase
        // winger" first.
        SearchActivity search = open("transfer  window");
        final ListView list = search.findViewById(R.id.list);
        waitFor(list, "Transfer window: Rovers chase winger");
        assertTitles(list, "Transfer window: Rovers chase winger", "Northgate plan quiet January");

        // Tapping the second result opens the reader at item 1 with both results as its parser
        // list.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent reader = shadowOf(search).getNextStartedActivity();
        assertEquals(ReadActMain.class.getName(), reader.getComponent().getClassName());
        assertEquals(1, reader.getIntExtra("item", -1));
        ArrayList<Articles> parser = reader.getParcelableArrayListExtra("parser");
        assertEquals(2, parser.size());
        assertEquals("Northgate plan quiet January", parser.get(1).getTitle());

        // true submits the query, and the new results replace the old ones in the same list.
        searchView(search).setQuery("title race", true);
        waitFor(list, "Coach Ellery on the title race");
        assertTitles(list, "Coach Ellery on the title race");

        // refresh reruns the search the screen was started with, not the typed one
        shadowOf(search).clickMenuItem(R.id.menu_refresh);
        // Refresh ends this screen and starts a new SearchActivity whose search extra is the query
        // from the starting intent.
        assertTrue(search.isFinishing());
        assertEquals("transfer  window", shadowOf(search).getNextStartedActivity().getStringExtra("search"));
    }

    @Test
    public void offlineSearchShowsNoticeAndNoResults() throws Exception {
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the screen starts.
        shadowOf(net).setActiveNetworkInfo(null);
        SearchActivity search = open("transfer window");
        // The condition is true at once, so the wait ends at its first check.
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
        // Offline, exactly one toast shows and the list never gets an adapter.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(((ListView) search.findViewById(R.id.list)).getAdapter());
    }

    @Test
    public void mainScreenMenuOpensSearchAndRefreshes() throws Exception {
        MainActivity main = AppStart.launch();
        // Submitting from the main screen starts SearchActivity with the query in its search
        // extra.
        searchView(main).setQuery("title race", true);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("title race", started.getStringExtra("search"));

        shadowOf(main).clickMenuItem(R.id.menu_refresh);
        assertTrue(main.isFinishing());
        // Refresh finishes the main screen and starts the same component it was started with.
        assertEquals(main.getIntent().getComponent(), shadowOf(main).getNextStartedActivity().getComponent());
    }

    private static SearchActivity open(String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        // setup takes the activity through create, start, resume and visible before the test reads
        // its views.
        return Robolectric.buildActivity(SearchActivity.class, intent.putExtra("search", query)).setup().get();
    }

    private static SearchView searchView(android.app.Activity activity) throws Exception {
        final Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The search item may not be in the toolbar menu straight after setup, so the wait lasts
        // until findItem returns it.
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return toolbar.getMenu().findItem(R.id.options_menu_main_search) != null;
            }
        });
        return (SearchView) toolbar.getMenu().findItem(R.id.options_menu_main_search).getActionView();
    }

    private static void waitFor(final ListView list, final String first) throws Exception {
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Checking the first title, not just a non-empty list, keeps the wait going while
                // the list still shows the previous query's results.
                return list.getCount() > 0 && first.equals(((Articles) list.getAdapter().getItem(0)).getTitle());
            }
        });
    }

    private static void assertTitles(ListView list, String... titles) {
        // The count must match exactly, so extra results fail too.
        assertEquals(titles.length, list.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((Articles) list.getAdapter().getItem(i)).getTitle());
        }
    }
}
