/*
 * Registers a new account from the username (shown to the user as an email) and password the user
 * types. A click on the register button checks both fields, then starts an Asyn task that sends
 * them to the server address stored in preferences. Asyn shows a loading overlay when it starts
 * and hides it again before the result is handled. A result of type 1 saves the credentials and
 * returns RESULT_OK to the calling activity; any other type only shows the server's message.
 */
package com.solnoro.musicplayer.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

/**
 * 注册
 */
public class RegisterActivity extends Baseactivity implements View.OnClickListener{
	private EditText register_username, register_passeord
			,register_displayname;
	private TextView register_btn;
	private RelativeLayout loading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		setTitle("用户注册");
		setRightHide();
		initView();
	}
	/**
	 * This must run after setContentView, since findViewById looks up views in the inflated
	 * register layout; if it ran earlier, every field would be null.
	 */
	private void initView() {
		register_username = (EditText) findViewById(R.id.register_username);
		register_passeord = (EditText) findViewById(R.id.register_passeord);
		register_displayname = (EditText) findViewById(R.id.register_displayname);
		register_btn = (TextView) findViewById(R.id.register_btn);
		register_btn.setOnClickListener(this);
		loading=(RelativeLayout) findViewById(R.id.loading);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn:
			// The username is checked before the password, so when both are empty only the email
			// message appears. Either empty field returns before any task is started.
			if (StringUtils.isEmptyOrNull(register_username.getText().toString())) {
				showText("邮箱不能为空");
				return;
			}
			if (StringUtils.isEmptyOrNull(register_passeord.getText().toString())) {
				showText("密码不能为空");
				return;
			}
			new Asyn().execute();
			break;

		default:
			break;
		}
	}

	class Asyn extends AsyncTask<Object, Object>{
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(int what, Object... params)
				throws AppException {
			// The field text is read again at this point, not at click time, and sent with the
			// server address read from preferences.
			return BaseApplication.mApplication.task.Register(PreferenceHelper.getServer(RegisterActivity.this),
					register_username.getText().toString(), register_passeord.getText().toString());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// The overlay is hidden whether or not isSuccess is true.
			loading.setVisibility(View.GONE);
		}
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			// This cast assumes Register returned a Result<UserData>.
			Result<UserData> re=(Result<UserData>) result;
			// Type 1 counts as success. Any other value shows the message and leaves the screen
			// open for another try.
			if(re.getType()==1){
				showText(re.getMsg());
				// The credentials are saved as typed, then the caller receives RESULT_OK with a
				// "flag" extra.
				PreferenceHelper.saveUserName(RegisterActivity.this, register_username.getText().toString());
				PreferenceHelper.saveUserPwd(RegisterActivity.this, register_passeord.getText().toString());
				Log.e("register_passeord",PreferenceHelper.getUserName(RegisterActivity.this));
				Intent in=new Intent();
				in.putExtra("flag", "注册成功");
				RegisterActivity.this.setResult(RESULT_OK, in);
				RegisterActivity.this.finish();
			}else {
				showText(re.getMsg());
			}
		}
	}
}
