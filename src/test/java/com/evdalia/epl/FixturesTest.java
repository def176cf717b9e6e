/*
 * Drives the Fixtures page (pager position 3) under Robolectric and checks four things: it lists
 * the five fixtures of the stub feed, opens a match preview for a row, refreshes on a pull, and
 * shows its rows again after the pager rebuilds it. Each test waits until the list holds more than
 * one row. assertRows then compares every row with ROWS, and tap clicks a row and checks the
 * extras of the intent it starts against the same table. Page lookup and the pull gesture come
 * from NewsPagesTest.
 */
package com.evdalia.epl;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FixturesTest {

    /** The fixtures of stubs/data/fixtures.tsv as the feed orders them: date, home, away, kick-off, stadium. */
    private static final String[] ROWS = {
            "19-12-2026|Northgate|Eastvale|15:00|Northgate Arena",
            "19-12-2026|Westbrook|Harbour City|19:45|Westbrook Lane",
            "20-12-2026|Riverside Rovers|Harbour City|17:30|Riverside Park",
            "26-12-2026|Eastvale|Riverside Rovers|13:00|Eastvale Road",
            "02-01-2027|Harbour City|Northgate|16:00|Harbour Stadium"};

    @Before
    public void feed() {
        AppStart.startFeed();
    }

    @Test
    public void fixturesPageListsOpensPreviewsAndRefreshes() throws Exception {
        MainActivity main = AppStart.launch();
        View page = NewsPagesTest.page(main, 3);
        final ListView list = page.findViewById(R.id.list);
        // A count above 1 means rows beyond the single trailing row have arrived, so the fixtures
        // can be compared.
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > 1;
            }
        });
        assertRows(list);

        // Row 2 is Riverside Rovers v Harbour City; tap has already matched its date, teams,
        // kick-off and stadium extras against ROWS[2].
        Intent preview = tap(main, list, 2);
        String text = "Second plays first in the game of the weekend. Rovers are unbeaten at home.";
        assertEquals(text, preview.getStringExtra("preview"));
        MPreviewActivity shown = AppStart.open(preview);
        // The preview screen labels its values: kick_off gets a "Kick-off: " prefix and the teams
        // get "Home: " and "Away: ". The league view holds the stadium and the preview view holds
        // the feed text.
        assertEquals("20-12-2026|Kick-off: 17:30|Home: Riverside Rovers|Away: Harbour City|Riverside Park|" + text,
                texts(shown.getWindow().getDecorView(), R.id.date, R.id.kick_off, R.id.home_team, R.id.away_team,
                        R.id.league, R.id.preview));
        // Index 5 is the trailing bar row; tapping it starts no activity, so
        // getNextStartedActivity gives null and tap skips its extra checks.
        assertNull(tap(main, list, ROWS.length));

        // Keeping the old adapter shows that the pull installs a new adapter instead of refilling
        // the old one, and the new one must hold the same five rows plus the bar row.
        ListAdapter before = list.getAdapter();
        NewsPagesTest.pull(page);
        assertNotSame(before, list.getAdapter());
        assertRows(list);
        // Tapping the last fixture after the refresh checks that the new adapter's rows still
        // carry their extras.
        tap(main, list, 4);
    }

    /** A page rebuilt after the pager let it go shows the kept fixtures at once, and its rows open too. */
    @Test
    public void revisitedFixturesPageShowsKeptListWithoutFetching() throws Exception {
        MainActivity main = AppStart.launch();
        final ListView first = NewsPagesTest.page(main, 3).findViewById(R.id.list);
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return first.getCount() > 1;
            }
        });
        // Page 6 is three pages away; the pager then jumps straight back to 3 without a smooth
        // scroll.
        NewsPagesTest.page(main, 6);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3, false);
        ListView list = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":3").getView().findViewById(R.id.list);
        // A different ListView shows the page was rebuilt; its rows are checked with no wait, so
        // they must be there as soon as the view exists.
        assertNotSame(first, list);
        assertRows(list);
        tap(main, list, 1);
        assertNull(tap(main, list, ROWS.length));
    }

    /** Taps row i; a fixture row must start its preview with the row's values, and the intent is returned. */
    private static Intent tap(MainActivity main, ListView list, int i) {
        // getView with a null convertView builds a fresh row view for position i, which is passed
        // as the clicked view along with the list's id for that position.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
        Intent preview = shadowOf(main).getNextStartedActivity();
        // Only indexes 0 to 4 are fixtures; for index 5 the intent may be null, so its extras are
        // not read.
        if (i < ROWS.length) {
            assertEquals(MPreviewActivity.class.getName(), preview.getComponent().getClassName());
            // The extras are joined in the feed's column order, so one comparison covers all five
            // values; row 0 must give "19-12-2026|Northgate|Eastvale|15:00|Northgate Arena".
            assertEquals(ROWS[i], preview.getStringExtra("date") + "|" + preview.getStringExtra("home_team") + "|"
                    + preview.getStringExtra("away_team") + "|" + preview.getStringExtra("kick_off") + "|"
                    + preview.getStringExtra("league"));
        }
        return preview;
    }

    private static void assertRows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Five fixtures plus one trailing row, so the count must be 6.
        assertEquals(ROWS.length + 1, adapter.getCount());
        for (int i = 0; i < ROWS.length; i++) {
            assertEquals(ROWS[i], texts(adapter.getView(i, null, list),
                    R.id.date, R.id.home_team, R.id.away_team, R.id.kick_off, R.id.league));
        }
        // The trailing row is recognised only by holding a view with id bar.
        assertNotNull(adapter.getView(ROWS.length, null, list).findViewById(R.id.bar));
    }

    private static String texts(View view, int... ids) {
        StringBuilder out = new StringBuilder();
        // Puts "|" between texts and none in front, so ids date and home_team on row 0 give
        // "19-12-2026|Northgate"; a missing id or a view that is not a TextView throws.
        for (int id : ids) {
            out.append(out.length() > 0 ? "|" : "").append(((TextView) view.findViewById(id)).getText());
        }
        return out.toString();
    }
}
