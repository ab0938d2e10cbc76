/*
 * Drives the account screens with Robolectric against the test server that useServer selects,
 * typing into fields and clicking buttons as a user would. Each test reaches its screen the way
 * the app does: it takes the intent the launching activity started and launches that intent.
 * Server answers arrive asynchronously, so the tests poll with waitFor or waitForToast. Success is
 * judged by what PreferenceHelper holds afterwards and by the activity finishing. Refusals are
 * judged by the toast text and by the screen staying open.
 */
package com.solnoro.musicplayer.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;

/** Register, log in and the forgotten password, from the screens that open them. */
public class RegisterLoginTest extends AccountTestCase {

    /**
     * Follows the real route: MainActivity's menu button starts LoginActivity, and next returns
     * that intent, so the launched login gets the same extras. useServer comes first so the
     * screens' requests reach the test server.
     */
    private LoginActivity openLogin() {
        useServer();
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.menu);
        return launch(LoginActivity.class, next(main, LoginActivity.class));
    }

    @Test
    public void logInSavesTheAccountAndOpensThePersonCentre() {
        LoginActivity login = openLogin();
        type(login, R.id.login_username, "demo@example.com");
        type(login, R.id.login_passeord, "123456");
        click(login, R.id.login_btn);
        // The login screen finishes only after the server's answer is handled, so the stored
        // values below are read only once that has happened; next then checks that the person
        // centre was the screen started.
        waitFor(login::isFinishing);
        next(login, PersonCenterActivity.class);
        // 501 and the flags are the server's seeded demo account. The hash must be non-empty
        // because account requests send it, as the upload fields in the head-photo test show.
        assertEquals("501", PreferenceHelper.getUserId(app));
        assertFalse(PreferenceHelper.getHash(app).isEmpty());
        assertEquals("demo@example.com", PreferenceHelper.getUserName(app));
        assertEquals("123456", PreferenceHelper.getUserPwd(app));
        assertFalse(PreferenceHelper.GetIsVip(app));
        // Every captured log line is scanned so the typed password never appears in the log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("123456"));
        }
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndAnEmptyOneIsRefused() {
        LoginActivity login = openLogin();
        type(login, R.id.login_username, "demo@example.com");
        click(login, R.id.login_btn);
        // The empty-password check runs before any request, so its toast is already showing right
        // after the click, with no wait.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_passeord, "wrong");
        click(login, R.id.login_btn);
        waitForToast("用户名或密码错误");
        // A refused login keeps the screen open and saves no hash.
        assertFalse(login.isFinishing());
        assertEquals("", PreferenceHelper.getHash(app));
    }

    @Test
    public void registerThenLogsInWithTheStoredNameAndPassword() {
        useServer();
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.login_register);
        // Register is opened for a result, and its request intent is kept so the result can be
        // handed back to login.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity register = launch(RegisterActivity.class, asked.intent);
        type(register, R.id.register_passeord, "pw1");
        click(register, R.id.register_btn);
        // The email is checked before sending. The password typed first stays in its field for the
        // second click.
        assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_username, "new@example.com");
        click(register, R.id.register_btn);
        waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // The two activities were launched separately, so the register result is delivered to
        // login by hand. Login then signs in and finishes.
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        waitFor(login::isFinishing);
        next(login, PersonCenterActivity.class);
        assertEquals("new@example.com", PreferenceHelper.getUserName(app));
        assertFalse(PreferenceHelper.getHash(app).isEmpty());
        // Confirms on the server that the new account accepts the registered password; type 1 is
        // the success answer.
        assertEquals(1, serverLogin("new@example.com", "pw1").getType());
    }

    @Test
    public void registeringATakenEmailShowsTheServersMessage() {
        useServer();
        RegisterActivity register = launch(RegisterActivity.class, null);
        type(register, R.id.register_username, "demo@example.com");
        type(register, R.id.register_passeord, "x");
        click(register, R.id.register_btn);
        // The address is the seeded demo account's, so the server refuses it and the register
        // screen stays open.
        waitForToast("该邮箱已被注册");
        assertFalse(register.isFinishing());
    }

    @Test
    public void forgottenPasswordSendsTheEmail() {
        useServer();
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.login_found);
        FoundpwdActivity found = launch(FoundpwdActivity.class, next(login, FoundpwdActivity.class));
        click(found, R.id.btn_found_email);
        // The first click has an empty box and is refused locally. An unregistered address keeps
        // the screen open. Only a registered address finishes it.
        assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
        type(found, R.id.txt_found_email, "nobody@example.com");
        click(found, R.id.btn_found_email);
        waitForToast("该邮箱尚未注册");
        assertFalse(found.isFinishing());
        type(found, R.id.txt_found_email, "demo@example.com");
        click(found, R.id.btn_found_email);
        waitForToast("密码已发送到您的邮箱");
        assertTrue(found.isFinishing());
    }
}
