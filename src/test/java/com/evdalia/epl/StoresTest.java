/*
 * Exercises each local SQLite store under Robolectric with the same add, read, update and delete
 * round trip. Each test opens a data source, adds two rows, updates and deletes the first row by
 * the id its add call returned, and closes the source. After each step the rows are read back and
 * flattened to one string by a private helper, joining fields with | inside the list's bracketed
 * toString, so one assertEquals checks every field and the row order. The theme types are read
 * straight from the table instead, and font rows are written through the font helper before the
 * source reads them.
 */
package com.evdalia.epl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdalia.epl.font.Font;
import com.evdalia.epl.font.FontDataSource;
import com.evdalia.epl.font.FontSQLiteHelper;
import com.evdalia.epl.launchcounter.Launch;
import com.evdalia.epl.launchcounter.LaunchDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import king.King;
import king.KingDataSource;
import mostread.Hits;
import mostread.HitsDataSource;
import obdebex.ObdebexDataSource;
import obdebex.TransferDataSource;
import theme.Theme;
import theme.ThemeDataSource;
import theme.ThemeSQLiteHelper;
import tv.Video;
import tv.VideoDataSource;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;

/** Each local store adds, reads, updates and deletes its rows. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    /**
     * One application context is shared by every store and helper in a test; the two-row reads
     * assume each test starts with empty tables.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void newsStoreKeepsArticles() {
        ObdebexDataSource s = new ObdebexDataSource(app);
        s.open();
        // The returned id identifies the first row later: it is passed as a String to
        // updateArticle and cast to int for the Articles used in deleteArticle.
        long a = s.addArticle("a1", "t1", "c1", "i1", "d1", "s1");
        s.addArticle("a2", "t2", "c2", "i2", "d2", "s2");
        // every column is not null, so a missing value is refused
        assertEquals(-1, s.addArticle("a3", null, "c3", "i3", "d3", "s3"));
        assertEquals("[a1|t1|c1|i1|d1|s1, a2|t2|c2|i2|d2|s2]", rows(s.readArticles()));
        // The update reports how many rows it changed, so 1 means only the row with id a was
        // rewritten and the second row is untouched, as the next read shows.
        assertEquals(1, s.updateArticle("ax", "tx", "cx", "ix", "dx", "sx", "" + a));
        assertEquals("[ax|tx|cx|ix|dx|sx, a2|t2|c2|i2|d2|s2]", rows(s.readArticles()));
        // The Articles is built from the id alone, so the delete has to match by id and no other
        // field.
        s.deleteArticle(new Articles((int) a));
        assertEquals("[a2|t2|c2|i2|d2|s2]", rows(s.readArticles()));
        s.close();
    }

    @Test
    public void transferStoreKeepsArticles() {
        // The transfer store has the same method set as the news store and is checked the same
        // way, minus the null-column case.
        TransferDataSource s = new TransferDataSource(app);
        s.open();
        long a = s.addArticle("a1", "t1", "c1", "i1", "d1", "s1");
        s.addArticle("a2", "t2", "c2", "i2", "d2", "s2");
        assertEquals("[a1|t1|c1|i1|d1|s1, a2|t2|c2|i2|d2|s2]", rows(s.readArticles()));
        assertEquals(1, s.updateArticle("ax", "tx", "cx", "ix", "dx", "sx", "" + a));
        assertEquals("[ax|tx|cx|ix|dx|sx, a2|t2|c2|i2|d2|s2]", rows(s.readArticles()));
        s.deleteArticle(new Articles((int) a));
        assertEquals("[a2|t2|c2|i2|d2|s2]", rows(s.readArticles()));
        s.close();
    }

    @Test
    public void kingStoreKeepsValues() {
        KingDataSource s = new KingDataSource(app);
        s.open();
        long a = s.AddKing(3);
        s.AddKing(5);
        assertEquals("[3, 5]", kings(s.ReadAll()));
        // The new value comes first and the row id second, so 8 replaces the 3 in row a.
        assertEquals(1, s.UpdateKing(8, (int) a));
        assertEquals("[8, 5]", kings(s.ReadAll()));
        s.DeleteKing(new King((int) a));
        assertEquals("[5]", kings(s.ReadAll()));
        s.close();
    }

    /** Theme has no getter for its type, so the stored types are read from the table. */
    @Test
    public void themeStoreKeepsTypes() {
        ThemeDataSource s = new ThemeDataSource(app);
        s.open();
        long a = s.addType("dark");
        long b = s.addType("light");
        assertEquals("[dark, light]", themeTypes());
        // readType lists rows in insertion order here, and their ids equal those that addType
        // returned.
        assertEquals(a, s.readType().get(0).getId());
        assertEquals(b, s.readType().get(1).getId());
        assertEquals(1, s.UpdateType("blue", (int) a));
        assertEquals("[blue, light]", themeTypes());
        // The type is left null because only the id is needed to pick the row.
        s.deleteType(new Theme((int) a, null));
        assertEquals(1, s.readType().size());
        assertEquals(b, s.readType().get(0).getId());
        assertEquals("[light]", themeTypes());
        s.close();
    }

    @Test
    public void hitsStoreKeepsHits() {
        HitsDataSource s = new HitsDataSource(app);
        s.open();
        // The count is passed and read back as the text "10", not as a number.
        long a = s.addHits("Derby", "10", "d1");
        s.addHits("Transfer", "9", "d2");
        assertEquals("[Derby|10|d1, Transfer|9|d2]", hits(s.readHits()));
        assertEquals(1, s.UpdateHits("Final", "11", "d3", (int) a));
        assertEquals("[Final|11|d3, Transfer|9|d2]", hits(s.readHits()));
        s.deleteHits(new Hits((int) a));
        assertEquals("[Transfer|9|d2]", hits(s.readHits()));
        s.close();
    }

    @Test
    public void videoStoreKeepsVideos() {
        VideoDataSource s = new VideoDataSource(app);
        s.open();
        long a = s.AddVideo("Goals", "yt1", "im1", "d1");
        s.AddVideo("Saves", "yt2", "im2", "d2");
        assertEquals("[Goals|yt1|im1|d1, Saves|yt2|im2|d2]", videos(s.ReadVideo()));
        assertEquals(1, s.UpdateVideo("Skills", "yt3", "im3", "d3", "" + a));
        assertEquals("[Skills|yt3|im3|d3, Saves|yt2|im2|d2]", videos(s.ReadVideo()));
        s.DeleteVideo(new Video((int) a));
        assertEquals("[Saves|yt2|im2|d2]", videos(s.ReadVideo()));
        s.close();
    }

    @Test
    public void launchStoreKeepsCounts() {
        LaunchDataSource s = new LaunchDataSource(app);
        s.open();
        long a = s.addCount(1);
        s.addCount(2);
        assertEquals("[1, 2]", launches(s.readAll()));
        assertEquals(1, s.updateCount(7, (int) a));
        assertEquals("[7, 2]", launches(s.readAll()));
        // The Launch handed to deleteCount is built empty, and setId gives it only the id.
        Launch first = new Launch();
        first.setId((int) a);
        s.deleteCount(first);
        assertEquals("[2]", launches(s.readAll()));
        s.close();
    }

    /** The font store has no add method, so rows are written through its helper, out of id order. */
    @Test
    public void fontStoreReadsOldestFirst() {
        // Ids 3, 1 and 2 are inserted in that order with type 9 - id, so id 3 holds "6", id 1
        // holds "8" and id 2 holds "7"; reading [8, 7, 6] shows ascending id order, not insertion
        // order.
        SQLiteDatabase db = new FontSQLiteHelper(app).getWritableDatabase();
        for (int id : new int[]{3, 1, 2}) {
            ContentValues v = new ContentValues();
            v.put(FontSQLiteHelper.COLUMN_ID, id);
            v.put(FontSQLiteHelper.COLUMN_TYPE, "" + (9 - id));
            db.insert(FontSQLiteHelper.TABLE_NAME, null, v);
        }
        // This connection is closed before the data source opens its own.
        db.close();
        FontDataSource s = new FontDataSource(app);
        s.open();
        assertEquals("[8, 7, 6]", s.readType().stream().map(Font::getType).collect(toList()).toString());
        s.close();
    }

    /**
     * The fields are joined in the order the add methods take them: author, title, content, image
     * URL, time, section.
     */
    private static String rows(List<Articles> all) {
        return all.stream().map(x -> x.getAuthor() + "|" + x.getTitle() + "|" + x.getContent() + "|"
                + x.getImageURL() + "|" + x.getTime() + "|" + x.getSection()).collect(toList()).toString();
    }

    private static String hits(List<Hits> all) {
        return all.stream().map(x -> x.getTopic() + "|" + x.getCount() + "|" + x.getTime()).collect(toList()).toString();
    }

    private static String videos(List<Video> all) {
        return all.stream().map(x -> x.getTitle() + "|" + x.GetYoutubeID() + "|" + x.getImageURL() + "|" + x.getTime()).collect(toList()).toString();
    }

    private static String kings(List<King> all) {
        return all.stream().map(King::getKing).collect(toList()).toString();
    }

    private static String launches(List<Launch> all) {
        return all.stream().map(Launch::getLaunch).collect(toList()).toString();
    }

    /**
     * The types are read on a separate readable connection with the rows sorted by id, so the
     * expected order does not depend on how the store reads; the cursor and the database are
     * closed before returning.
     */
    private String themeTypes() {
        SQLiteDatabase db = new ThemeSQLiteHelper(app).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT type FROM " + ThemeSQLiteHelper.TABLE_NAME + " ORDER BY id", null);
        List<String> out = new ArrayList<>();
        while (c.moveToNext()) {
            out.add(c.getString(0));
        }
        c.close();
        db.close();
        return out.toString();
    }
}
