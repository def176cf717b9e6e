/*
 * Drives the update screen that UpdateActivity shows when it is started with a "msg" extra. Before
 * each test the feed is started and one stale article is stored. Confirming the dialog must
 * replace the stored articles with the feed's four and start MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP. Cancelling must finish the screen, start nothing and leave the stale
 * article in place.
 */
package com.evdalia.epl;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import obdebex.ObdebexDataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private ObdebexDataSource store;

    @Before
    public void feedAndStaleArticle() {
        AppStart.startFeed();
        store = new ObdebexDataSource(RuntimeEnvironment.getApplication());
        store.open();
        // The title "Stale story" is the marker: the cancel test expects to find it afterwards and
        // the download test expects it gone.
        store.addArticle("Old Desk", "Stale story", "<p>old</p>", "", "01-01-2026 10:00", "9");
        store.close();
    }

    @Test
    public void downloadReplacesStoredArticlesAndOpensMainScreen() throws Exception {
        final UpdateActivity update = open();
        // The dialog's message has to carry the "msg" value, 3, with a space on each side.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(" 3 "));
        click(AlertDialog.BUTTON_POSITIVE);
        // The main screen is started only after some delay, so the test polls until an activity
        // start is queued.
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(update).peekNextStartedActivity() != null;
            }
        });
        Intent main = shadowOf(update).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // A set is compared, so the order of the stored rows does not matter, but any leftover
        // stale title would fail the test.
        assertEquals(new HashSet<>(Arrays.asList("Injury worry for Eastvale captain", "Riverside Rovers edge past Northgate",
                "Harbour City keep top spot", "Young striker signs new deal")), storedTitles());
    }

    @Test
    public void cancelClosesWithoutDownloading() throws Exception {
        UpdateActivity update = open();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(update.isFinishing());
        assertNull(shadowOf(update).getNextStartedActivity());
        assertEquals(new HashSet<>(Arrays.asList("Stale story")), storedTitles());
    }

    private static UpdateActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class).putExtra("msg", "3");
        return Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
    }

    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // The main looper is idled so that work posted by the button's handler runs before the
        // caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reopens the store that setup opened and closed, reads every title, and closes the store
     * again.
     */
    private Set<String> storedTitles() {
        store.open();
        Set<String> titles = new HashSet<>();
        for (Articles a : store.readArticles()) {
            titles.add(a.getTitle());
        }
        store.close();
        return titles;
    }
}
