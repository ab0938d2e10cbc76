/*
 * Checks the main screen's five content tabs with and without a network. network() swaps the
 * shadow connectivity manager's active network and sends the connectivity broadcast, and tab()
 * taps a tab button and returns its fragment's view. TABS, FRAGMENTS and LOADED are read at the
 * same index. The tests start offline and expect each tab's error view, tap it while still offline
 * and again once the network is back, and destroy a screen started offline. They also retry after
 * a mid-session outage to see filters and titles built once, and lose the network across a stop
 * and restart.
 */
package com.solnoro.musicplayer.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.solnoro.musicplayer.app.AppTestCase;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;

/** Home, library, original, ranking and musician without a network, and once it is back. */
public class OfflineTest extends AppTestCase {

    /** Tab number, fragment, and a text the tab shows once loaded. */
    private static final int[] TABS = {1, 2, 3, 5, 6};
    /**
     * Must line up with TABS and LOADED: index 3 pairs tab number 5 with the ranking fragment,
     * which shows 旧时光 once loaded.
     */
    private static final int[] FRAGMENTS = {R.id.main_fragmentHomePage, R.id.main_fragmentMusicLib,
            R.id.main_fragmentOriginal, R.id.main_fragmentRankingList, R.id.main_fragmentMusician};
    private static final String[] LOADED = {"六月热歌榜单揭晓", "霓虹", "樱花道", "旧时光", "作曲"};

    /**
     * Set by startOffline or by a test that builds its own controller; tab() reads it.
     */
    private MainActivity main;

    /** The device's connectivity, and the broadcast it sends when it changes. */
    private void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection; otherwise the device gets
        // a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Sticky, so a receiver registered later still gets the last connectivity state.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the posted work, so receivers have handled the change before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<MainActivity> startOffline() {
        // The server is saved first, so that loads after the network returns go to the stub
        // server.
        PreferenceHelper.saveServer(app, address);
        network(false);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        main = c.get();
        // The app records the network state in preferences, "0" offline and, as the first test
        // checks, "1" once it is back.
        assertEquals("0", PreferenceHelper.getNet(app));
        return c;
    }

    private View tab(int i) {
        main.findViewById(TABS[i]).performClick();
        // Idling lets the tab switch finish before its fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Fragments are found by container id, so FRAGMENTS[i] must be the container for TABS[i].
        return main.getSupportFragmentManager().findFragmentById(FRAGMENTS[i]).getView();
    }

    private static void assertOffline(View v) {
        // isShown is true only if the error view and every ancestor are visible.
        assertTrue(v.findViewById(R.id.layoutError).isShown());
        assertEquals(View.GONE, v.findViewById(R.id.layoutMain).getVisibility());
    }

    @Test
    public void offlineTabsShowTheErrorViewAndATapLoadsThemOnceTheNetworkIsBack() {
        startOffline();
        for (int i = 0; i < TABS.length; i++) {
            assertOffline(tab(i));
        }
        network(true);
        assertEquals("1", PreferenceHelper.getNet(app));
        for (int i = 0; i < TABS.length; i++) {
            final View v = tab(i);
            // The error view itself is the retry control.
            v.findViewById(R.id.layoutError).performClick();
            final String loaded = LOADED[i];
            waitFor(() -> texts(v).contains(loaded));
            assertEquals(View.GONE, v.findViewById(R.id.layoutError).getVisibility());
        }
    }

    @Test
    public void tapsWhileStillOfflineToastAndATapOnceTheNetworkIsBackLoads() {
        startOffline();
        for (int i = 0; i < TABS.length; i++) {
            View v = tab(i);
            for (int tap = 0; tap < 2; tap++) {
                // Reset before each tap, so the toast checked is the one this tap raised, not the
                // one left from the tap before.
                ShadowToast.reset();
                v.findViewById(R.id.layoutError).performClick();
                assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
                // Two taps per tab show that a failed retry leaves the error view in place.
                assertOffline(v);
            }
        }
        network(true);
        for (int i = 0; i < TABS.length; i++) {
            final View v = tab(i);
            v.findViewById(R.id.layoutError).performClick();
            final String loaded = LOADED[i];
            waitFor(() -> texts(v).contains(loaded));
        }
    }

    /** 曲库 never registers its receiver offline; destroying the screen (as a turn does) must not throw. */
    @Test
    public void aMainScreenStartedOfflineCanBeDestroyed() {
        // Passes when no exception escapes the teardown.
        startOffline().pause().stop().destroy();
    }

    /**
     * Loaded, a musician type visited, a ranking pulled up, offline, back, retried: 曲库 and 原创 show
     * each filter entry once, 音乐人 each type title once and 全部's musicians, 排行 page 1 once.
     */
    @Test
    public void aRetryBuildsTheFilterTabsAndTypeTitlesOnce() {
        useServer();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        main = c.get();
        final View musician = tab(4);
        final ViewGroup titles = (ViewGroup) musician.findViewById(R.id.musician_title_bar);
        // Loaded means the title bar has entries and no dialog is still showing, which waits out
        // the loading dialog.
        BooleanSupplier loaded = () -> titles.getChildCount() > 0
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
        waitFor(loaded);
        // Visits the third type title before the outage.
        titles.getChildAt(2).performClick();
        // tab(3) is the ranking tab; listView01 is its first list.
        View newest = tab(3).findViewById(R.id.listView01);
        // A pull up before the outage adds a second page to this list.
        SongListTestCase.pull(newest, false);
        network(false);
        // Cycling the activity while offline leaves the tabs on their error views, ready to be
        // retried.
        c.pause().stop().restart().start().resume();
        network(true);
        // Retries the library, original, ranking and musician tabs; the home tab is not retried
        // here.
        for (int i : new int[] {1, 2, 3, 4}) {
            tab(i).findViewById(R.id.layoutError).performClick();
        }
        waitFor(loaded);
        // Four titles: a second build would have added the same four again.
        assertEquals(Arrays.asList("全部", "作曲", "作词", "编曲"), texts(titles));
        // Ten names, a single first page, although the pull up before the outage had added a
        // second page.
        assertEquals(10, SongListTestCase.names(newest).size());
        tab(4);
        waitFor(() -> texts(musician).containsAll(Arrays.asList("原创作曲人，擅长钢琴与弦乐。", "青年词作者。", "电子音乐编曲人。")));
        // i = 1 and 2 are the library and original tabs, each with three filter grids.
        for (int i = 1; i < 3; i++) {
            for (int grid : new int[] {R.id.grid01, R.id.grid02, R.id.grid03}) {
                // Five entries per grid; a doubled build would show ten.
                assertEquals(5, ((AdapterView<?>) tab(i).findViewById(grid)).getAdapter().getCount());
            }
            tab(i).findViewById(R.id.showOrHide01).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The popup's grid holds the overflow entries: three, where a doubled build would show
            // six.
            View more = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.gridView);
            assertEquals(3, ((AdapterView<?>) more).getAdapter().getCount());
        }
    }

    @Test
    public void losingTheNetworkShowsTheErrorViewWhenTheScreenComesBack() {
        useServer();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        main = c.get();
        final View home = tab(0);
        waitFor(() -> texts(home).contains(LOADED[0]));
        network(false);
        // The stop and restart happen while offline, so the screen comes back without a network.
        c.pause().stop().restart().start().resume();
        for (int i = 0; i < TABS.length; i++) {
            assertOffline(tab(i));
        }
    }
}
