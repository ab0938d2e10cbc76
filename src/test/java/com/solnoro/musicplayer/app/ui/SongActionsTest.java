package com.solnoro.musicplayer.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.Service.PlayerService;
import com.solnoro.musicplayer.app.entity.Music;

/** The actions of a song row and the song dialog, on the library's list and on a ranking list. */
public class SongActionsTest extends SongListTestCase {

    private View list;

    /** The library's song list: 霓虹, 星河, 樱花道, 城市之光, … */
    private void openLibrary() {
        list = openTab(2, R.id.main_fragmentMusicLib).findViewById(R.id.musicList);
        waitFor(() -> names(list).size() == 10);
        idle();
    }

    private void toast(final String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the song dialog of row i with its menu icon and clicks one of its buttons. */
    private void dialog(int i, int button) {
        row(list, i).findViewById(R.id.btn_show_dialog).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    /** The action and the song of the PlayerService start a tap made. */
    @SuppressWarnings("unchecked")
    private String played() {
        Intent in = shadowOf(app).getNextStartedService();
        assertEquals(PlayerService.class.getName(), in.getComponent().getClassName());
        List<Music> queue = (List<Music>) in.getSerializableExtra("playlist");
        return in.getAction() + " " + queue.get(in.getIntExtra("position", -1)).getMusicName();
    }

    private List<String> queue() {
        List<String> out = new ArrayList<String>();
        for (Music m : BaseApplication.mApplication.getList()) {
            out.add(m.getMusicName());
        }
        return out;
    }

    @Test
    public void rowsPlayLikeAndAddAndTheDialogActsOnTheSong() {
        login("demo@example.com", "123456");
        openLibrary();
        tap(list, 0);
        assertEquals("play 霓虹", played());
        row(list, 0).findViewById(R.id.paly).performClick();
        assertEquals("pause 霓虹", played());
        row(list, 0).findViewById(R.id.btn_zan).performClick();
        toast("点赞成功");
        assertEquals(Arrays.asList("霓虹", "老K", "(12)"), texts(row(list, 0)));

        row(list, 1).findViewById(R.id.add).performClick();
        waitFor(() -> serverList(false).equals(Arrays.asList("星河")));
        dialog(2, R.id.btn_collection);
        toast("收藏成功");
        assertEquals(Arrays.asList("樱花道"), serverList(true));

        longPress(list, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_add).performClick();
        waitFor(() -> serverList(false).equals(Arrays.asList("城市之光", "星河")));
        assertEquals(Arrays.asList("霓虹", "城市之光"), queue());
        dialog(0, R.id.btn_play);
        assertEquals("play 霓虹", played());
        dialog(1, R.id.btn_share);
        assertEquals("星河", OnekeyShare.lastShown.get("Wechat").getTitle());
    }

    /** Mend: adding a queued song that comes before the one playing left the stored index on the song after it. */
    @Test
    public void addingAQueuedSongAgainKeepsTheOnePlaying() {
        login("demo@example.com", "123456");
        openLibrary();
        dialog(0, R.id.btn_add);
        dialog(1, R.id.btn_add);
        tap(list, 2);
        assertEquals("play 樱花道", played());
        dialog(0, R.id.btn_add);
        assertEquals(Arrays.asList("星河", "樱花道", "霓虹"), queue());
        main.findViewById(R.id.next).performClick();
        assertEquals("next 霓虹", played());
    }

    /** A long press opens the dialog of the row under the finger and is used up: it does not also play the row. */
    @Test
    public void aLongPressOnlyOpensTheDialogOfThatRow() {
        openLibrary();
        int[][] tabs = { { 1, R.id.main_fragmentHomePage, R.id.topGridView }, { 1, R.id.main_fragmentHomePage, R.id.nusicList },
                { 2, R.id.main_fragmentMusicLib, R.id.musicList }, { 3, R.id.main_fragmentOriginal, R.id.musicList },
                { 5, R.id.main_fragmentRankingList, R.id.listView01 } };
        for (int[] t : tabs) {
            main.findViewById(t[0]).performClick();
            list = main.getSupportFragmentManager().findFragmentById(t[1]).getView().findViewById(t[2]);
            waitFor(() -> names(list).size() > 2);
            idle();
            longPress(list, 2);
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals(names(list).get(2), texts(d.getWindow().getDecorView()).get(0));
            d.dismiss();
            assertNull(shadowOf(app).getNextStartedService());
        }
    }

    /** Without a login: "+" asks to log in, the dialog's add, collect and download say 用户未登录; a like still counts. */
    @Test
    public void withoutLoginTheActionsThatNeedAnAccountRefuse() {
        openLibrary();
        row(list, 1).findViewById(R.id.add).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        dialog(1, R.id.btn_add);
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        assertNull(BaseApplication.mApplication.getList());
        dialog(1, R.id.btn_collection);
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        dialog(1, R.id.btn_download);
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        row(list, 1).findViewById(R.id.btn_zan).performClick();
        toast("点赞成功");
        assertEquals(Arrays.asList("星河", "许光", "(16)"), texts(row(list, 1)));
    }

    /** Download stays behind VIP: a member gets the quality chooser, others the pay page. */
    @Test
    public void downloadNeedsAPaidMembership() {
        login("demo@example.com", "123456");
        openLibrary();
        dialog(0, R.id.btn_download);
        assertEquals("您不是会员！", ShadowToast.getTextOfLatestToast());
        assertEquals(PayOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        server.setVip("501", true);
        login("demo@example.com", "123456");
        dialog(2, R.id.btn_download);
        assertEquals("当前歌曲不能下载！", ShadowToast.getTextOfLatestToast());
        dialog(0, R.id.btn_download);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("选择下载音质"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Ranking rows (their own adapter): the like counts on the list it was made on, "+" reaches the server. */
    @Test
    public void rankingRowsCarryTheSameActions() {
        login("test@example.com", "abc123");
        View frag = openTab(5, R.id.main_fragmentRankingList);
        frag.findViewById(R.id.rb_ranking1).performClick();
        list = frag.findViewById(R.id.listView02);
        waitFor(() -> names(list).size() == 10);
        idle();
        tap(list, 1);
        assertEquals("play 夜航船", played());
        row(list, 1).findViewById(R.id.btn_zan).performClick();
        toast("点赞成功");
        assertEquals(Arrays.asList("2", "夜航船", "苏晴", "(53)"), texts(row(list, 1)));
        row(list, 2).findViewById(R.id.add).performClick();
        waitFor(() -> serverList(false).equals(Arrays.asList("回声")));
    }
}
