/*
 * Drives MainActivity against the stub server through three helpers: main() runs useServer() and
 * then launch(), started() pops the next started activity, and back() sends Back and idles the
 * main looper. The first test clicks each tab by view id and checks that exactly one fragment is
 * visible. It then checks the search and menu buttons, where the menu opens a different screen
 * once a hash is saved, and the exit dialog that Back shows. The other tests check that Cancel
 * leaves the activity running, and that Back with the listening-queue popup open only closes the
 * popup.
 */
package com.solnoro.musicplayer.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.solnoro.musicplayer.app.AppTestCase;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.entity.Music;

/** The tab bar, the top bar and Back on the main screen. */
public class MainActivityTest extends AppTestCase {

    /**
     * TABS and FRAGMENTS are parallel arrays: clicking the tab labelled TABS[i] must make
     * FRAGMENTS[i] the only visible fragment, and the tabs carry view ids 1 to 7 in this order.
     */
    private static final String[] TABS = {"首页", "曲库", "原创", "MV", "排行", "音乐人", "商城"};
    private static final int[] FRAGMENTS = {R.id.main_fragmentHomePage, R.id.main_fragmentMusicLib,
            R.id.main_fragmentOriginal, R.id.main_fragmentMv, R.id.main_fragmentRankingList,
            R.id.main_fragmentMusician, R.id.main_fragmentShop};

    /**
     * useServer() runs before launch(...), so whatever it sets up is in place when the activity is
     * created.
     */
    private MainActivity main() {
        useServer();
        return launch(MainActivity.class, null);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only activities
     * started since the previous call, and it gives null when there are none.
     */
    private static String started(MainActivity main) {
        Intent in = shadowOf(main).getNextStartedActivity();
        return in == null ? null : in.getComponent().getClassName();
    }

    /**
     * Only ACTION_DOWN is sent; the looper is idled so that a dialog or dismissal posted by the
     * key handling has happened before the test asserts.
     */
    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsShowOneFragmentEachAndTheTopBarOpensItsScreens() {
        MainActivity main = main();
        for (int i = 0; i < TABS.length; i++) {
            // Tab i has view id i + 1, for example "MV" at index 3 has id 4.
            RadioButton tab = (RadioButton) main.findViewById(i + 1);
            assertEquals(TABS[i], tab.getText().toString());
            tab.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < FRAGMENTS.length; j++) {
                Fragment f = main.getSupportFragmentManager().findFragmentById(FRAGMENTS[j]);
                // For each tab every fragment is checked, so a tab that leaves an earlier fragment
                // visible fails with the tab label and fragment index in the message.
                assertEquals(TABS[i] + " shows fragment " + j, i == j, f.isVisible());
            }
        }

        main.findViewById(R.id.search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("musicname", search.getStringExtra("type"));

        // With no saved hash the menu opens LoginActivity; once a hash is saved, the same button
        // opens PersonCenterActivity.
        main.findViewById(R.id.menu).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
        PreferenceHelper.saveHash(app, "0123456789abcdef");
        main.findViewById(R.id.menu).performClick();
        assertEquals(PersonCenterActivity.class.getName(), started(main));

        // 确定 runs FinshApplicition, which ends in System.exit(0): it is not clicked here.
        back(main);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("系统提示", shadowOf(dialog).getTitle().toString());
        assertEquals("确定退出软件？", shadowOf(dialog).getMessage().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void cancelKeepsTheAppRunning() {
        MainActivity main = main();
        back(main);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backWithTheListeningQueueOpenOnlyClosesIt() {
        // A one-song queue is saved before launch, so the like button has a queue to show in a
        // popup.
        BaseApplication.mApplication.SaveList(java.util.List.of(new Music()));
        MainActivity main = main();
        main.findViewById(R.id.like).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        back(main);
        assertFalse(popup.isShowing());
        // A null latest alert dialog shows that Back did not also raise the exit dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(main.isFinishing());
    }
}
