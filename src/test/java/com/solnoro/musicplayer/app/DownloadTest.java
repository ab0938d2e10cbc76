/*
 * Drives the VIP download flow under Robolectric. A test logs in or sets a user id, opens a hot
 * song's dialog on MainActivity and picks a quality, and the app's request lands in the shadowed
 * DownloadManager. finish() then writes the destination file and broadcasts
 * ACTION_DOWNLOAD_COMPLETE. After that, the tests check the ThisMusicDB rows, the person centre
 * list, playback and deletion. DeviceRequest and DeviceDownloads share the last enqueued id
 * through a static field, so request() and finish() are only meaningful after the app has enqueued
 * a download in the same test.
 */
package com.solnoro.musicplayer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.solnoro.musicplayer.app.DAO.ThisMusicDB;
import com.solnoro.musicplayer.app.Service.PlayerService;
import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.ui.MainActivity;
import com.solnoro.musicplayer.app.ui.PayOrderActivity;
import com.solnoro.musicplayer.app.ui.PersonCenterActivity;

/**
 * Downloads for VIP members, from the home tab's song dialog to page 0 of the person centre.
 * The host's part is the device's download provider: it gives this app (targetSdk 23, legacy
 * storage) the public folder it asks for under /sdcard, and it reports the finished file.
 */
@Config(shadows = {DownloadTest.DeviceRequest.class, DownloadTest.DeviceDownloads.class})
public class DownloadTest extends PlaybackTestCase {

    // The folder the app's downloads land in. removeFiles deletes the test files in it, then the
    // folder and /sdcard, each only if it is empty.
    private static final File DIR = new File("/sdcard/56SingPlayer");

    @Implements(DownloadManager.Request.class)
    public static class DeviceRequest extends ShadowDownloadManager.ShadowRequest {
        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // Resolves the public directory under /sdcard, so getDestination gives a real path
            // that the test can write and the app can later read.
            setDestinationFromBase(new File("/sdcard", dirType), subPath);
            return request;
        }

        /**
         * Robolectric fills this with the Request being shadowed, so the builder method can return
         * the same object the real one would.
         */
        @RealObject
        private DownloadManager.Request request;
    }

    /** A finished download's row: the file at the request's destination. */
    @Implements(DownloadManager.class)
    public static class DeviceDownloads extends ShadowDownloadManager {
        /**
         * Id of the most recent enqueue; it is static so that request() and finish() can read it
         * without holding the shadow instance.
         */
        static long last;

        @Implementation
        protected long enqueue(DownloadManager.Request request) {
            return last = super.enqueue(request);
        }

        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            MatrixCursor c = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID,
                    DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_LOCAL_FILENAME, DownloadManager.COLUMN_LOCAL_URI});
            // Each id the query asks for gets a successful row, whose local filename and URI both
            // come from that request's destination.
            for (long id : ((ShadowQuery) Shadow.extract(query)).getIds()) {
                Uri file = ((ShadowRequest) Shadow.extract(getRequest(id))).getDestination();
                c.addRow(new Object[] {id, DownloadManager.STATUS_SUCCESSFUL, file.getPath(), file.toString()});
            }
            return c;
        }
    }

    private DeviceDownloads downloads() {
        return Shadow.extract(app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** The app's last download request, as the host holds it. */
    private ShadowDownloadManager.ShadowRequest request() {
        // Looks up the request by the id recorded at the last enqueue.
        return Shadow.extract(downloads().getRequest(DeviceDownloads.last));
    }

    /** Row `i` of a list, as the list builds it. */
    private static View row(ListView lv, int i) {
        // Builds the row fresh, with no convertView, so clicks on its buttons run the adapter's
        // own listeners.
        return lv.getAdapter().getView(i, null, lv);
    }

    /** Opens the song dialog of row `i` of the home tab's hot songs and taps its download. */
    private Activity downloadFromHome(int i) {
        Activity main = launch(MainActivity.class, null);
        ListView hot = main.findViewById(R.id.nusicList);
        // The hot list loads from the stub server on another thread, so the test waits until it
        // has rows.
        waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
        row(hot, i).findViewById(R.id.btn_show_dialog).performClick();
        // The row button's dialog is the latest one. Its download button opens either the quality
        // dialog or, without VIP, the payment screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_download).performClick();
        return main;
    }

    /** In the quality dialog, picks a quality and taps download. */
    private void pick(int quality) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(quality).performClick();
        d.findViewById(R.id.downLoad).performClick();
    }

    /** The host finishes the download and tells the app. */
    private File finish() throws Exception {
        // The path resolved by DeviceRequest under /sdcard; three bytes are enough for the file to
        // exist.
        File mp3 = new File(request().getDestination().getPath());
        Files.write(mp3.toPath(), new byte[] {1, 2, 3});
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, DeviceDownloads.last));
        // Idling the main looper delivers the broadcast to the app's receiver before the test
        // checks the database.
        shadowOf(Looper.getMainLooper()).idle();
        return mp3;
    }

    @After
    public void removeFiles() {
        // Covers both titles the tests download under, the plain one and the hyphenated one, each
        // as .mp3 and .txt.
        for (String name : new String[] {"旧时光.txt", "旧时光.mp3", "旧时光-live.txt", "旧时光-live.mp3"}) {
            new File(DIR, name).delete();
        }
        DIR.delete();
        DIR.getParentFile().delete();
    }

    @Test
    public void aVipDownloadIsSavedListedPlayedAndDeleted() throws Exception {
        server.setVip("501", true);
        login();
        downloadFromHome(0);
        pick(R.id.Mp3UrlHigh);
        assertEquals("http://" + address + "/media/mp3/5_320.mp3", request().getUri().toString());
        assertEquals("旧时光.mp3", request().getTitle());
        File mp3 = finish();

        PersonCenterActivity center = launch(PersonCenterActivity.class, null);
        ListView page0 = center.findViewById(R.id.listView01);
        assertEquals(1, page0.getAdapter().getCount());
        assertEquals("旧时光", ((Music) page0.getAdapter().getItem(0)).getMusicName());

        playable(mp3.getPath());
        page0.performItemClick(row(page0, 0), 0, 0);
        runService();
        assertTrue(PlayerService.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(mp3.getPath()), shadowOf(PlayerService.mediaPlayer).getDataSource());

        // Deleting from the row clears the list entry, the ThisMusicDB row and the file itself.
        row(page0, 0).findViewById(R.id.delete_item).performClick();
        assertEquals(0, page0.getAdapter().getCount());
        assertTrue(new ThisMusicDB(app, "501").getList("501").isEmpty());
        assertFalse(mp3.exists());
    }

    @Test
    public void aDownloadThatFinishesAfterTheAppRestartedIsSaved() throws Exception {
        server.setVip("501", true);
        login();
        downloadFromHome(0);
        pick(R.id.Mp3Url);
        // With the static manager cleared, the completed download must still be saved with the
        // song's id and singer.
        DownloadHelper.manager = null; // a new process
        finish();
        List<Music> saved = new ThisMusicDB(app, "501").getList("501");
        assertEquals("5", saved.get(0).getID());
        assertEquals("周北辰", saved.get(0).getSinger());
    }

    @Test
    public void aSongWithAHyphenInItsNameIsSavedAndTheTableCanBeEmptiedAfter() throws Exception {
        PreferenceHelper.saveUserId(app, "501");
        Music song = songs().get(0);
        song.setMusicName("旧时光-live");
        // Calls the helper directly, without the dialogs, using a song name that contains a
        // hyphen.
        new DownloadHelper().doDownload(app, song.getMp3Url(), song);
        finish();
        ThisMusicDB db = new ThisMusicDB(app, "501");
        assertEquals("旧时光-live", db.getList("501").get(0).getMusicName());
        // After the drop and recreate, getList still reads the table and finds it empty.
        db.DropAndCreateTable();
        assertTrue(db.getList("501").isEmpty());
    }

    @Test
    public void anEmptyQualityIsNotDownloaded() {
        server.setVip("501", true);
        login();
        // Row 3 has no high-quality file, so picking that quality shows a toast and enqueues
        // nothing.
        downloadFromHome(3);
        pick(R.id.Mp3UrlHigh);
        assertEquals("此品质暂缺", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void withoutVipTheDownloadOpensThePayment() {
        login();
        Activity main = downloadFromHome(0);
        assertEquals("您不是会员！", ShadowToast.getTextOfLatestToast());
        // Without VIP, the toast and the start of PayOrderActivity come instead of any download
        // request.
        assertEquals(PayOrderActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, downloads().getRequestCount());
    }
}
