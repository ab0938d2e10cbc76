/*
 * Tests the head-photo flow from the person centre. The person centre opens SetPhotoActivity for a
 * result, the test answers that screen's camera or gallery intent with a known picture, and the
 * returned file path goes back to the person centre, which uploads it. open() registers
 * MediaProvider, reads the picture bytes, logs in and launches both screens. It keeps the result
 * request in asked so each test can deliver the photo screen's answer. Uploads are checked on the
 * server by downloading user 501's head-image URL and comparing the bytes with the picture.
 */
package com.solnoro.musicplayer.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.Result;

/**
 * The head photo: SetPhotoActivity, opened for a result by the person centre's btn_updata_img,
 * returns a picture file that the person centre uploads. The camera and the gallery are the
 * host's: the test answers their intents with a picture.
 */
public class SetPhotoTest extends AccountTestCase {

    private PersonCenterActivity person;
    /**
     * The person centre's request for a photo; its intent is what person's receiveResult is given
     * back.
     */
    private IntentForResult asked;
    private SetPhotoActivity photo;
    /**
     * The reference bytes: every saved file and every downloaded head image is compared against
     * these.
     */
    private byte[] picture;

    /**
     * The device's media provider: the framework has it scan a file:// camera output (apps
     * targeting SDK < 30) and passes the camera the content URI it answers for that file.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static because the framework calls the provider and takePhoto reads the path afterwards;
         * each call overwrites it.
         */
        static String path;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Records the file the camera is to write and answers with a fixed content URI;
            // takePhoto checks that the camera intent's EXTRA_OUTPUT is this URI.
            path = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * query, insert, delete and update do nothing and return null or 0.
         */
        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void open() throws Exception {
        // Registered under MediaStore.AUTHORITY before any activity starts, so the camera-output
        // scan reaches this provider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // The path is relative, so it resolves against the directory the tests run in.
        picture = Files.readAllBytes(Paths.get("src/main/res/drawable/bg_face01.png"));
        login("demo@example.com", "123456");
        person = launch(PersonCenterActivity.class, null);
        click(person, R.id.btn_updata_img);
        // Kept so the photo screen's result can be delivered to the person centre under the same
        // request.
        asked = shadowOf(person).getNextStartedActivityForResult();
        photo = launch(SetPhotoActivity.class, asked.intent);
    }

    /** The camera writes the picture where it was asked to and answers OK; the file's path comes back. */
    private Intent takePhoto() throws Exception {
        click(photo, R.id.btn_take_photo);
        IntentForResult camera = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera must be given the provider's content URI rather than a raw file URI.
        assertEquals("content://media/external/images/media/1", camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        // Acts as the camera: the picture is written to the recorded path before the OK result, so
        // the file exists when the photo screen handles that result.
        Files.write(Paths.get(MediaProvider.path), picture);
        shadowOf(photo).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(photo.isFinishing());
        Intent back = shadowOf(photo).getResultIntent();
        // The returned photo_path must hold exactly the bytes written.
        assertArrayEquals(picture, Files.readAllBytes(Paths.get(back.getStringExtra("photo_path"))));
        return back;
    }

    @Test
    public void aPhotoFromTheCameraBecomesTheHeadImage() throws Exception {
        shadowOf(person).receiveResult(asked.intent, Activity.RESULT_OK, takePhoto());
        // The upload is asynchronous: first the success toast, then the head ImageView getting a
        // drawable.
        waitForToast("修改成功");
        ImageView head = (ImageView) person.findViewById(R.id.img02);
        waitFor(() -> head.getDrawable() != null);
        // Downloads what the server now stores as 501's head image; equal bytes show the upload
        // arrived unchanged.
        String url = serverUser("501").getHeadImageURL();
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }

    @Test
    public void pictureBytesUploadedBySendImg01BecomeTheHeadImage() throws Exception {
        // Calls the upload client directly with the same userid and hash fields, apart from the
        // screens; type 1 is the server's success answer.
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("userid", "501");
        fields.put("hash", PreferenceHelper.getHash(app));
        Result<?> answer = (Result<?>) BaseApplication.mApplication.task.SendImg01(
                "http://" + address + "/ChangeUserHeadHandler.ashx", fields, picture, "HeadImage");
        assertEquals(1, answer.getType());
        try (InputStream in = new URL(serverUser("501").getHeadImageURL()).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }

    @Test
    public void aPictureFromTheGalleryIsCopiedToAFile() throws Exception {
        click(photo, R.id.btn_pick_photo);
        IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Serves the picture under the URI the gallery answers with, so the photo screen can read
        // it through the content resolver and copy it into a file.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        String path = shadowOf(photo).getResultIntent().getStringExtra("photo_path");
        assertArrayEquals(picture, Files.readAllBytes(Paths.get(path)));
    }

    @Test
    public void cancellingReturnsNoPicture() {
        click(photo, R.id.btn_take_photo);
        // A cancelled camera keeps the photo screen open. Only btn_cancel finishes it, and it
        // leaves no result intent.
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(photo.isFinishing());
        click(photo, R.id.btn_cancel);
        assertTrue(photo.isFinishing());
        assertNull(shadowOf(photo).getResultIntent());
    }

    @Test
    public void anUploadTheServerRefusesSaysSo() throws Exception {
        Intent back = takePhoto();
        // The server does not accept this hash, so it refuses the upload and the stored head URL
        // stays empty.
        PreferenceHelper.saveHash(app, "stale");
        shadowOf(person).receiveResult(asked.intent, Activity.RESULT_OK, back);
        waitForToast("修改失败");
        assertEquals("", serverUser("501").getHeadImageURL());
    }

    /** Mend: an upload that never reached the server left the loading spinner up and said nothing. */
    @Test
    public void anUploadThatCannotReachTheServerSaysSo() throws Exception {
        Intent back = takePhoto();
        // Nothing listens on local port 1, so the upload cannot connect. The failure must still
        // show the toast and hide the loading view.
        PreferenceHelper.saveServer(app, "127.0.0.1:1");
        shadowOf(person).receiveResult(asked.intent, Activity.RESULT_OK, back);
        waitForToast("修改失败");
        assertEquals(View.GONE, person.findViewById(R.id.loading).getVisibility());
    }
}
