/*
 * Tests SettingActivity's radio choices and contact fields for the logged-in account, saved
 * through the server. Each visit is a fresh launch, and open() waits until one of rb01 to rb03 is
 * checked, taking that as the sign the settings have loaded.
 */
package com.solnoro.musicplayer.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import org.junit.Test;

import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;

/** Settings, opened from the person centre with no extras. */
public class SettingActivityTest extends AccountTestCase {

    private static boolean checked(SettingActivity s, int id) {
        return ((RadioButton) s.findViewById(id)).isChecked();
    }

    private SettingActivity open() {
        SettingActivity s = launch(SettingActivity.class, null);
        // The activity fills its buttons asynchronously, so a check before this wait could see
        // none selected.
        waitFor(() -> checked(s, R.id.rb01) || checked(s, R.id.rb02) || checked(s, R.id.rb03));
        return s;
    }

    @Test
    public void savedChoicesAndContactsShowOnTheNextVisit() {
        login("demo@example.com", "123456");
        SettingActivity first = open();
        assertTrue(checked(first, R.id.rb01) && checked(first, R.id.rb04));
        assertEquals("13800000000", text(first, R.id.edit01));
        assertEquals("北京市朝阳区", text(first, R.id.edit04));
        ((RadioButton) first.findViewById(R.id.rb02)).setChecked(true);
        ((RadioButton) first.findViewById(R.id.rb06)).setChecked(true);
        type(first, R.id.edit01, "13900000000");
        type(first, R.id.edit02, "李四");
        click(first, R.id.btn_save);
        waitForToast("保存成功");

        // A new launch must show what the save stored. edit03 was never typed into and keeps its
        // seeded value.
        SettingActivity again = open();
        assertTrue(checked(again, R.id.rb02) && checked(again, R.id.rb06));
        assertEquals("13900000000", text(again, R.id.edit01));
        assertEquals("李四", text(again, R.id.edit02));
        assertEquals("100000", text(again, R.id.edit03));
    }

    @Test
    public void savingAfterTheLoginExpiredShowsTheServersMessage() {
        login("demo@example.com", "123456");
        SettingActivity s = open();
        // A hash the server no longer accepts makes the save fail with the server's expired-login
        // message.
        PreferenceHelper.saveHash(app, "stale");
        click(s, R.id.btn_save);
        waitForToast("登录已失效，请重新登录");
    }
}
