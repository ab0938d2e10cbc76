/*
 * Loads the user's settings from the server into two three-way radio groups and four text fields,
 * and posts them back when the save button is tapped. initData starts a background Asyn request
 * with the GetSetting code, and its result checks one button per group and fills the fields. The
 * radio listeners keep strNetworkSet and strWifiSet in step with the user's choice. onClick
 * serialises those two strings and the field texts with toJson, sends them with the SaveSetting
 * code, and shows the server's message when it answers.
 */
package com.solnoro.musicplayer.app.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnoro.musicplayer.app.AppException;
import com.solnoro.musicplayer.app.AsyncTask;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.Baseactivity;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.Result;
import com.solnoro.musicplayer.app.entity.BaseBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends Baseactivity implements OnClickListener {
	private RadioGroup mRadioGroup01, mRadioGroup02;
	private RadioButton rb01, rb02, rb03, rb04, rb05, rb06;
	private String strNetworkSet, strWifiSet;
	private EditText edit01, edit02, edit03, edit04, edit05;
	private TextView btn_save;
	/**
	 * Request codes passed first to Asyn.execute; doInBackground and onResult switch on the same
	 * code to pick the server call and the handling of its result.
	 */
	private static final int GetSetting = 0;
	private static final int SaveSetting = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		setTitle("设置");
		setRightHide();
		// Views must be bound before initData, because the result handler writes into the radio
		// buttons and edit fields.
		initView();
		initData();
	}

	private void initView() {
		mRadioGroup01 = (RadioGroup) findViewById(R.id.radioGroup01);
		mRadioGroup02 = (RadioGroup) findViewById(R.id.radioGroup02);
		rb01 = (RadioButton) findViewById(R.id.rb01);
		rb02 = (RadioButton) findViewById(R.id.rb02);
		rb03 = (RadioButton) findViewById(R.id.rb03);
		rb04 = (RadioButton) findViewById(R.id.rb04);
		rb05 = (RadioButton) findViewById(R.id.rb05);
		rb06 = (RadioButton) findViewById(R.id.rb06);
		edit01 = (EditText) findViewById(R.id.edit01);
		edit02 = (EditText) findViewById(R.id.edit02);
		edit03 = (EditText) findViewById(R.id.edit03);
		edit04 = (EditText) findViewById(R.id.edit04);
		edit05 = (EditText) findViewById(R.id.edit05);
		btn_save = (TextView) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);

		// Each radio button's tag must parse as an integer: tags 0, 1 and 2 map to the setting
		// codes "1", "2" and "3", and any other tag leaves strNetworkSet unchanged. Children that
		// are not RadioButtons are skipped.
		for (int i = 0; i < mRadioGroup01.getChildCount(); i++) {

			if (mRadioGroup01.getChildAt(i) instanceof RadioButton) {
				RadioButton child = (RadioButton) mRadioGroup01.getChildAt(i);
				child.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						int page = Integer.parseInt(buttonView.getTag()
								.toString());
						// The button being unchecked also fires this callback, so only the newly
						// checked one updates the field.
						if (isChecked) {
							switch (page) {
							case 0:
								strNetworkSet = "1";
								break;
							case 1:
								strNetworkSet = "2";
								break;
							case 2:
								strNetworkSet = "3";
								break;

							default:
								break;
							}

						}

					}
				});
			}

		}
		// Same tag-to-code mapping as the first group, written to strWifiSet.
		for (int i = 0; i < mRadioGroup02.getChildCount(); i++) {

			if (mRadioGroup02.getChildAt(i) instanceof RadioButton) {
				RadioButton child = (RadioButton) mRadioGroup02.getChildAt(i);
				child.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						int page = Integer.parseInt(buttonView.getTag()
								.toString());
						if (isChecked) {
							switch (page) {
							case 0:
								strWifiSet = "1";
								break;
							case 1:
								strWifiSet = "2";
								break;
							case 2:
								strWifiSet = "3";
								break;

							default:
								break;
							}
						}
					}
				});
			}

		}
	}

	private void initData() {
		// User id and hash become the params handed to GetSettingDetail along with the stored
		// server address.
		new Asyn().execute(GetSetting, PreferenceHelper.getUserId(this),
				PreferenceHelper.getHash(this));

	}

	class Asyn extends AsyncTask<String, Object> {
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;

			switch (what) {

			case GetSetting:
				obj = BaseApplication.mApplication.task.GetSettingDetail(
						PreferenceHelper.getServer(SettingActivity.this),
						params);
				break;
			case SaveSetting:
				// The form carries type "setting", the user's credentials and the settings JSON
				// from toJson in the data field; the reply is parsed as BaseBean.
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "setting");
				map.put("userid",
						PreferenceHelper.getUserId(SettingActivity.this));
				map.put("hash", PreferenceHelper.getHash(SettingActivity.this));
				map.put("data", params[0]);
				obj = BaseApplication.mApplication.task
						.CommonPost("http://"
								+ PreferenceHelper
										.getServer(SettingActivity.this)
								+ "/SendDataHandler.ashx", map,
								BaseBean.class.getSimpleName());
				break;

			default:
				break;
			}
			return obj;
		}

		protected void onResult(int what, Object result) {
			super.onResult(what, result);

			switch (what) {
			case GetSetting:
				Result<BaseBean> re1 = (Result<BaseBean>) result;
				// Any value other than "1" or "2" falls through to the third button, so "3" and
				// "0" both select rb03. The field is also set directly because setChecked fires no
				// change callback when the button is already checked.
				if (re1.getNetworkSet().equals("1")) {
					rb01.setChecked(true);
					strNetworkSet = "1";
				} else if (re1.getNetworkSet().equals("2")) {
					rb02.setChecked(true);
					strNetworkSet = "2";
				} else {
					rb03.setChecked(true);
					strNetworkSet = "3";
				}

				// Same three-way choice for the wifi group, defaulting to rb06.
				if (re1.getWifiSet().equals("1")) {
					rb04.setChecked(true);
					strWifiSet = "1";
				} else if (re1.getWifiSet().equals("2")) {
					rb05.setChecked(true);
					strWifiSet = "2";
				} else {
					rb06.setChecked(true);
					strWifiSet = "3";
				}

				edit01.setText(re1.getTelphone());
				edit02.setText(re1.getRealName());
				edit03.setText(re1.getZipcode());
				edit04.setText(re1.getAddress());
				break;
			case SaveSetting:
				Result<BaseBean> re2 = (Result<BaseBean>) result;
				// The server's message is shown as-is; the reply's success is not checked here.
				String msg = re2.getMsg();
				showText(msg);

				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			// The JSON is built at tap time, so it captures the current radio choices and field
			// texts.
			new Asyn().execute(SaveSetting, toJson());
			break;

		default:
			break;
		}

	}

	private String toJson() {
		JSONObject js = new JSONObject();
		try {
			// If a choice is still null because nothing was loaded or tapped, put with a null
			// value leaves that key out of the object.
			js.put("NetworkSet", strNetworkSet);
			js.put("WifiSet", strWifiSet);
			js.put("Telphone", edit01.getText().toString());
			js.put("Address", edit04.getText().toString());
			js.put("Zipcode", edit03.getText().toString());
			js.put("RealName", edit02.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return js.toString();

	}
}
