package com.evdalia.epl;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import feedstub.FeedServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its host: the feed stand-in on 127.0.0.1 behind the JVM's
 * HTTP proxy setting, the YouTube app registered as installed, then the launcher activity, its 2 s,
 * and the main screen it opens, printed (and drawn to target/main-screen.png).
 * Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static FeedServer feed;

    /** Starts the feed stand-in once and points the JVM's HTTP proxy setting at it. */
    public static void startFeed() {
        if (feed == null) {
            feed = FeedServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(feed.port()));
    }

    /** Registers the YouTube app with a launcher entry, the way a phone has it. */
    public static void installYouTube() throws Exception {
        ComponentName main = new ComponentName(YoutubeFragment.YOUTUBE_PACKAGE, YoutubeFragment.YOUTUBE_PACKAGE + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Runs the main looper, and so the results of background work, until done holds or 10 s pass. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (!done.call() && System.currentTimeMillis() < end);
    }

    /** Creates and shows the activity that an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches the app from its launcher entry and returns the screen it opens after 2 s. */
    public static MainActivity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity loader = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return open(shadowOf(loader).getNextStartedActivity());
    }

    @Test
    public void start() throws Exception {
        startFeed();
        installYouTube();
        final MainActivity main = launch();
        final ViewPager pager = main.findViewById(R.id.pager);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                AdapterView<?> list = main.findViewById(R.id.list);
                return list != null && list.getCount() > 0;
            }
        });
        StringBuilder out = new StringBuilder("== " + ((AppCompatActivity) main).getSupportActionBar().getTitle() + " ==\n");
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            out.append(i == pager.getCurrentItem() ? "[" : " ").append(pager.getAdapter().getPageTitle(i))
                    .append(i == pager.getCurrentItem() ? "] " : "  ");
        }
        out.append('\n');
        View page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem()).getView();
        texts(page, out);
        System.out.println(out);
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screen drawn to target/main-screen.png");
    }

    /** Appends the texts a view shows, a list's rows one a line. */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                StringBuilder row = new StringBuilder();
                texts(list.getAdapter().getView(i, null, list), row);
                out.append("  - ").append(row.toString().trim().replace('\n', '|')).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
    }
}
