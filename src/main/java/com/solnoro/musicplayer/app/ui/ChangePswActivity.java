/*
 * Changes the logged-in user's password. Three fields collect the old password and the new one
 * twice, and a checkbox toggles whether all three show their text. The button validates the input
 * before an Asyn task sends the change with the user's ID and hash from preferences. On a type 1
 * answer the new password is saved locally and the screen closes.
 */
package com.solnoro.musicplayer.app.ui;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.solnoro.musicplayer.app.AppException;
import com.solnoro.musicplayer.app.AsyncTask;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.Baseactivity;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.Result;
import com.solnoro.musicplayer.app.entity.BaseBean;
import com.solnoro.musicplayer.app.util.StringUtils;

/**
 * 修改密码
 */
public class ChangePswActivity extends Baseactivity implements View.OnClickListener {

    private EditText old_psw, new_psw, repeat_new_psw;
    private TextView change_btn;
    private CheckBox cb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_psd_layout);
        setTitle("修改密码");
        setRightHide();
        old_psw = (EditText) findViewById(R.id.old_psw);
        new_psw = (EditText) findViewById(R.id.new_psw);
        repeat_new_psw = (EditText) findViewById(R.id.repeat_new_psw);
        change_btn = (TextView) findViewById(R.id.change_btn);
        cb = (CheckBox) findViewById(R.id.cb);
        change_btn.setOnClickListener(this);
        // 显示或隐藏密码
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to HideReturnsTransformationMethod, which shows the typed
                // characters; unchecked masks them again. One method object is applied to all
                // three fields, so they always agree.
                TransformationMethod method = isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance();
                old_psw.setTransformationMethod(method);
                new_psw.setTransformationMethod(method);
                repeat_new_psw.setTransformationMethod(method);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.change_btn:
            String oldPsw = old_psw.getText().toString();
            String newPsw = new_psw.getText().toString();
            // Checks run in this order and stop at the first failure; an empty repeat field with a
            // non-empty new password is reported as a mismatch.
            if (StringUtils.isEmptyOrNull(oldPsw)) {
                showText("原密码不能为空");
            } else if (StringUtils.isEmptyOrNull(newPsw)) {
                showText("新密码不能为空");
            } else if (!newPsw.equals(repeat_new_psw.getText().toString())) {
                showText("两次输入的新密码不一致");
            } else {
                // Request code 0, then user ID, hash, old and new password; ChangePsw receives
                // these as one params array in that order.
                new Asyn().execute(0, PreferenceHelper.getUserId(this), PreferenceHelper.getHash(this), oldPsw, newPsw);
            }
            break;
        }
    }

    class Asyn extends AsyncTask<String, Object> {

        @Override
        protected Object doInBackground(int what, String... params) throws AppException {
            return BaseApplication.mApplication.task.ChangePsw(PreferenceHelper.getServer(ChangePswActivity.this), params);
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);
            Result<BaseBean> re = (Result<BaseBean>) result;
            showText(re.getMsg());
            // Any other type only shows the server's message and keeps the fields filled, so the
            // user can retry.
            if (re.getType() == 1) {
                // 自动登录使用保存的密码
                PreferenceHelper.saveUserPwd(ChangePswActivity.this, new_psw.getText().toString());
                finish();
            }
        }
    }
}
