/*
 * Tests the change-password screen. Before each test, open() signs in, opens the person centre,
 * clicks its button and launches ChangePswActivity from the intent that click started. fill()
 * types the old, new and repeated passwords and submits. Results are checked in three places:
 * toasts, the stored password and a fresh sign-in against the server.
 */
package com.solnoro.musicplayer.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.HideReturnsTransformationMethod;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;

/** Changing the password, opened from the person centre's btn_psw. */
public class ChangePswActivityTest extends AccountTestCase {

    /**
     * The screen open() launches; each test types into it and submits.
     */
    private ChangePswActivity change;

    @Before
    public void open() {
        login("demo@example.com", "123456");
        PersonCenterActivity person = launch(PersonCenterActivity.class, null);
        click(person, R.id.btn_psw);
        change = launch(ChangePswActivity.class, next(person, ChangePswActivity.class));
    }

    /**
     * Submits every time it is called, so each call is one attempt.
     */
    private void fill(String old, String fresh, String repeat) {
        type(change, R.id.old_psw, old);
        type(change, R.id.new_psw, fresh);
        type(change, R.id.repeat_new_psw, repeat);
        click(change, R.id.change_btn);
    }

    @Test
    public void changesThePasswordAndKeepsItForTheNextLogin() {
        ((CheckBox) change.findViewById(R.id.cb)).setChecked(true);
        // With the box checked, the new password field shows its text in plain form.
        assertTrue(((TextView) change.findViewById(R.id.new_psw)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        fill("123456", "654321", "654321");
        waitForToast("密码修改成功");
        assertTrue(change.isFinishing());
        // On success the stored password is updated, the server accepts only the new one (type 1)
        // and turns the old one away (type 0).
        assertEquals("654321", PreferenceHelper.getUserPwd(app));
        assertEquals(1, serverLogin("demo@example.com", "654321").getType());
        assertEquals(0, serverLogin("demo@example.com", "123456").getType());
    }

    @Test
    public void emptyOrMismatchedNewPasswordsAreNotSent() {
        // Empty and mismatched new passwords are caught on the screen: it stays open and the old
        // password still signs in, so nothing was sent.
        fill("123456", "", "");
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        fill("123456", "654321", "654322");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        assertEquals(1, serverLogin("demo@example.com", "123456").getType());
    }

    @Test
    public void aWrongOldPasswordShowsTheServersMessage() {
        // A wrong old password shows the server's own message, and the stored password is left
        // alone.
        fill("000000", "654321", "654321");
        waitForToast("原密码错误");
        assertFalse(change.isFinishing());
        assertEquals("123456", PreferenceHelper.getUserPwd(app));
    }
}
