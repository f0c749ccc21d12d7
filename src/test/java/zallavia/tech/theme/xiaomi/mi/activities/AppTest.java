/*
 * Drives the app under Robolectric along the user's route: a test builds the first screen, clicks
 * a view, takes the intent that click started and builds the activity it names. Work on other
 * threads (the splash thread, Picasso downloads, the promotion request) and delayed main-looper
 * posts such as NoNet's polling are waited out with idle. The promotion tests run GetAppServer
 * locally and stop it before the next start.
 */
package zallavia.tech.theme.xiaomi.mi.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;

import getapp.GetAppServer;
import zallavia.tech.theme.xiaomi.mi.R;

/** The app, started as Android starts it: from the splash, through the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Before
    public void newProcessNewPicasso() throws Exception {
        // Each test is a new app process, whose threads end with it; Picasso's singleton would outlive them.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        // The field is private; clearing it makes the next Picasso.with build a fresh instance
        // with new threads.
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /**
     * Returns the intent the click started, or null if none; the shadow's queue is consumed, so
     * each intent comes back once.
     */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A wrong route fails on this check before anything is built; setup() takes the activity
     * through create, start, resume and visible.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Activity startScreen() {
        return Robolectric.buildActivity(Start_Screen.class).setup().get();
    }

    static MainActivity openGrid() {
        return open(MainActivity.class, click(startScreen(), R.id.wallpapers));
    }

    /**
     * Sleeping lets background threads work; idleFor then runs main-looper tasks due within the
     * same span, such as results those threads posted.
     */
    static void idle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void splashAnimatesThenOpensStartScreenAndFinishes() throws Exception {
        ActivityController<Splash_Activity> controller = Robolectric.buildActivity(Splash_Activity.class).create();
        Splash_Activity splash = controller.get();
        // Checked right after create, before start or resume.
        assertTrue(splash.findViewById(R.id.layout).getAnimation() instanceof TranslateAnimation);
        controller.start().resume().visible();
        // Waits up to 10 seconds for the splash's thread to end before looking for the started
        // activity.
        splash.thread.join(10000);
        open(Start_Screen.class, shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashRecreatedDuringItsWaitOpensStartScreenOnce() throws Exception {
        ActivityController<Splash_Activity> controller = Robolectric.buildActivity(Splash_Activity.class).setup();
        Thread first = controller.get().thread;
        // recreate destroys the first instance while its thread still runs and builds a second
        // with its own thread; both are joined before counting starts.
        controller.recreate();
        first.join(10000);
        controller.get().thread.join(10000);
        open(Start_Screen.class, shadowOf(controller.get()).getNextStartedActivity());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void gridShowsTheTwentyUrlsShuffledInTwoColumns() {
        MainActivity grid = openGrid();
        ArrayList<String> shuffled = new ArrayList<>(MainActivity.URLs);
        // fetchData refills the static list, so it is emptied first; the copy keeps the first
        // fill's order for comparison.
        MainActivity.URLs.clear();
        grid.fetchData();
        assertNotEquals(MainActivity.URLs, shuffled);
        assertEquals(new HashSet<>(MainActivity.URLs), new HashSet<>(shuffled));
        assertEquals(20, shuffled.size());
        assertEquals(1, ((RelativeLayout) grid.findViewById(R.id.adView)).getChildCount());

        RecyclerView recyclerView = grid.findViewById(R.id.recyclerView);
        assertEquals(2, ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).getSpanCount());
        RecyclerView.ViewHolder cell = recyclerView.getChildViewHolder(recyclerView.getChildAt(0));
        ImageView image = cell.itemView.findViewById(R.id.ivImage);
        assertNotNull(image.getDrawable());
        // a recycled cell that showed a loaded image must not stretch the next one
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // Rebinding the same holder to position 1 is what RecyclerView does when it reuses a cell.
        recyclerView.getAdapter().onBindViewHolder(cell, 1);
        assertEquals(ImageView.ScaleType.FIT_CENTER, image.getScaleType());
    }

    @Test
    public void tappingACellOpensThatWallpaper() throws Exception {
        MainActivity grid = openGrid();
        RecyclerView recyclerView = grid.findViewById(R.id.recyclerView);
        View cell = recyclerView.getChildAt(1);
        cell.performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        // The expected URL comes from the cell's adapter position, not from its child index 1.
        assertEquals(MainActivity.URLs.get(recyclerView.getChildAdapterPosition(cell)), intent.getStringExtra("url"));
        ImageView image = open(DetailsImage.class, intent).findViewById(R.id.image);
        Drawable loading = image.getDrawable();
        assertNotNull(loading);
        // Picasso replaces the placeholder once that URL has loaded or failed; a missing URL keeps it.
        for (int i = 0; i < 100 && image.getDrawable() == loading; i++) {
            idle(50);
        }
        assertNotEquals(loading, image.getDrawable());
    }

    @Test
    public void previewPagesThroughThePreviewImages() throws Exception {
        Privew_Theme preview = open(Privew_Theme.class, click(startScreen(), R.id.preview));
        assertEquals(1, ((RelativeLayout) preview.findViewById(R.id.adView)).getChildCount());
        ViewPager pager = preview.findViewById(R.id.image);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // idle(0) does not sleep; it only runs the main-looper work setCurrentItem queued.
        idle(0);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void moreAppsOpensTheStorePage() {
        MainActivity grid = openGrid();
        Intent intent = click(grid, R.id.moreApps);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(grid.getString(R.string.playStoreLink), intent.getDataString());
    }

    /** Opens the grid with the promotion server answering from this table (none if null); returns notification 101. */
    static Notification promotion(String table) throws Exception {
        HttpServer server = null;
        if (table != null) {
            // GetAppServer.start reads its table from a file path, so the table goes to a temp
            // file.
            File file = File.createTempFile("apps", ".txt");
            Files.write(file.toPath(), table.getBytes());
            server = GetAppServer.start(8090, file.getPath());
        }
        try {
            MainActivity grid = openGrid();
            NotificationManager manager = (NotificationManager) grid.getSystemService(Context.NOTIFICATION_SERVICE);
            // Up to 100 × 50 ms for notification 101, since the promotion reply arrives from a
            // background thread.
            for (int i = 0; i < 100 && shadowOf(manager).getNotification(101) == null; i++) {
                idle(50);
            }
            Notification notification = shadowOf(manager).getNotification(101);
            // Ties the title to grid.notification: true gives "Get More Apps...", false "Get
            // More!".
            assertEquals(grid.notification ? "Get More Apps..." : "Get More!", notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("my_channel_01", notification.getChannelId());
            return notification;
        } finally {
            // Stopping in finally frees port 8090 even after a failed assertion;
            // unknownPackageOrNoServerGivesGetMore calls this twice and its second call must find
            // no server.
            if (server != null) {
                server.stop(0);
            }
        }
    }

    @Test
    public void promotedPackageGivesGetMoreAppsNotificationThatOpensTheStore() throws Exception {
        // The table maps this app's package to some.launcher, so the server answers with a banner.
        Notification notification = promotion("zallavia.tech.theme.xiaomi.mi some.launcher\n");
        assertEquals("Get More Apps...", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", tap.getDataString());
    }

    @Test
    public void unknownPackageOrNoServerGivesGetMore() throws Exception {
        // other.app gets {} from the server; with null nothing listens, so the request fails; both
        // give the plain title.
        assertEquals("Get More!", promotion("other.app some.launcher\n").extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Get More!", promotion(null).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void offlineBannerShowsUntilTheConnectionIsBack() throws Exception {
        // The online state is saved from a start screen's manager so it can be restored after the
        // grid opens offline.
        ConnectivityManager manager = (ConnectivityManager) startScreen().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity grid = openGrid();
        ArrayList<View> banner = new ArrayList<>();
        grid.getWindow().getDecorView().findViewsWithText(banner, "No Internet Connection", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, banner.size());

        shadowOf(manager).setActiveNetworkInfo(online);
        // 6000 ms exceeds NoNet's 5000 ms poll, so at least one check sees the restored connection
        // and removes the banner.
        idle(6000);
        assertNull(banner.get(0).getParent());
    }
}
