/*
 * Exercises the MV tab. It also holds two static helpers used by other tests: reseed() restarts
 * the stub server with extra items, and pull() fakes a finger drag on a pull-to-refresh view.
 * mvTab() launches MainActivity, clicks tab id 4 and returns the MV fragment's view, and count()
 * reads a grid adapter's size. The first test adds eight older MVs and checks the recommended grid
 * and page 1 of the "all" grid. It then pulls up for page 2, pulls down back to page 1, and checks
 * that a recommended tile starts MvDetailActivity with its extras. The second test checks that the
 * "all" grid's height fits its last row.
 */
package com.solnoro.musicplayer.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.solnoro.musicplayer.app.AppTestCase;
import com.solnoro.musicplayer.app.Baseactivity;
import com.solnoro.musicplayer.app.R;

import server.ApiServer;

/** The MV tab (recommended grid, paged "all" grid, a tile opens the MV). */
public class MvFragmentTest extends AppTestCase {

    /** Restarts the stub server with extra items at the head of one list of the seed (for paging). */
    static ApiServer reseed(ApiServer old, String list, String items) throws IOException {
        // The seed is read relative to the working directory, from stubs/server/seed.json.
        String seed = new String(Files.readAllBytes(Paths.get("stubs", "server", "seed.json")), StandardCharsets.UTF_8);
        Path file = Files.createTempFile("seed", ".json");
        // Plain text replacement: the items, which end with a comma, go right after `"<list>": [`,
        // so the list's first item follows them; if the key is not written exactly so, the seed
        // stays unchanged.
        Files.write(file, seed.replace("\"" + list + "\": [", "\"" + list + "\": [" + items).getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the new server take a free port, so callers must take the address from
        // server.port() again.
        old.stop();
        return ApiServer.start(0, file);
    }

    /** A finger drag over the pull-to-refresh view: down the screen (pull down) or up it (pull up). */
    static void pull(PullToRefreshBase<?> v, boolean up) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at 10% (down) or 90% (up) of the height and makes ten moves of 8%; with
        // a height of 1000, a pull up goes from 900 to 100.
        float x = v.getWidth() / 2f, from = v.getHeight() * (up ? 0.9f : 0.1f), step = v.getHeight() * (up ? -0.08f : 0.08f);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + i * step, 0));
        }
        // The finger lifts 20 ms after the last move, at the final position.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, from + 10 * step, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity main;

    private View mvTab() {
        useServer();
        main = launch(MainActivity.class, null);
        // Tab ids run from 1 in tab order, so 4 is the MV tab.
        main.findViewById(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragmentMv).getView();
    }

    private static int count(View v, int id) {
        AdapterView<?> grid = (AdapterView<?>) v.findViewById(id);
        // Gives 0 until the grid has an adapter, so waitFor can poll before the load ends.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    @Test
    public void mvTabLoadsBothGridsPagesAndOpensAnMv() throws Exception {
        StringBuilder older = new StringBuilder();
        for (int i = 1; i <= 8; i++) {
            // Eight MVs with ids 901 to 908, all older than the seed's five; page 1 of ten is the
            // five plus 老MV8 to 老MV4, and page 2 is 老MV3 to 老MV1.
            older.append("{\"ID\":\"90" + i + "\",\"MVName\":\"老MV" + i + "\",\"Singer\":\"某人\",\"TotalZan\":\"1\","
                    + "\"rec\":false,\"UploadTime\":\"2013-01-0" + i + "T10:00:00\"},");
        }
        server = reseed(server, "mvs", older.toString());
        address = "127.0.0.1:" + server.port();
        final View mv = mvTab();
        waitFor(() -> count(mv, R.id.gridView_tj) == 3 && count(mv, R.id.gridView_all) == 10);
        assertTrue(texts(mv).containsAll(Arrays.asList("夜航船", "城市之光", "旧时光", "星河 现场版", "老MV4")));
        assertFalse(texts(mv).contains("老MV3"));

        final PullToRefreshBase<?> scroll = (PullToRefreshBase<?>) mv.findViewById(R.id.id_pullToRefreshScrollView);
        // The scroll view is scrolled to its bottom so that the pull up loads more, and later to
        // its top so that the pull down reloads.
        scroll.getRefreshableView().scrollTo(0, 100000);
        pull(scroll, true);
        waitFor(() -> count(mv, R.id.gridView_all) == 13 && !scroll.isRefreshing());
        // One more idle lets the grid bind the new tiles' texts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(mv).containsAll(Arrays.asList("老MV3", "老MV1")));

        scroll.getRefreshableView().scrollTo(0, 0);
        pull(scroll, false);
        waitFor(() -> count(mv, R.id.gridView_all) == 10 && !scroll.isRefreshing());

        GridView tj = (GridView) mv.findViewById(R.id.gridView_tj);
        tj.getChildAt(0).performClick();
        Intent in = shadowOf(main).getNextStartedActivity();
        assertEquals(MvDetailActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("101", in.getStringExtra("id"));
        assertEquals("夜航船", in.getStringExtra("title"));
        assertEquals(address + "/media/mv/101.mp4", in.getStringExtra("mvUrl"));
    }

    @Test
    public void theAllGridIsTallEnoughForItsLastRow() {
        final View mv = mvTab();
        waitFor(() -> count(mv, R.id.gridView_all) == 5);
        GridView all = (GridView) mv.findViewById(R.id.gridView_all);
        View last = all.getChildAt(all.getChildCount() - 1);
        // The grid's height must end exactly at its last row's bottom plus padding, with nothing
        // cut off and no gap, and must match GetGridViewHight(all, 3) plus both paddings.
        assertEquals(all.getHeight(), last.getBottom() + all.getPaddingBottom());
        assertEquals(all.getHeight() - all.getPaddingTop() - all.getPaddingBottom(), Baseactivity.GetGridViewHight(all, 3));
    }
}
