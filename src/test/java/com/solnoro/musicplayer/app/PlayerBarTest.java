/*
 * Tests the player bar and its queue popup in MainActivity and PersonCenterActivity, the latter
 * two sharing one scenario through queuePopup(). tap() clicks a view of screen and then runs the
 * start intents it caused, so bar() and plays() see the service's result. row() lays out the
 * popup's ListView so its rows exist as child views to click. The queue kept by BaseApplication is
 * checked directly, next to what the screens show.
 */
package com.solnoro.musicplayer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.solnoro.musicplayer.app.Service.PlayerService;
import com.solnoro.musicplayer.app.adapter.PlayMusicAdapter;
import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.ui.MainActivity;
import com.solnoro.musicplayer.app.ui.PersonCenterActivity;

/** The player bar and its queue popup, in MainActivity and in PersonCenterActivity. */
public class PlayerBarTest extends PlaybackTestCase {

    /**
     * The activity tap() and bar() read; each test sets it before either is used.
     */
    private Activity screen;

    private void tap(int id) {
        screen.findViewById(id).performClick();
        runService();
    }

    /**
     * Joins song name and singer with "/", so with both fields empty it returns just "/".
     */
    private String bar() {
        return ((TextView) screen.findViewById(R.id.musicName)).getText() + "/"
                + ((TextView) screen.findViewById(R.id.musicians)).getText();
    }

    private View popup() {
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** Row i of the queue popup, laid out as the popup shows it. */
    private View row(int i) {
        // A ListView only creates child rows after measure and layout, so without these getChildAt
        // returns null. At 480 by 800 from the top, child i is row i.
        ListView lv = popup().findViewById(R.id.listView);
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
        return lv.getChildAt(i);
    }

    /**
     * Reads the adapter's items instead of views, so it needs no layout and lists every entry.
     */
    private List<String> queueNames() {
        ListView lv = popup().findViewById(R.id.listView);
        List<String> names = new java.util.ArrayList<String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            names.add(((Music) lv.getAdapter().getItem(i)).getMusicName());
        }
        return names;
    }

    @Test
    public void theBarShowsTheSongAndDrivesTheService() {
        useServer();
        List<Music> list = queue(0);
        // Unmarks song 0 after queue() so the screen opens with a saved queue but nothing flagged
        // as playing, and the first play tap starts it.
        list.get(0).setPlay(false);
        BaseApplication.mApplication.SaveList(list);
        screen = launch(MainActivity.class, null);
        assertEquals("星河/许光", bar());

        tap(R.id.play);
        assertTrue(plays(list.get(0)));
        // The same button pauses when tapped again.
        tap(R.id.play);
        assertFalse(PlayerService.mediaPlayer.isPlaying());
        tap(R.id.next);
        assertTrue(plays(list.get(1)));
        assertEquals("晴天的风/林语", bar());
        // From index 1 the first before goes to song 0; the second one only toasts and leaves song
        // 0 playing.
        tap(R.id.before);
        tap(R.id.before);
        assertEquals("当前已是第一首", ShadowToast.getTextOfLatestToast());
        assertTrue(plays(list.get(0)));

        // Setting the index to the last song lets next reach the end without playing through the
        // queue.
        BaseApplication.mApplication.setIndex_app_position(list.size() - 1);
        tap(R.id.next);
        assertEquals("当前已是最后一首", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFreshInstallHasNoQueueToPlay() {
        useServer();
        // With no saved queue, each button on each screen only toasts, and no player is ever made.
        for (Class<? extends Activity> cls : List.of(MainActivity.class, PersonCenterActivity.class)) {
            screen = launch(cls, null);
            tap(R.id.play);
            assertEquals("当前播放列表为空", ShadowToast.getTextOfLatestToast());
            tap(R.id.layoutLyric);
            assertEquals("当前试听列表为空", ShadowToast.getTextOfLatestToast());
            tap(R.id.like);
            assertEquals("当前试听列表为空", ShadowToast.getTextOfLatestToast());
            assertNull(PlayerService.mediaPlayer);
        }
    }

    /** Mend: the song dialog's play threw while the queue popup had never been opened. */
    @Test
    public void theSongDialogPlaysBeforeTheQueuePopupWasOpened() {
        useServer();
        List<Music> list = songs();
        // songs() saves no queue, so the dialog's play has to work with only the list handed to
        // SetDialog.
        MainActivity main = launch(MainActivity.class, null);
        screen = main;
        main.SetDialog(main, 1, new PlayMusicAdapter(main, list), list);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_play).performClick();
        runService();
        assertTrue(plays(list.get(1)));
        assertEquals("晴天的风/林语", bar());
    }

    private void queuePopup(Class<? extends Activity> cls) {
        useServer();
        List<Music> list = queue(0);
        screen = launch(cls, null);
        // The like button opens the queue popup; "(6)" is the count of the six saved songs.
        tap(R.id.like);
        assertEquals("(6)", ((TextView) popup().findViewById(R.id.txt_num)).getText());

        ((ListView) popup().findViewById(R.id.listView)).performItemClick(row(2), 2, 2);
        runService();
        assertTrue(plays(list.get(2)));
        assertEquals("Midnight Drive/Mia Stone", bar());

        // Deleting the playing row is refused with a toast. Deleting row 4 removes it from the
        // popup's adapter and from the app's saved queue, leaving five.
        row(2).findViewById(R.id.img_delete).performClick();
        assertEquals("当前音乐正在播放", ShadowToast.getTextOfLatestToast());
        row(4).findViewById(R.id.img_delete).performClick();
        assertEquals(List.of("星河", "晴天的风", "Midnight Drive", "夜航船", "旧时光"), queueNames());
        assertEquals(5, BaseApplication.mApplication.getList().size());

        // Each press moves to the next play mode; three presses go through random, repeat one and
        // back to in order.
        for (String mode : new String[] {"随机播放", "单曲循环", "顺序播放"}) {
            popup().findViewById(R.id.img_mode).performClick();
            assertEquals("当前播放模式为" + mode, ShadowToast.getTextOfLatestToast());
        }

        // Clear-all stops the service, which drops the player and the saved queue, and empties the
        // bar.
        popup().findViewById(R.id.delete_all).performClick();
        runService();
        assertNull(PlayerService.mediaPlayer);
        assertNull(BaseApplication.mApplication.getList());
        assertEquals("/", bar());
    }

    @Test
    public void theQueuePopupInMainActivity() {
        queuePopup(MainActivity.class);
    }

    @Test
    public void theQueuePopupInPersonCenter() {
        queuePopup(PersonCenterActivity.class);
    }
}
