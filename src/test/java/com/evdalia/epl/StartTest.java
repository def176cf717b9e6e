package com.evdalia.epl;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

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
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
    }
}
