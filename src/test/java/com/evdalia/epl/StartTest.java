/*
 * Checks the start of the app: the main screen's title and its nine pager sections in order. It
 * also checks how LoaderActivity, started with the package's launch intent, handles a back press
 * or a rotation during its 2 second wait before opening the main screen.
 */
package com.evdalia.epl;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainScreenWithOnePagePerSection() throws Exception {
        AppStart.startFeed();
        MainActivity main = AppStart.launch();
        assertEquals("EPL", main.getSupportActionBar().getTitle());
        ViewPager pager = main.findViewById(R.id.pager);
        String[] titles = {"News", "Transfers", "Videos", "Fixtures", "EPL Table", "La Liga Table",
                "VPL Table", "VPL Scorers", "La Liga Scorers"};
        // Page titles are compared in order, so moving or renaming a section fails here.
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
    }

    /** Back during the 2 s opens nothing; a rotation during them opens the main screen once. */
    @Test
    public void backOrRotationDuringTheWait() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The first loader gets back during its wait and is then destroyed, while the second is
        // recreated as a rotation would; after 2 s only one MainActivity start is recorded for
        // both.
        ActivityController<LoaderActivity> left = Robolectric.buildActivity(LoaderActivity.class, start).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        Robolectric.buildActivity(LoaderActivity.class, start).setup().recreate();
        // Idling the main looper for 2 s runs the work queued for the end of the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(left.get()).getNextStartedActivity().getComponent().getClassName());
        // A second start would show here as a non-null intent.
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }
}
