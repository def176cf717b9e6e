/*
 * Tests the Videos page, pager position 2, against the fake feed and the YouTube player stub,
 * whose calls are read back from the log through player(). With the YouTube app installed, the
 * page lists the feed's Obdebex videos newest first, cues the first one and loads and plays a
 * tapped one. Without the app, an install dialog replaces both the list and the player.
 * YoutubeAdapter's age labels and title trimming are checked directly against a clock that the
 * test sets. A further test checks that a config answer arriving after Back does nothing, while
 * one arriving after Home leaves the page ready on return.
 */
package com.evdalia.epl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    @Before
    public void feed() {
        AppStart.startFeed();
    }

    @Test
    public void videosPageListsObdebexVideosCuesFirstAndPlaysTapped() throws Exception {
        AppStart.installYouTube();
        MainActivity main = AppStart.launch();
        final ListView list = NewsPagesTest.page(main, 2).findViewById(R.id.list);
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > 0 && !player().isEmpty();
            }
        });
        // videos.tsv: only the "Obdebex:" titles, newest first
        String[] titles = {"Eastvale training update", "Rovers v Northgate highlights", "Harbour City press conference"};
        assertEquals(titles.length, list.getCount());
        for (int i = 0; i < titles.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], text(row, R.id.text));
            // The ages depend on the real time, so only their form is checked: a number, one unit,
            // then " ago". The row's text is the assertion message.
            assertTrue(text(row, R.id.tm1), text(row, R.id.tm1).matches("\\d+(s|m|h|d|w|month|y) ago"));
        }
        // Loading the list only cues the first video and does not play it.
        assertEquals("[cue Lk5Jh4Gf3D6]", player().toString());

        // setSelection scrolls row 2 into view so that it has a child view; its child index is the
        // position minus the first visible position.
        list.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(2 - list.getFirstVisiblePosition()), 2, list.getItemIdAtPosition(2));
        // A tap loads the tapped video's id and then plays it, after the earlier cue.
        assertEquals("[cue Lk5Jh4Gf3D6, load Zx9Cv8Bn7M2, play Zx9Cv8Bn7M2]", player().toString());
    }

    @Test
    public void withoutYouTubeAppOffersTheInstallInsteadOfTheList() throws Exception {
        MainActivity main = AppStart.launch();
        View page = NewsPagesTest.page(main, 2);
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Simu yako haina Youtube"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button opens the store page for the YouTube app through a market: URI.
        assertEquals("market://details?id=com.google.android.youtube",
                shadowOf(main).getNextStartedActivity().getDataString());
        // neither the list nor the player was set up
        assertNull(((ListView) page.findViewById(R.id.list)).getAdapter());
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.youtube_fragment)).getChildCount());
    }

    /**
     * App code reads the real JVM clock, and Tube times have only minutes, so the adapter's
     * System.currentTimeMillis is routed to Robolectric's clock, which the test sets to the second.
     */
    @Test
    @Config(instrumentedPackages = "com.evdalia.epl.YoutubeAdapter")
    public void rowShowsAgeByRangeAndTitleAfterColon() throws Exception {
        // Feed times are written as dd-MM-yyyy HH:mm, so the same pattern builds the row times and
        // the fixed "now".
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        long now = format.parse("15-06-2026 12:00").getTime();
        SystemClock.setCurrentTimeMillis(now);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The offsets are 0 s, 1 min, 1 h, 1 day, 1 week, 4 weeks and 12 times 4 weeks, each
        // sitting exactly on a unit boundary.
        long[] secondsAgo = {0, 60, 3600, 86400, 604800, 2419200, 29030400};
        ArrayList<Tube> tubes = new ArrayList<>();
        for (long s : secondsAgo) {
            tubes.add(new Tube("Obdebex: Goals: part 2", "id", format.format(new Date(now - s * 1000))));
        }
        // "yesterday" is not a date, and the title has no colon, so the row should show an empty
        // age and the whole title.
        tubes.add(new Tube("No colon here", "id", "yesterday"));
        // Nothing follows the colon, so the shown title is empty.
        tubes.add(new Tube("Obdebex:", "id", format.format(new Date(now))));
        YoutubeAdapter adapter = new YoutubeAdapter(activity, tubes);
        // At each exact boundary the smaller unit is still used: 3600 s gives "60m", and 2419200
        // s, which is 28 days, gives "4w".
        assertAges(adapter, "0s", "60s", "60m", "24h", "7d", "4w", "12month");
        SystemClock.setCurrentTimeMillis(now + 1000);
        // One second later every offset is past its boundary, so each row moves to the next unit:
        // 61 s gives "1m", 3601 s gives "1h", and 29030401 s gives "1y", so a month counts as 4
        // weeks here.
        assertAges(adapter, "1s", "1m", "1h", "1d", "1w", "1month", "1y");

        // "Obdebex: Goals: part 2" shows as "Goals", the part between the first and second colons.
        assertEquals("Goals", text(adapter.getView(0, null, null), R.id.text));
        View unparsed = adapter.getView(7, null, null);
        assertEquals("No colon here", text(unparsed, R.id.text));
        assertEquals("", text(unparsed, R.id.tm1));
        assertEquals("", text(adapter.getView(8, null, null), R.id.text));
    }

    /**
     * The config answers after Back (the screen is gone: nothing happens) and after Home (the page
     * is ready on return). Back's request goes first, so its answer lands while Home's is awaited.
     */
    @Test
    public void configAnswerAfterBackOrHome() throws Exception {
        AppStart.installYouTube();
        ActivityController<MainActivity> back = videosPage();
        // The first screen is destroyed while its config request is still out, which is the Back
        // case.
        back.pause().stop().destroy();
        ActivityController<MainActivity> home = videosPage();
        // The second screen is only stopped, which is the Home case, so its list can still fill
        // while it is hidden.
        home.pause().stop();
        final View page = home.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":2").getView();
        final ListView list = page.findViewById(R.id.list);
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > 0;
            }
        });
        home.restart().resume();
        // After the return, only Home's answer shows: three rows, one player view, and a single
        // cue, so Back's answer added nothing.
        assertEquals(3, list.getCount());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.youtube_fragment)).getChildCount());
        assertEquals("[cue Lk5Jh4Gf3D6]", player().toString());
    }

    /** The main screen turned to the Videos page, whose config request is then on its way. */
    private static ActivityController<MainActivity> videosPage() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.pager)).setCurrentItem(2, false);
        return main;
    }

    /**
     * Row i of the adapter must show ages[i] followed by " ago".
     */
    private static void assertAges(YoutubeAdapter adapter, String... ages) {
        for (int i = 0; i < ages.length; i++) {
            assertEquals(ages[i] + " ago", text(adapter.getView(i, null, null), R.id.tm1));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Gathers the messages that the player stub logs under the tag YouTubePlayer, such as "cue
     * Lk5Jh4Gf3D6", in call order.
     */
    static ArrayList<String> player() {
        ArrayList<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YouTubePlayer")) {
            calls.add(item.msg);
        }
        return calls;
    }
}
