/*
 * Tests the player notification by driving PlayerService the way the app does. playing() saves a
 * queue through queue() and sends a "play" start intent with it. shown() turns the posted
 * notification's RemoteViews into a real view, so its buttons can be clicked. press() clicks one
 * and then drains started services with runService(), so the service has acted before each assert.
 * The queue, its index and the static PlayerService.mediaPlayer are shared state, checked after
 * each step.
 */
package com.solnoro.musicplayer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.solnoro.musicplayer.app.Service.PlayerService;
import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.ui.MainActivity;

/** The player notification and its buttons, which reach ServiceReceiver. */
public class NotificationTest extends PlaybackTestCase {

    /** The notification as the status bar shows it. */
    private View shown() {
        // apply() builds a new view on every call, so each read shows the notification as last
        // posted under NOTIFICATION_NUM, not a stale copy.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(PlayerService.NOTIFICATION_NUM).contentView.apply(app, null);
    }

    private String text() {
        return ((TextView) shown().findViewById(R.id.notification_txt)).getText().toString();
    }

    /**
     * runService() first idles the main looper, which delivers whatever the click sent, and only
     * then runs the start intents that result.
     */
    private void press(int id) {
        shown().findViewById(id).performClick();
        runService();
    }

    /**
     * queue() marks song index as played and saves it, and the start intent carries the same list
     * and position. runService()'s 200 ms outlasts the 100 ms prepare, so the song is playing on
     * return.
     */
    private List<Music> playing(int index) {
        List<Music> list = queue(index);
        app.startService(new Intent(app, PlayerService.class).setAction("play")
                .putExtra("playlist", (Serializable) list).putExtra("position", index));
        runService();
        return list;
    }

    @Test
    public void theButtonsActOnTheQueue() {
        List<Music> list = playing(0);
        // The text is singer, hyphen, song name: song 0 is 星河 by 许光, so it reads 许光-星河.
        assertEquals("许光-星河", text());

        press(R.id.notification_next);
        assertTrue(plays(list.get(1)));
        assertEquals("林语-晴天的风", text());
        // Clearing first makes get(0) the broadcast from this pause, which carries the current
        // position 1 left by the earlier next.
        shadowOf(app).clearBroadcastIntents();
        press(R.id.notification_play);
        assertEquals(1, shadowOf(app).getBroadcastIntents().get(0).getIntExtra("position", -1));
        assertFalse(PlayerService.mediaPlayer.isPlaying());
        press(R.id.notification_play);
        assertTrue(plays(list.get(1)));
        press(R.id.notification_before);
        assertTrue(plays(list.get(0)));
        // At index 0 a second before plays nothing and only toasts.
        press(R.id.notification_before);
        assertEquals("当前已是第一首", ShadowToast.getTextOfLatestToast());

        press(R.id.img);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The flag is needed because the start comes from outside an activity.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void afterTheQueueIsClearedTheButtonsDoNothing() {
        // Index 5 is the last of the six queued songs, so next can only toast.
        playing(5);
        press(R.id.notification_next);
        assertEquals("当前已是最后一首", ShadowToast.getTextOfLatestToast());

        // Clears the saved queue and index and sends "stop" with -1, as the queue popup's
        // clear-all does, so the notification's text becomes empty.
        BaseApplication.mApplication.SaveList(null);
        BaseApplication.mApplication.setIndex_app_position(-1);
        app.startService(new Intent(app, PlayerService.class).setAction("stop").putExtra("position", -1));
        runService();
        assertEquals("", text());
        press(R.id.img);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
