package com.evdalia.epl;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TablesTest {
    private static final String HEADER = "No|Team|PTS|W|L|D|GF|GA|GD|PL";

    @Before
    public void feed() {
        AppStart.startFeed();
    }

    // Expected rows worked out by hand from stubs/data/results.tsv: 3 points a win, 1 a draw; by
    // points, then goal difference, then goals for.
    @Test
    public void eplTableRanksTeamsFromResults() throws Exception {
        assertTable(4, 17, 18, "1|Harbour City|7|2|0|1|6|2|4|3", "2|Riverside Rovers|5|1|0|2|3|2|1|3",
                "3|Eastvale|4|1|1|1|4|4|0|3", "4|Northgate|1|0|1|1|2|3|-1|2", "5|Westbrook|1|0|2|1|0|4|-4|3");
    }

    @Test
    public void laLigaTableRanksTeamsFromResults() throws Exception {
        // Atlético Sierra and Deportivo Puerto are level on points, goal difference and goals for
        assertTable(5, 17, 18, "1|Real Montaña|7|2|0|1|5|1|4|3", "2|Costa Blanca CF|4|1|1|1|5|5|0|3",
                "3|Atlético Sierra|2|0|1|2|3|5|-2|3", "4|Deportivo Puerto|2|0|1|2|3|5|-2|3");
    }

    // The VPL fragment has its own bands: white to 14, pale red 15-16, red from 17.
    @Test
    public void vplTableRanksTeamsFromResults() throws Exception {
        assertTable(6, 14, 17, "1|Jangwani Stars|7|2|0|1|5|3|2|3", "2|Msimbazi United|6|2|1|0|6|2|4|3",
                "3|Lake Zone FC|2|0|1|2|1|3|-2|3", "4|Kilima Warriors|2|0|1|2|2|5|-3|3",
                "5|Coastal Rangers|1|0|1|1|1|2|-1|2");
    }

    /**
     * Checks the table page's rows, then has the page's fragment draw a 20-team table and checks
     * the row colours by position: header black with white text, 1 grey, 2-4 light grey, white up
     * to lastWhite, red from firstRed, where the loss column's text turns from red to black.
     */
    private static void assertTable(int position, int lastWhite, int firstRed, String... rows) throws Exception {
        MainActivity main = AppStart.launch();
        View page = NewsPagesTest.page(main, position);
        final TableLayout table = page.findViewById(R.id.epl_table);
        AppStart.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return table.getChildCount() > 0;
            }
        });
        assertEquals(rows.length + 1, table.getChildCount());
        assertEquals(HEADER, text(table, 0));
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], text(table, i + 1));
        }

        ArrayList<Standing> twenty = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            twenty.add(new Standing(i));
        }
        TableLayout drawn = new TableLayout(main);
        ((StandingResponse) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position))
                .ProcessStanding(new StandingHolder(twenty, 0), drawn);
        assertEquals(21, drawn.getChildCount());
        assertEquals(HEADER, text(drawn, 0));
        for (int i = 0; i <= 20; i++) {
            TableRow row = (TableRow) drawn.getChildAt(i);
            int expected = i == 0 ? Color.BLACK : i == 1 ? Color.rgb(191, 191, 191) : i <= 4 ? Color.rgb(230, 230, 230)
                    : i <= lastWhite ? Color.WHITE : i < firstRed ? Color.rgb(255, 128, 128) : Color.rgb(255, 0, 0);
            assertEquals("row " + i, expected, ((ColorDrawable) row.getBackground()).getColor());
            int loss = i == 0 ? Color.WHITE : i < firstRed ? Color.RED : Color.BLACK;
            assertEquals("loss text of row " + i, loss, ((TextView) row.getChildAt(4)).getCurrentTextColor());
            assertEquals(i == 0 ? Color.WHITE : Color.BLACK, ((TextView) row.getChildAt(1)).getCurrentTextColor());
        }
    }

    private static String text(TableLayout table, int row) {
        TableRow cells = (TableRow) table.getChildAt(row);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < cells.getChildCount(); i++) {
            out.append(i > 0 ? "|" : "").append(((TextView) cells.getChildAt(i)).getText());
        }
        return out.toString();
    }
}
