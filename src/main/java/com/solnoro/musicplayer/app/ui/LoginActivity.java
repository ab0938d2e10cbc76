/*
 * Signs a user in, stores the returned account data, then opens PersonCenterActivity and closes
 * itself. The login button checks that the name and password are non-empty and runs request
 * Login01 with the typed values. Coming back from RegisterActivity with a result Intent instead
 * runs Login02, using the name and password already stored in preferences. Both requests go
 * through the inner Asyn task, which shows a loading overlay before the request and hides it in
 * onPreResult. The name field is refilled from preferences when the screen is created and on every
 * resume.
 */
package com.solnoro.musicplayer.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.musicplayer.app.AppException;
import com.solnoro.musicplayer.app.AsyncTask;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.Baseactivity;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.Result;
import com.solnoro.musicplayer.app.entity.UserData;
import com.solnoro.musicplayer.app.util.StringUtils;

public class LoginActivity extends Baseactivity implements View.OnClickListener {

    /**
     * REGISTER is the request code for RegisterActivity; Login01 and Login02 are Asyn codes for
     * typed and stored credentials, switched on in doInBackground and onResult.
     */
    private final static int REGISTER = 0;
    private final static int Login01 = 1;
    private final static int Login02 = 2;
    private EditText login_username, login_passeord;
    private TextView login_register, login_found;
    private TextView login;
    private RelativeLayout loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        setTitle("登录用户");
        setRightHide();
        initView();
    }

    private void initView() {
        login_register = (TextView) findViewById(R.id.login_register);
        login_username = (EditText) findViewById(R.id.login_username);
        login_passeord = (EditText) findViewById(R.id.login_passeord);
        login_register.setOnClickListener(this);
        login_found = (TextView) findViewById(R.id.login_found);
        login = (TextView) findViewById(R.id.login_btn);
        login.setOnClickListener(this);
        login_found.setOnClickListener(this);
        loading = (RelativeLayout) findViewById(R.id.loading);
        if (!StringUtils.isEmptyOrNull(PreferenceHelper.getUserName(mContext))) {
            login_username.setText(PreferenceHelper.getUserName(mContext));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 注册
        case R.id.login_register:
            startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), REGISTER);
            break;
        // 登录
        case R.id.login_btn:
            // The name is checked first, so when both fields are empty only the name message is
            // shown.
            if (StringUtils.isEmptyOrNull(login_username.getText().toString())) {
                showText("用户名不能为空");
            } else if (StringUtils.isEmptyOrNull(login_passeord.getText().toString())) {
                showText("密码不能为空");
            } else{
                new Asyn().execute(Login01);
            }
            break;
        // 找回密码
        case R.id.login_found:
            startActivity(new Intent(this, FoundpwdActivity.class));
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null result Intent triggers Login02; the result code is not checked, and a
        // return with no data does nothing.
        if (data != null) {
            switch (requestCode) {
            case REGISTER:
                new Asyn().execute(Login02);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, so a user name saved in the meantime replaces the
        // field text.
        if (!StringUtils.isEmptyOrNull(PreferenceHelper.getUserName(mContext))) {
            login_username.setText(PreferenceHelper.getUserName(mContext));
        }
    }

    class Asyn extends AsyncTask<Object, Object> {

        @Override
        protected void onPreExecute(int what) {
            super.onPreExecute(what);
            // The overlay covers the form while the request runs; onPreResult hides it again.
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(int what, Object... params) throws AppException {
            Object obj = null;
            switch (what) {
            case Login01:
                // Login01 takes the name and password from the fields as they are when
                // doInBackground runs.
                obj = BaseApplication.mApplication.task.Login(PreferenceHelper.getServer(LoginActivity.this),
                        login_username.getText().toString(), login_passeord.getText().toString());
                break;
            case Login02:
                // Login02 sends the name and password stored in preferences, so it depends on them
                // being saved there.
                obj = BaseApplication.mApplication.task.Login(PreferenceHelper.getServer(LoginActivity.this),
                        PreferenceHelper.getUserName(mContext), PreferenceHelper.getUserPwd(mContext));
                break;
            }
            return obj;
        }

        @Override
        protected void onPreResult(boolean r, int what) {
            super.onPreResult(r, what);
            loading.setVisibility(View.GONE);
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);
            switch (what) {
            case Login01:
                Result<UserData> re = (Result<UserData>) result;
                // Type 1 means success and list[0] holds the account; otherwise the server's
                // message is shown and the form stays open.
                if (re.getType() == 1) {
                    showText("登录成功");
                    UserData bean = re.list.get(0);
                    PreferenceHelper.saveUserId(LoginActivity.this, bean.getID());
                    PreferenceHelper.saveHash(LoginActivity.this, bean.getHash());
                    PreferenceHelper.saveHeadImageURL(LoginActivity.this, bean.getHeadImageURL());
                    // The typed name and password are saved so that Login02 and the name prefill
                    // can reuse them later.
                    PreferenceHelper.saveUserName(LoginActivity.this, login_username.getText().toString());
                    PreferenceHelper.saveUserPwd(LoginActivity.this, login_passeord.getText().toString());
                    PreferenceHelper.SaveIsVip(LoginActivity.this, bean.isIsVip());
                    Intent in01 = new Intent(LoginActivity.this, PersonCenterActivity.class);
                    startActivity(in01);
                    // finish removes the login screen, so pressing back from the person center
                    // does not return here.
                    finish();
                } else {
                    showText(re.getMsg());
                }
                break;
            case Login02:
                Result<UserData> re_login02 = (Result<UserData>) result;
                // Same steps as Login01, except the name and password are not saved again, since
                // they were read from preferences.
                if (re_login02.getType() == 1) {
                    showText("登录成功");
                    UserData bean = re_login02.list.get(0);
                    PreferenceHelper.saveUserId(LoginActivity.this, bean.getID());
                    PreferenceHelper.saveHash(LoginActivity.this, bean.getHash());
                    PreferenceHelper.saveHeadImageURL(LoginActivity.this, bean.getHeadImageURL());
                    PreferenceHelper.SaveIsVip(LoginActivity.this, bean.isIsVip());
                    Intent in01 = new Intent(LoginActivity.this, PersonCenterActivity.class);
                    startActivity(in01);
                    finish();
                } else {
                    showText(re_login02.getMsg());
                }
                break;
            }

        }

    }

}
