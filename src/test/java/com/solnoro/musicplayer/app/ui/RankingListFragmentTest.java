package com.solnoro.musicplayer.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnoro.musicplayer.app.R;

import server.ApiServer;

/** The ranking tab (排行): six paged lists, the banner in row 0, singer rows. */
public class RankingListFragmentTest extends SongListTestCase {

    private static final int[] TABS = { R.id.rb_ranking0, R.id.rb_ranking1, R.id.rb_ranking2, R.id.rb_ranking3,
            R.id.rb_ranking4, R.id.rb_ranking5 };
    private static final int[] LISTS = { R.id.listView01, R.id.listView02, R.id.listView03, R.id.listView04,
            R.id.listView05, R.id.listView06 };

    private View frag;

    /** Clicks ranking tab i and returns its list, which is now the one shown. */
    private View show(int i) {
        frag.findViewById(TABS[i]).performClick();
        idle();
        View list = frag.findViewById(LISTS[i]);
        assertTrue(list.isShown());
        return list;
    }

    @Test
    public void theSixListsShowTheirRankingsPageAndOpenSingers() {
        frag = openTab(5, R.id.main_fragmentRankingList);
        View newest = frag.findViewById(R.id.listView01);
        expect(newest, "霓虹", "星河", "樱花道", "城市之光", "晴天的风", "Midnight Drive", "夜航船", "远方的信", "回声", "Summer Rain");
        assertEquals(Arrays.asList("1", "霓虹", "老K", "(11)"), texts(row(newest, 0)));
        pull(newest, false);
        assertEquals(Arrays.asList("旧时光", "北方"), names(newest).subList(10, 12));
        pull(newest, true);
        assertEquals(10, names(newest).size());

        expect(show(1), "旧时光", "夜航船", "回声", "北方", "晴天的风", "Midnight Drive", "Summer Rain", "远方的信", "城市之光", "星河");
        assertFalse(newest.isShown());
        expect(show(2), "旧时光", "夜航船", "回声", "晴天的风", "Midnight Drive", "星河");
        expect(show(3), "林语", "苏晴", "周北辰");
        expect(show(5), "白露", "许光", "老K");
        View hot = show(4);
        expect(hot, "林语", "周北辰", "海岸线乐队", "Mia Stone", "苏晴", "青木");
        assertEquals(Arrays.asList("2", "周北辰"), texts(row(hot, 1)));
        row(hot, 1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MycenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("205", next.getStringExtra("userid"));
    }

    /** Each adapter keeps the banner url it is built with: the lists must be built after ADInfo 2 answers. */
    @Test
    public void everyListShowsTheBannerInRowZeroOnly() {
        frag = openTab(5, R.id.main_fragmentRankingList);
        // paused, the loader keeps each view's uri until the end (a finished load forgets it)
        ImageLoader.getInstance().pause();
        try {
            for (int i = 0; i < 6; i++) {
                final View list = show(i);
                waitFor(() -> names(list).size() > 1);
                ImageView banner = (ImageView) row(list, 0).findViewById(R.id.adv_img);
                assertEquals(View.VISIBLE, banner.getVisibility());
                String uri = ImageLoader.getInstance().getLoadingUriForView(banner);
                assertTrue("list " + i + ": " + uri, String.valueOf(uri).startsWith("http://" + address + "/media/ad/ranking.jpg"));
                assertEquals(View.GONE, row(list, 1).findViewById(R.id.adv_img).getVisibility());
            }
        } finally {
            ImageLoader.getInstance().resume();
        }
    }

    /** Restarts the stub server over the seed with these lists (songs, people, …) empty. */
    static ApiServer emptied(ApiServer old, String lists) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get("stubs", "server", "seed.json")), StandardCharsets.UTF_8);
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.replaceAll("(?s)\"(" + lists + ")\": \\[.*?\n  \\]", "\"$1\": []").getBytes(StandardCharsets.UTF_8));
        old.stop();
        return ApiServer.start(0, file);
    }

    /** With no songs and no people every list answers an empty page 1: no crash, and a pull down ends. */
    @Test
    public void emptyListsLoadAndAPullDownOnThemEnds() throws Exception {
        server = emptied(server, "songs|people");
        address = "127.0.0.1:" + server.port();
        frag = openTab(5, R.id.main_fragmentRankingList);
        for (int i = 0; i < 6; i++) {
            View list = show(i);
            pull(list, true);
            assertEquals(0, names(list).size());
        }
    }

    /** A like's answer counts on the row liked, though another music tab is shown by then. */
    @Test
    public void aLikeCountsOnTheRowLikedAfterATabSwitch() {
        frag = openTab(5, R.id.main_fragmentRankingList);
        final View hot = show(1);
        waitFor(() -> names(hot).size() == 10);
        idle();
        row(hot, 1).findViewById(R.id.btn_zan).performClick();
        frag.findViewById(TABS[0]).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(Arrays.asList("1", "霓虹", "老K", "(11)"), texts(row(show(0), 0)));
        assertEquals(Arrays.asList("2", "夜航船", "苏晴", "(53)"), texts(row(show(1), 1)));
    }

    /** As the other tabs do, the ranking tab unregisters its receiver when the screen goes. */
    @Test
    public void destroyingTheScreenUnregistersTheTabsReceiver() {
        useServer();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.pause().stop().destroy();
        assertFalse(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver.getClass().getName().startsWith(RankingListFragment.class.getName())));
    }
}
