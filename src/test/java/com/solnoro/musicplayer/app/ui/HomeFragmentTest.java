/*
 * Tests the home tab of MainActivity. home() starts the test server, launches the activity and
 * returns the home fragment's view. The tests wait for the data loaded in the background to show:
 * news titles, the recommended grid, the hot list and the banner, which moves on by itself. Other
 * tests check the loading dialogs with the server down, and that the banner's timer thread ends
 * when the activity is destroyed.
 */
package com.solnoro.musicplayer.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.solnoro.musicplayer.app.AppTestCase;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.entity.Music;

/** The home tab (banner, recommended grid, hot list, news). */
public class HomeFragmentTest extends AppTestCase {

    /**
     * Set by home(); the tests read the activities it started from here.
     */
    private MainActivity main;

    private View home() {
        useServer();
        main = launch(MainActivity.class, null);
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragmentHomePage).getView();
    }

    private static int count(View v, int id) {
        AdapterView<?> list = (AdapterView<?>) v.findViewById(id);
        // Returns 0 while no adapter is set, so waitFor can poll before the data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void homeLoadsBannerSongsAndNewsAndOpensTheNews() {
        final View home = home();
        List<String> news = Arrays.asList("六月热歌榜单揭晓", "原创音乐人招募计划启动", "海岸线乐队全国巡演开启",
                "新歌速递：林语《晴天的风》上线", "会员专享：高品质音乐下载");
        waitFor(() -> texts(home).containsAll(news) && count(home, R.id.topGridView) > 0
                && count(home, R.id.nusicList) > 0);
        // Only five news titles are shown, so this sixth one from the server is left out.
        assertFalse(texts(home).contains("夏日音乐节门票开售"));
        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.topGridView);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("星河", ((Music) grid.getAdapter().getItem(0)).getMusicName());
        AdapterView<?> hot = (AdapterView<?>) home.findViewById(R.id.nusicList);
        assertEquals(10, hot.getAdapter().getCount());
        assertEquals("旧时光", ((Music) hot.getAdapter().getItem(0)).getMusicName());

        // The banner holds the three ADList images and moves on by itself every 5 s.
        final ViewPager banner = (ViewPager) home.findViewById(R.id.home_focus_vp);
        // Waiting for item 1 shows the banner has moved on by itself once, then once more to item
        // 2, with one dot per image.
        waitFor(() -> banner.getAdapter() != null && banner.getCurrentItem() == 1);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.home_bottom_focus)).getChildCount());
        waitFor(() -> banner.getCurrentItem() == 2);

        ListView list = (ListView) home.findViewById(R.id.list_news);
        // The first news row opens NewsDetailActivity with that item's id, 304.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("304", detail.getStringExtra("id"));

        home.findViewById(R.id.btn_more).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("最新动态", more.getStringExtra("title"));
    }

    @Test
    public void theLoadingDialogsCloseWhenTheServerIsDown() {
        // With the server stopped, the loading dialog shows and then every dialog closes. The news
        // list stays empty but the main layout remains visible.
        server.stop();
        final View home = home();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals(0, count(home, R.id.list_news));
        assertTrue(home.findViewById(R.id.layoutMain).isShown());
    }

    private static Set<Thread> timers() {
        // java.util.Timer names its threads "Timer-" followed by a number, so this finds the live
        // timer threads.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).collect(Collectors.toSet());
    }

    /** The banner's timer thread ends with the screen. */
    @Test
    public void destroyingTheScreenStopsTheBannerTimer() {
        // Taking the threads before launch means only the timer this screen starts is counted, and
        // exactly one must appear.
        Set<Thread> before = timers();
        useServer();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        final ViewPager banner = (ViewPager) c.get().findViewById(R.id.home_focus_vp);
        waitFor(() -> banner.getAdapter() != null);
        final Set<Thread> started = timers();
        started.removeAll(before);
        assertEquals(1, started.size());
        c.pause().stop().destroy();
        // After destroy, the test waits until that timer thread has ended.
        waitFor(() -> started.stream().noneMatch(Thread::isAlive));
    }
}
