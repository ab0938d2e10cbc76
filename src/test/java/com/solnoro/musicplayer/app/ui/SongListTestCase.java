package com.solnoro.musicplayer.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.solnoro.musicplayer.app.AppTestCase;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.Result;
import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.entity.MusicianBean;
import com.solnoro.musicplayer.app.entity.SingerBean;
import com.solnoro.musicplayer.app.entity.UserData;

/** What the tab tests share: opening a tab, logging in, reading, tapping and pulling lists. */
public abstract class SongListTestCase extends AppTestCase {

    protected MainActivity main;

    /** Launches MainActivity against the stub and clicks bottom button n (1 首页 … 7 商城). */
    protected View openTab(int n, int fragmentId) {
        useServer();
        main = launch(MainActivity.class, null);
        main.findViewById(n).performClick();
        idle();
        return main.getSupportFragmentManager().findFragmentById(fragmentId).getView();
    }

    /** Saves what LoginActivity saves after a successful login, with a hash the server issued. */
    @SuppressWarnings("unchecked")
    protected void login(String email, String password) {
        UserData u = ((Result<UserData>) BaseApplication.mApplication.task.Login(address, email, password)).list.get(0);
        PreferenceHelper.saveUserId(app, u.getID());
        PreferenceHelper.saveHash(app, u.getHash());
        PreferenceHelper.SaveIsVip(app, u.isIsVip());
    }

    /** The names of the songs the server holds in the user's playlist (or favourites). */
    @SuppressWarnings("unchecked")
    protected List<String> serverList(boolean favourites) {
        String[] p = { PreferenceHelper.getUserId(app), PreferenceHelper.getHash(app), "", "list", "1000", "1" };
        Object r = favourites ? BaseApplication.mApplication.task.getMyColectionList(address, p)
                : BaseApplication.mApplication.task.getMyMusicList(address, p);
        List<String> out = new ArrayList<String>();
        for (Music m : ((Result<Music>) r).list) {
            out.add(m.getMusicName());
        }
        return out;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static View popup() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static AbsListView inner(View v) {
        return v instanceof AbsListView ? (AbsListView) v : (AbsListView) ((PullToRefreshAdapterViewBase<?>) v).getRefreshableView();
    }

    /** The names of the rows a list or grid holds (pull-to-refresh header and footer left out). */
    protected static List<String> names(View list) {
        Adapter a = inner(list).getAdapter();
        List<String> out = new ArrayList<String>();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Object o = a.getItem(i);
            if (o instanceof Music) {
                out.add(((Music) o).getMusicName());
            } else if (o instanceof SingerBean) {
                out.add(((SingerBean) o).getDisplayName());
            } else if (o instanceof MusicianBean) {
                out.add(((MusicianBean) o).getDisplayName());
            }
        }
        return out;
    }

    /** Waits until the list holds exactly these rows. */
    protected static void expect(final View list, String... rows) {
        final List<String> want = Arrays.asList(rows);
        try {
            waitFor(() -> names(list).equals(want));
        } catch (AssertionError e) {
            assertEquals(want, names(list));
        }
        idle();
    }

    /** The view showing row i (the list is scrolled to it first). */
    protected static View row(View list, int i) {
        AbsListView v = inner(list);
        int pos = i + (v instanceof ListView ? ((ListView) v).getHeaderViewsCount() : 0);
        if (pos < v.getFirstVisiblePosition() || pos > v.getLastVisiblePosition()) {
            v.setSelection(pos);
            idle();
        }
        return v.getChildAt(pos - v.getFirstVisiblePosition());
    }

    /** Taps row i as the list reports a tap (its position counts the list's header). */
    protected static void tap(View list, int i) {
        AbsListView v = inner(list);
        View r = row(list, i);
        int pos = v.getPositionForView(r);
        v.performItemClick(r, pos, v.getItemIdAtPosition(pos));
        idle();
    }

    /** Taps the cell of a grid that shows the text. */
    protected static void pick(View grid, String text) {
        AbsListView g = inner(grid);
        for (int i = 0; i < g.getChildCount(); i++) {
            if (texts(g.getChildAt(i)).contains(text)) {
                int pos = g.getFirstVisiblePosition() + i;
                g.performItemClick(g.getChildAt(i), pos, g.getItemIdAtPosition(pos));
                idle();
                return;
            }
        }
        throw new AssertionError(text + " not in " + texts(g));
    }

    /** A finger held on row i until the long press fires. */
    protected static void longPress(View list, int i) {
        AbsListView v = inner(list);
        View r = row(list, i);
        long t = SystemClock.uptimeMillis();
        float x = r.getLeft() + 10, y = r.getTop() + r.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Scrolls to the top and drags down (refresh), or to the end and drags up (load more), then
     * waits until the list's answer is in.
     */
    protected static void pull(final View ptr, boolean down) {
        AbsListView v = inner(ptr);
        v.setSelection(down ? 0 : v.getCount() - 1 - (v instanceof ListView ? ((ListView) v).getFooterViewsCount() : 0));
        idle();
        long t = SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f, y = ptr.getHeight() / 2f, d = down ? 40 : -40;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + d * i, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + d * 10, 0));
        assertTrue("the drag starts a refresh", ((PullToRefreshBase<?>) ptr).isRefreshing());
        waitFor(() -> !((PullToRefreshBase<?>) ptr).isRefreshing());
        idle();
    }
}
