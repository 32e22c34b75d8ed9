/*
 * Robolectric tests of the home screen. Each test launches MainActivity through the launcher
 * intent, waits for the ads feed to finish loading, then clicks views and checks the Intent
 * recorded as the next started activity. Together they cover the link buttons, the wallpaper
 * preview and its fallback, the ads grid built from the feed, and the grid staying hidden when the
 * feed can't be read.
 */
package pelrotia.theme.clock.birds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * This app's store page; the rate and share buttons are both expected to point here.
     */
    private static final String STORE_PAGE = AppConfig.SHARE_URL_PREFIX + "pelrotia.theme.clock.birds";

    /** Launches the home screen as the launcher does and waits (bounded) for its ads. */
    static MainActivity launch() throws InterruptedException {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("pelrotia.theme.clock.birds");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // The feed loads on its own thread. whenLoaded counts the latch down at once if loading
        // has already finished, otherwise on that thread; the 10-second bound makes the test fail
        // instead of hanging.
        CountDownLatch loaded = new CountDownLatch(1);
        AdsPreloader.Source.get().whenLoaded(loaded::countDown);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        // The ads callback is posted to the main looper, which Robolectric does not run on its
        // own, so idling it delivers the items before the grid is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns the Intent the click started, or null if there was none; each call takes that
        // Intent out of the shadow's queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void buttonsOpenTheirPages() throws Exception {
        MainActivity activity = launch();
        assertTrue(((ViewGroup) activity.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
        assertOpens(AppConfig.MORE_APPS_URL, click(activity, R.id.btnMoreApp));
        assertOpens(STORE_PAGE, click(activity, R.id.btnRateApp));
        assertOpens(AppConfig.PRIVACY_POLICY_URL, click(activity, R.id.txtPrivacyPolicy));
        Intent share = click(activity, R.id.btnShareApp);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Check out \"Birds Clock Live Wallpaper\" - " + STORE_PAGE,
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(SettingsActivity.class.getName(),
                click(activity, R.id.btnSettings).getComponent().getClassName());
    }

    @Test
    public void setWallpaperOpensThePreviewElseTheChooser() throws Exception {
        MainActivity activity = launch();
        Intent preview = click(activity, R.id.btnSetWallpaper);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(activity, MyWallpaperService.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // With activity checks on, starting an intent that no installed activity resolves throws,
        // so this second click takes the fallback path to SetWallpaperActivity.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent fallback = click(activity, R.id.btnSetWallpaper);
        assertEquals(SetWallpaperActivity.class.getName(), fallback.getComponent().getClassName());
        shadowOf(activity.getApplication()).checkActivities(false);
        // Builds the fallback Intent into a real activity to check that it opens the chooser,
        // shows the toast and finishes itself.
        SetWallpaperActivity chooser = Robolectric.buildActivity(SetWallpaperActivity.class, fallback).setup().get();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
                shadowOf(chooser).getNextStartedActivity().getAction());
        assertEquals(chooser.getString(R.string.choose_wallpaper), ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void adsGridShowsTheFeedAndOpensTheTappedApp() throws Exception {
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutGrids).getVisibility());
        GridView grid = activity.adsGridView;
        // Expects the three apps of the test feed; the names below must match it in order.
        assertEquals(3, grid.getAdapter().getCount());
        String[] names = {"Sunrise Alarm", "Garden Weather", "Night Sky"};
        for (int i = 0; i < 3; i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            assertEquals(names[i], ((TextView) item.findViewById(R.id.txtName)).getText().toString());
            assertNotNull(((ImageView) item.findViewById(R.id.imgIcon)).getDrawable());
        }
        // Clicks position 1, the second item, whose package is com.example.weather.
        grid.performItemClick(null, 1, 1);
        assertOpens(AppConfig.SHARE_URL_PREFIX + "com.example.weather", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unreadableFeedKeepsTheGridHidden() throws Exception {
        String feed = System.getProperty("ads.url");
        // A file URL that doesn't exist makes load return null, so the grid must stay GONE; the
        // finally block restores the previous property for the other tests.
        System.setProperty("ads.url", "file:/nonexistent/feed.json");
        try {
            assertEquals(View.GONE, launch().findViewById(R.id.layoutGrids).getVisibility());
        } finally {
            System.setProperty("ads.url", feed);
        }
    }
}
