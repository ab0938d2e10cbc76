/*
 * Helpers shared by the account screen tests. login() signs in straight against the test server
 * and then writes to PreferenceHelper the same values LoginActivity stores, so screens open as a
 * signed-in user without going through the login UI. serverLogin() and serverUser() call the app's
 * task object directly, so a test can check the server's state apart from the UI. The static
 * helpers type into, read and click views by id, wait for a toast, and check which activity was
 * started next.
 */
package com.solnoro.musicplayer.app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import com.solnoro.musicplayer.app.AppTestCase;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.Result;
import com.solnoro.musicplayer.app.entity.UserData;

/** The account tests' small helpers: a signed-in user, typing, and what the user sees. */
abstract class AccountTestCase extends AppTestCase {

    /** Signs in on the server and keeps what LoginActivity keeps. */
    protected UserData login(String email, String password) {
        useServer();
        // Uses the first user in the result, so it expects the sign-in to succeed.
        UserData u = serverLogin(email, password).list.get(0);
        PreferenceHelper.saveUserId(app, u.getID());
        PreferenceHelper.saveHash(app, u.getHash());
        PreferenceHelper.saveUserName(app, email);
        PreferenceHelper.saveUserPwd(app, password);
        return u;
    }

    @SuppressWarnings("unchecked")
    protected Result<UserData> serverLogin(String email, String password) {
        // The task returns an untyped result, so it is cast to Result<UserData> here.
        return (Result<UserData>) BaseApplication.mApplication.task.Login(address, email, password);
    }

    @SuppressWarnings("unchecked")
    protected UserData serverUser(String id) {
        return ((Result<UserData>) BaseApplication.mApplication.task.GetUserInfo(address, id)).list.get(0);
    }

    /**
     * Works for any TextView, EditText included.
     */
    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(String text) {
        // Only the latest toast is compared, so a later toast hides an earlier match.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent next(Activity a, Class<?> expected) {
        // Returns null when nothing was started, so the next line then fails.
        Intent in = shadowOf(a).getNextStartedActivity();
        org.junit.Assert.assertEquals(expected.getName(), in.getComponent().getClassName());
        return in;
    }
}
