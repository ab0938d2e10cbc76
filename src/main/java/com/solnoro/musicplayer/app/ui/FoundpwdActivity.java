/*
 * Asks the server to help recover a password for an email address. The button sends the non-empty
 * field through an Asyn task to FindPsw on the server stored in preferences. The task shows
 * whatever message comes back and closes the screen when the answer type is 1.
 */
package com.solnoro.musicplayer.app.ui;

import android.os.Bundle;
import android.view.View;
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
 * 找回密码
 */
public class FoundpwdActivity extends Baseactivity implements View.OnClickListener {

    private EditText txt_found_email;
    private TextView btn_found_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foundpwd);
        setTitle("找回密码");
        setRightHide();
        txt_found_email = (EditText) findViewById(R.id.txt_found_email);
        btn_found_email = (TextView) findViewById(R.id.btn_found_email);
        btn_found_email.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_found_email:
            String email = txt_found_email.getText().toString();
            // Only emptiness is checked here; the address format is left to the server.
            if (StringUtils.isEmptyOrNull(email)) {
                showText("邮箱不能为空");
            } else {
                // Code 0 is the request code; the email becomes params[0] for FindPsw.
                new Asyn().execute(0, email);
            }
            break;
        }
    }

    class Asyn extends AsyncTask<String, Object> {

        @Override
        protected Object doInBackground(int what, String... params) throws AppException {
            return BaseApplication.mApplication.task.FindPsw(PreferenceHelper.getServer(FoundpwdActivity.this), params);
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);
            Result<BaseBean> re = (Result<BaseBean>) result;
            showText(re.getMsg());
            // Other types keep the screen open with the field filled in, so the address can be
            // corrected and sent again.
            if (re.getType() == 1) {
                finish();
            }
        }
    }
}
