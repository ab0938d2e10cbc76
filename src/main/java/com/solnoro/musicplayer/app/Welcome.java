/*
 * Shows a start-up screen whose image fades in over four seconds, then opens MainActivity and
 * closes itself. While the screen is open, NetReceiver records connectivity changes. A background
 * getServer request runs at the same time, and its returned message is saved as the server
 * setting. On the first launch only, it also resets the stored play list, play index and play
 * mode.
 */
package com.solnoro.musicplayer.app;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;

import com.solnoro.musicplayer.app.entity.BaseBean;
import com.solnoro.musicplayer.app.ui.MainActivity;

public class Welcome extends Activity{

	private ImageView img;
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		img = (ImageView)findViewById(R.id.img);
		
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and released in onDestroy; keep the two together so the receiver does
		// not outlive the activity.
		registerReceiver(mReceiver, mFilter);
		
		// Alpha 0.1 to 1.0 over 4000 ms; the screen stays this long because only onAnimationEnd
		// moves on.
		AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
		aa.setDuration(4000);
		img.setAnimation(aa);
		aa.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				startActivity(new Intent(Welcome.this, MainActivity.class));
				// Runs once: after these defaults are written the flag is saved as false, so later
				// launches skip this block.
				if (PreferenceHelper.IsFristInApp(Welcome.this.getApplicationContext())) {
					BaseApplication.mApplication.SaveList(null);
					BaseApplication.mApplication.setIndex_app_position(-1);
					BaseApplication.mApplication.SaveMusicPlayMode(1);
					PreferenceHelper.saveIsFristInApp(Welcome.this.getApplicationContext(), false);
				}
				Welcome.this.finish();
			}
		});
		
		new Asyn().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}
	
	class Asyn extends AsyncTask<Object, Object> {

		@Override
		protected Object doInBackground(int what, Object... params)
				throws AppException {
			
			return BaseApplication.mApplication.task.getServer();
		}
		
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<BaseBean> re = (Result)result;
			// Only a type of 1 updates the saved server; any other result leaves the previous
			// value in place.
			if (re.getType() == 1) {
				Log.e("\u93b4\u612c\u59db\u6d5c\ufffd", re.getMsg());
				PreferenceHelper.saveServer(Welcome.this, re.getMsg());
			}
		}
	}
}
