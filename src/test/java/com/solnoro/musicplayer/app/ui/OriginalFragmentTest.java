/*
 * Exercises the original tab through the SongListTestCase helpers. open() opens tab 3 at the
 * original fragment and expects the six original songs. One test filters the songs by the style
 * grid and its popup, pulls both ways, then switches to the organisation page, filters by class
 * and nation and opens a musician. The others check that a tab switch drops the picked category
 * for later pulls, and that a tab switch after a start with no server answering loads the songs.
 */
package com.solnoro.musicplayer.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;

/** The original tab (原创): the library's screen over the original songs and singer organisations. */
public class OriginalFragmentTest extends SongListTestCase {

    /**
     * All six original songs in list order; each filter reset and each pull is checked against
     * this.
     */
    private static final String[] ORIGINAL = { "霓虹", "星河", "樱花道", "城市之光", "远方的信", "回声" };

    /**
     * Both set by open(), or directly by the test that opens the tab itself.
     */
    private View frag, list;

    private void open() {
        frag = openTab(3, R.id.main_fragmentOriginal);
        list = frag.findViewById(R.id.musicList);
        expect(list, ORIGINAL);
    }

    @Test
    public void categoriesFilterTheOriginalSongsAndTheOrganisations() {
        open();
        View styles = frag.findViewById(R.id.grid01);
        assertEquals(Arrays.asList("全部", "流行", "摇滚", "民谣", "电子"), texts(styles));
        // 民谣 leaves only 远方的信.
        pick(styles, "民谣");
        expect(list, "远方的信");
        frag.findViewById(R.id.showOrHide01).performClick();
        // 古典 is not in the first grid; it sits in the popup opened by showOrHide01.
        pick(popup().findViewById(R.id.gridView), "古典");
        expect(list, "星河");
        pick(styles, "全部");
        expect(list, ORIGINAL);
        // With 全部 picked, pulls both ways must still show the same six songs.
        pull(list, false);
        expect(list, ORIGINAL);
        pull(list, true);
        expect(list, ORIGINAL);

        // rb_tab3 switches to the organisations page.
        frag.findViewById(R.id.rb_tab3).performClick();
        View orgs = frag.findViewById(R.id.musiciangridView);
        expect(orgs, "林语", "海岸线乐队", "青木", "许光", "白露", "老K");
        pick(frag.findViewById(R.id.gridView_classify), "男歌手");
        expect(orgs, "林语");
        pick(frag.findViewById(R.id.gridView_classify), "全部");
        frag.findViewById(R.id.btn_more04).performClick();
        final View nations = popup().findViewById(R.id.gridView_nation);
        // The nation grid fills after the popup opens, so the test waits for 内地 before picking it.
        waitFor(() -> texts(nations).contains("内地"));
        pick(nations, "内地");
        expect(orgs, "林语", "许光", "白露", "老K");
        pick(orgs, "许光");
        // The musician screen is started from the main activity that hosts the fragment.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MycenterActivity.class.getName(), next.getComponent().getClassName());
        // 许光's row opens user 207.
        assertEquals("207", next.getStringExtra("userid"));
    }

    /** The tab switch asks for page 1 of all songs; later pulls must not bring back the old category. */
    @Test
    public void afterATabSwitchPullsAskForAllSongsOfTheNewType() {
        open();
        pick(frag.findViewById(R.id.grid01), "民谣");
        expect(list, "远方的信");
        // rb_tab2 drops the 民谣 filter, and the list returns to all six songs.
        frag.findViewById(R.id.rb_tab2).performClick();
        expect(list, ORIGINAL);
        // A pull after the switch must still ask for all songs, not for 民谣.
        pull(list, true);
        expect(list, ORIGINAL);
    }

    /** Opened while the server is down (no categories), a tab switch once it is back loads the songs. */
    @Test
    public void aTabSwitchBeforeTheCategoriesLoadShowsTheSongs() throws Exception {
        // Restarts the stub server on a new port while address still names the old one, so the tab
        // opens with nothing answering and gets no categories.
        server = MvFragmentTest.reseed(server, "songs", "");
        frag = openTab(3, R.id.main_fragmentOriginal);
        // Waits until the loading dialogs have closed after the failed load.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Points the app at the new port only now, so the tab switch is the first request to reach
        // it.
        PreferenceHelper.saveServer(app, "127.0.0.1:" + server.port());
        frag.findViewById(R.id.rb_tab1).performClick();
        expect(frag.findViewById(R.id.musicList), ORIGINAL);
    }
}
