/*
 * Exercises the two article pages of the main screen, News at position 0 and Transfers at 1, and
 * holds the pager and gesture helpers that the other screen tests reuse. page switches the pager
 * and returns the page fragment's view. pull runs drag, which feeds a finger's downward swipe to
 * the list and ends the spinner animation by hand, then waits for refreshing to stop. assertPage
 * and assertOpens check the header article, the list below it and the reader intent that each tap
 * starts, reading started intents in the order they were made.
 */
package com.evdalia.epl;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import obdebex.ObdebexDataSource;
import obdebex.TransferDataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsPagesTest {

    @Before
    public void feed() {
        AppStart.startFeed();
    }

    @Test
    public void newsPageShowsStoresRefreshesAndOpensArticles() throws Exception {
        // An article saved before launch lets the test tell stored content, shown at once, from
        // fetched content, shown only after the pull.
        ObdebexDataSource store = new ObdebexDataSource(RuntimeEnvironment.getApplication());
        store.open();
        store.addArticle("Old Desk", "Stale story", "<p>old</p>", "", "01-01-2026 10:00", "9");
        store.close();

        MainActivity main = AppStart.launch();
        View page = page(main, 0);
        // stored articles show on open, without a fetch
        assertEquals("Stale story", ((TextView) page.findViewById(R.id.first_title)).getText().toString());

        pull(page);
        assertPage(main, page, "Injury worry for Eastvale captain", "Riverside Rovers edge past Northgate",
                "Harbour City keep top spot", "Young striker signs new deal");
        store.open();
        List<Articles> stored = store.readArticles();
        store.close();
        // Four rows, not five, so after the refresh the stored table holds only the fetched
        // articles, with the feed's first one at index 0.
        assertEquals(4, stored.size());
        assertEquals("Injury worry for Eastvale captain", stored.get(0).getTitle());
    }

    @Test
    public void transferPageFetchesWhenNothingIsStored() throws Exception {
        MainActivity main = AppStart.launch();
        final View page = page(main, 1);
        // The Transfers store starts empty here, so rows appearing in the list can only come from
        // a fetch.
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) page.findViewById(R.id.list)).getCount() > 0;
            }
        });
        assertPage(main, page, "Transfer window: Rovers chase winger", "Harbour City reject offer for keeper",
                "Northgate plan quiet January");
        TransferDataSource store = new TransferDataSource(RuntimeEnvironment.getApplication());
        store.open();
        // The three fetched articles are also written to the Transfers store.
        assertEquals(3, store.readArticles().size());
        store.close();
    }

    /** The first article stands above the list and opens at item 0; row n opens item n + 1. */
    private static void assertPage(MainActivity main, View page, String... titles) {
        // titles[0] sits in the header, so the list holds one row fewer; at least three titles are
        // needed because the last tap reads titles[2].
        assertEquals(titles[0], ((TextView) page.findViewById(R.id.first_title)).getText().toString());
        ListView list = page.findViewById(R.id.list);
        assertEquals(titles.length - 1, list.getCount());
        for (int i = 1; i < titles.length; i++) {
            assertEquals(titles[i], ((Articles) list.getAdapter().getItem(i - 1)).getTitle());
        }
        // The header image and the header title both open the reader at item 0.
        page.findViewById(R.id.first_image).performClick();
        assertOpens(main, 0, titles[0]);
        page.findViewById(R.id.first_title).performClick();
        assertOpens(main, 0, titles[0]);
        // getChildAt(1) is the second row's on-screen view, so the list must have laid out at
        // least two rows.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertOpens(main, 2, titles[2]);
    }

    private static void assertOpens(MainActivity main, int item, String title) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next start
        // in order, and a tap that started nothing fails on a null intent.
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadActMain.class.getName(), reader.getComponent().getClassName());
        // The -1 default makes a missing item extra fail instead of matching item 0.
        assertEquals(item, reader.getIntExtra("item", -1));
        // The reader gets the whole article list under parser and the tapped index under item, so
        // the title is read from that list at that index.
        ArrayList<Articles> parser = reader.getParcelableArrayListExtra("parser");
        assertEquals(title, parser.get(item).getTitle());
    }

    static View page(MainActivity main, int position) throws Exception {
        ViewPager pager = main.findViewById(R.id.pager);
        // false jumps without a smooth scroll, so the target page is current at once.
        pager.setCurrentItem(position, false);
        // The condition holds from the first check, so the wait ends there.
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
        // which finds the fragment for the page just brought up.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    /** Drags down on the page's list as a finger does, then waits for the refresh to end. */
    static void pull(View page) throws Exception {
        final SwipeRefreshLayout swipe = page.findViewById(R.id.swiperefresh);
        drag(page);
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the refresh that drag started has finished.
                return !swipe.isRefreshing();
            }
        });
        assertFalse(swipe.isRefreshing());
    }

    /** The pull gesture, up to the start of the refresh. */
    static void drag(View page) throws Exception {
        SwipeRefreshLayout swipe = page.findViewById(R.id.swiperefresh);
        View list = page.findViewById(R.id.list);
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        // The touch starts 20 px right of and 5 px below the list's top-left corner on screen, so
        // it lands inside the list near its top.
        float x = at[0] + 20, y = at[1] + 5;
        long down = SystemClock.uptimeMillis();
        // Events go to the root view so they pass through SwipeRefreshLayout's own touch
        // interception, as a real touch would.
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 10 ms apart and 60 px lower each time, reach 600 px below the start; the up
        // event at 120 ms ends the drag there.
        for (int step = 1; step <= 10; step++) {
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y + step * 60, 0));
        }
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, y + 600, 0));
        // By the release the layout must already report refreshing; if not, the drag was too short
        // or missed the list.
        assertTrue(swipe.isRefreshing());
        // Robolectric draws no frames, so the spinner's settle animation is ended by hand; its end
        // is what starts the refresh
        Field settled = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        // mRefreshListener is a private field of SwipeRefreshLayout, so it is opened by
        // reflection; if no field has that name, getDeclaredField throws NoSuchFieldException.
        settled.setAccessible(true);
        ((Animation.AnimationListener) settled.get(swipe)).onAnimationEnd(null);
    }
}
