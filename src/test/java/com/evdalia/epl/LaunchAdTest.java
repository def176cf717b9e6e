package com.evdalia.epl;

import com.evdalia.epl.launchcounter.Launch;
import com.evdalia.epl.launchcounter.LaunchDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchAdTest {

    @Before
    public void feed() {
        AppStart.startFeed();
    }

    /** The Fixtures page brings up Videos, Fixtures and EPL Table: two counts, 6 and 7. */
    @Test
    public void seventhLaunchShowsTheInterstitial() throws Exception {
        store(5);
        MainActivity main = AppStart.launch();
        NewsPagesTest.page(main, 3);
        assertEquals(Arrays.asList(5, 6, 7), store());
        // Fixtures and EPL Table each load an ad, and each sees the last count 7
        assertEquals(2, ShadowLog.getLogsForTag("PublisherInterstitialAd").size());
    }

    @Test
    public void countStartsAtOneThenFollowsTheLastRowAndShowsNoAdOffSeven() throws Exception {
        MainActivity main = AppStart.launch();
        NewsPagesTest.page(main, 3);
        assertEquals(Arrays.asList(1, 2), store());
        // the last row, not the highest, is the current count; La Liga and VPL Table count next
        store(9, 4);
        NewsPagesTest.page(main, 5);
        assertEquals(Arrays.asList(1, 2, 9, 4, 5, 6), store());
        assertTrue(ShadowLog.getLogsForTag("PublisherInterstitialAd").isEmpty());
    }

    /** Adds the given counts as rows, then returns all stored counts in row order. */
    private static List<Integer> store(int... add) {
        LaunchDataSource store = new LaunchDataSource(RuntimeEnvironment.getApplication());
        store.open();
        for (int count : add) {
            store.addCount(count);
        }
        List<Integer> counts = new ArrayList<>();
        for (Launch launch : store.readAll()) {
            counts.add(launch.getLaunch());
        }
        store.close();
        return counts;
    }
}
