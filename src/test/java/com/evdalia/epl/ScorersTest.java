/*
 * Checks the two scorer pages of the main screen, VPL Scorers at pager position 7 and La Liga
 * Scorers at 8, against totals counted from the stub goals data. assertScorers launches the app,
 * opens the page and waits for rows. It then compares each row's player, team and goals texts in
 * order, so the list must run from most goals to fewest.
 */
package com.evdalia.epl;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScorersTest {

    @Before
    public void feed() {
        AppStart.startFeed();
    }

    // Goals counted by hand from stubs/data/goals.tsv
    @Test
    public void vplScorersListsMostGoalsFirst() throws Exception {
        assertScorers(7, "Juma Kibwana|Msimbazi United|4", "Hamisi Mwinyi|Jangwani Stars|3",
                "Said Omari|Jangwani Stars|2", "Peter Lyimo|Kilima Warriors|1");
    }

    @Test
    public void laLigaScorersListsMostGoalsFirst() throws Exception {
        assertScorers(8, "Diego Ferrer|Real Montaña|4", "Iñaki Soto|Costa Blanca CF|3",
                "Marco Ruiz|Atlético Sierra|2", "Álvaro Gil|Deportivo Puerto|1");
    }

    private static void assertScorers(int position, String... rows) throws Exception {
        View page = NewsPagesTest.page(AppStart.launch(), position);
        final ListView list = page.findViewById(R.id.list);
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > 0;
            }
        });
        // The count must equal the expected rows exactly, so an extra or missing scorer fails.
        assertEquals(rows.length, list.getCount());
        for (int i = 0; i < rows.length; i++) {
            // Rows are built with getView and a null convertView, so rows not laid out on screen
            // are checked too.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i], ((TextView) row.findViewById(R.id.player)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.team)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.goals)).getText());
        }
    }
}
