package com.solnoro.musicplayer.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.musicplayer.app.AppException;
import com.solnoro.musicplayer.app.AsyncTask;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.Baseactivity;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.Service.PlayerService;
import com.solnoro.musicplayer.app.adapter.CommentAdapter;
import com.solnoro.musicplayer.app.entity.BaseBean;
import com.solnoro.musicplayer.app.entity.CommentBean;
import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.entity.MvBean;
import com.solnoro.musicplayer.app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class MvDetailActivity extends Baseactivity implements OnClickListener, SurfaceHolder.Callback, OnBufferingUpdateListener,
		OnPreparedListener, OnInfoListener, OnCompletionListener, OnErrorListener {
	/**
	 * Request codes passed as the first argument to Asyn.execute; doInBackground picks the server
	 * call by this code and onResult picks how to cast and read the result.
	 */
	private static final int GetMVDetail = 0;
	private static final int GetCommentList = 1;
	private static final int DoZan = 2;
	private static final int DoCollection = 3;
	private static final int SubmmitComment = 4;
	private static final int DoZan_Yes = 5;
	private static final int DoZan_No = 6;

	SurfaceHolder surfaceHolder;
	private SurfaceView surface;
	private ImageView btn_paly;
	private ImageView btn_full;
	private RelativeLayout layout;
	LinearLayout.LayoutParams lp_h;
	LinearLayout.LayoutParams lp_s;
	/**
	 * Last percentage reported by onBufferingUpdate; shown as secondary progress on both seek bars
	 * and used by SeekBarChangeEvent as the highest progress a user may seek to.
	 */
	int MediaPlayerHasPre = 0;
	/**
	 * Created in surfaceCreated and set back to null in surfaceDestroyed and onDestroy, so the
	 * click and lifecycle handlers check it for null before use.
	 */
	MediaPlayer player;
	PowerManager powerManager = null;
	/**
	 * Created in onCreate, acquired in onResume and released in onPause, so the screen is held on
	 * only while the activity is in the foreground.
	 */
	PowerManager.WakeLock wakeLock = null;
	private SeekBar mSeekBar;
	private LinearLayout layout_zan;
	private LinearLayout layout_collect;
	private LinearLayout layout_share;
	private RelativeLayout loading;
	private String id;
	private TextView TitleText;
	private RelativeLayout Left_Layout;
	private PullToRefreshListView mListView;
	private CommentAdapter mAdapter;
	MvBean bean;
	private String title;
	private EditText edit_comment;
	private TextView btn_submmit;
	RelativeLayout layout_control;
	ImageView btn_paly_full;
	SeekBar seekBar_full;
	ImageView btn_small;
	private String mvUrl;
	private LinearLayout include_layout;
	private RelativeLayout layout_title;
	TextView zanNum;
	/**
	 * Broadcast action sent from onCreate after the shared service player is released.
	 */
	public static final String UpDataImage = "更新主界面播放按钮";
	/**
	 * Main-thread handler for mRunnable; posting and removing the runnable is how playback resumes
	 * and pauses the progress updates.
	 */
	Handler mHandler = new Handler();

	/**
	 * Each tick maps the playback position onto each seek bar's scale, e.g. position 45000 ms of a
	 * 180000 ms video on a bar with max 100 gives 45000*100/180000 = 25. The duration check avoids
	 * dividing by zero before the length is known. It always re-posts itself, so only
	 * removeCallbacks stops it.
	 */
	Runnable mRunnable = new Runnable() {
		public void run() {
			if (player != null && player.getDuration() > 0) {
				int position = player.getCurrentPosition();
				int duration = player.getDuration();
				int pos = (position * mSeekBar.getMax()) / duration;
				mSeekBar.setProgress(pos);
				mSeekBar.invalidate();

				mSeekBar.setSecondaryProgress(MediaPlayerHasPre);
				int pos02 = (player.getCurrentPosition() * seekBar_full.getMax()) / player.getDuration();
				seekBar_full.setProgress(pos02);
				seekBar_full.invalidate();

				seekBar_full.setSecondaryProgress(MediaPlayerHasPre);
			}
			mHandler.postDelayed(mRunnable, 1000);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mv_detail_layout);
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		mvUrl = getIntent().getStringExtra("mvUrl");
		// The literal passed here must match the one initView compares against, since any other
		// value selects the full-screen layout.
		initView("竖屏");
		initData();
		setTitleBarHide();
		// The wake lock must exist before onResume acquires it, which is why it is built during
		// creation.
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = this.powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Lock");

		// Stops the app-wide player held by PlayerService so its audio stops before the video
		// plays, and nulls the static field so later checks on it see no player.
		if (PlayerService.mediaPlayer != null) {
			if (PlayerService.mediaPlayer.isPlaying()) {

				PlayerService.mediaPlayer.pause();
			}
			PlayerService.mediaPlayer.release();
			PlayerService.mediaPlayer = null;
			// 更新主界面播放按钮
			Intent intent = new Intent();
			intent.setAction(UpDataImage);
			sendBroadcast(intent);
		}
	}

	private void initView(String screenMode) {
		layout = (RelativeLayout) findViewById(R.id.layout);
		loading = (RelativeLayout) findViewById(R.id.loading);
		zanNum = (TextView) findViewById(R.id.zanNum);
		Left_Layout = (RelativeLayout) findViewById(R.id.Left_Layout);
		TitleText = (TextView) findViewById(R.id.TitleText);
		layout_zan = (LinearLayout) findViewById(R.id.layout_zan);
		layout_collect = (LinearLayout) findViewById(R.id.layout_collect);
		layout_share = (LinearLayout) findViewById(R.id.layout_share);
		btn_paly = (ImageView) findViewById(R.id.btn_paly);
		mSeekBar = (SeekBar) findViewById(R.id.seekBar);
		btn_full = (ImageView) findViewById(R.id.btn_full);
		mSeekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		Left_Layout.setOnClickListener(this);
		layout_zan.setOnClickListener(this);
		layout_collect.setOnClickListener(this);
		layout_share.setOnClickListener(this);
		btn_paly.setOnClickListener(this);
		btn_full.setOnClickListener(this);
		btn_paly.setBackgroundResource(R.drawable.ico_stop_medis);
		edit_comment = (EditText) findViewById(R.id.edit_comment);
		btn_submmit = (TextView) findViewById(R.id.btn_submmit);
		btn_submmit.setOnClickListener(this);
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		mListView.setMode(Mode.BOTH);
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list tag holds the page last requested; pull-down resets it to the string
				// "1" so the result replaces the list.
				mListView.setTag("1");
				new Asyn().execute(GetCommentList, id, "1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up parses the tag and stores the next page as an Integer, which still
				// parses later because toString() is used on both sides. Example: after pages 1
				// and 2, a pull-up stores 3 and requests page 3.
				int page = Integer.parseInt(mListView.getTag().toString()) + 1;
				mListView.setTag(page);
				new Asyn().execute(GetCommentList, id, String.valueOf(page));
			}
		});
		/**
		 * 横竖屏切换时的改变
		 */
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Portrait player height keeps a 68:39 width-to-height ratio of the screen width; on a
		// 1080-pixel-wide screen that is 1080*39/68 = 619 pixels after integer division. Landscape
		// uses lp_h to fill the parent.
		lp_s = new LinearLayout.LayoutParams(screenWidth, screenWidth * 39 / 68);
		lp_h = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		surface = (SurfaceView) findViewById(R.id.mSurfaceView);
		surfaceHolder = surface.getHolder(); // SurfaceHolder 是SurfaceView的控制接口
		surfaceHolder.addCallback(this); // 因为这个类实现了SurfaceHolder.Callback接口，所以回调参数直接this
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		layout_title = (RelativeLayout) findViewById(R.id.layout_title);
		include_layout = (LinearLayout) findViewById(R.id.include_layout);
		// In portrait the title bar and include_layout stay visible and the video takes the
		// ratio-sized lp_s; otherwise both are hidden and the video fills the screen.
		if (screenMode.equals("竖屏")) {
			layout_title.setVisibility(View.VISIBLE);
			include_layout.setVisibility(View.VISIBLE);
			layout.setLayoutParams(lp_s);
		} else {
			layout_title.setVisibility(View.GONE);
			include_layout.setVisibility(View.GONE);
			layout.setLayoutParams(lp_h);
		}

		layout_control = (RelativeLayout) findViewById(R.id.layout_control);
		btn_paly_full = (ImageView) findViewById(R.id.btn_paly_full);
		seekBar_full = (SeekBar) findViewById(R.id.seekBar_full);
		btn_small = (ImageView) findViewById(R.id.btn_small);
		// Both seek bars share the same clamping listener, and mRunnable keeps both in step, so
		// either can be used for seeking.
		seekBar_full.setOnSeekBarChangeListener(new SeekBarChangeEvent());

		btn_paly_full.setOnClickListener(this);
		btn_small.setOnClickListener(this);
	}

	private void initData() {
		TitleText.setText(title);
		// The first comments page is requested half a second after setup while the detail request
		// starts at once; the two run independently and either may finish first.
		mListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.setRefreshing();
				// PullToRefresh 2.1.1's setRefreshing() does not call the refresh listener
				new Asyn().execute(GetCommentList, id, "1");
			}
		}, 500);
		// Uses the id field rather than arguments; its result sets bean, which sharing needs.
		new Asyn().execute(GetMVDetail);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Left_Layout:
			finish();
			break;
		case R.id.btn_submmit:
			// Empty or null text only shows a message; non-empty text is sent only when isLogin
			// passes. Arguments go in the order user id, hash, MV id, content, which
			// doInBackground reads back by index.
			String content = edit_comment.getText().toString();
			if (!StringUtils.isEmptyOrNull(content)) {
				if (isLogin(this)) {
					new Asyn().execute(SubmmitComment, PreferenceHelper.getUserId(this), PreferenceHelper.getHash(this), id, content);
				}
			} else {
				showText("评论内容不能为空");
			}
			break;
		case R.id.layout_zan:
			// A stored hash selects the logged-in like request with user id and hash; without one
			// an anonymous like is sent with "0" in place of a user. Both results update the like
			// count.
			if (!StringUtils.isEmptyOrNull(PreferenceHelper.getHash(this))) {
				new Asyn().execute(DoZan_Yes, id, PreferenceHelper.getUserId(this), PreferenceHelper.getHash(this));
			} else {
				new Asyn().execute(DoZan_No, id, "0");
			}
			break;
		case R.id.layout_collect:
			if (isLogin(this)) {
				new Asyn().execute(DoCollection, PreferenceHelper.getUserId(this), PreferenceHelper.getHash(this), id, "add");
			}
			break;
		case R.id.layout_share:
			// Share does nothing until GetMVDetail has filled bean, because showShare reads its
			// ID, singer and cover URL.
			if (bean != null) {
				showShare();
			}
			break;
		case R.id.btn_paly_full:
			// Pausing also removes mRunnable so the bars stop updating; resuming re-posts it. Only
			// this button's own icon is changed.
			if (player != null) {
				if (player.isPlaying()) {
					player.pause();
					btn_paly_full.setBackgroundResource(R.drawable.ico_play_media);
					mHandler.removeCallbacks(mRunnable);
				} else {
					player.start();
					btn_paly_full.setBackgroundResource(R.drawable.ico_stop_medis);
					mHandler.post(mRunnable);
				}
			}
			break;
		case R.id.btn_small:
			// Same toggle as btn_full: landscape returns to portrait and hides the control bar,
			// leaving a layout click that only logs; portrait switches to full screen and
			// landscape, where tapping the video shows layout_control or hides it if already
			// shown.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				layout_title.setVisibility(View.VISIBLE);
				include_layout.setVisibility(View.VISIBLE);
				layout.setLayoutParams(lp_s);
				layout_control.setVisibility(View.GONE);
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e("TAG-----------", "全屏点击事件111111");
					}
				});
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				layout_title.setVisibility(View.GONE);
				include_layout.setVisibility(View.GONE);
				layout.setLayoutParams(lp_h);
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (layout_control.getVisibility() == View.VISIBLE) {
							layout_control.setVisibility(View.GONE);
						} else {
							layout_control.setVisibility(View.VISIBLE);
							// Each show schedules its own hide after 5000 ms, so the bar
							// disappears by itself without a second tap.
							layout_control.postDelayed(new Runnable() {
								@Override
								public void run() {
									layout_control.setVisibility(View.GONE);
								}
							}, 5000);
						}
						Log.e("TAG-----------", "全屏点击事件222222");
					}
				});
			}
			break;
		case R.id.btn_paly:
			if (player != null) {
				if (player.isPlaying()) {
					player.pause();
					btn_paly.setBackgroundResource(R.drawable.ico_play_media);
					mHandler.removeCallbacks(mRunnable);
				} else {
					player.start();
					btn_paly.setBackgroundResource(R.drawable.ico_stop_medis);
					mHandler.post(mRunnable);
				}
			}
			break;
		case R.id.btn_full:
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				layout_title.setVisibility(View.VISIBLE);
				include_layout.setVisibility(View.VISIBLE);
				layout.setLayoutParams(lp_s);
				layout_control.setVisibility(View.GONE);
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e("TAG-----------", "全屏点击事件111111");
					}
				});
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				layout_title.setVisibility(View.GONE);
				include_layout.setVisibility(View.GONE);
				layout.setLayoutParams(lp_h);
				// Syncs the full-screen play icon with the current state, since playback may have
				// been toggled with btn_paly while in portrait.
				if (player != null) {
					if (player.isPlaying()) {
						btn_paly_full.setBackgroundResource(R.drawable.ico_stop_medis);
					} else {
						btn_paly_full.setBackgroundResource(R.drawable.ico_play_media);
					}
				}
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (layout_control.getVisibility() == View.VISIBLE) {
							layout_control.setVisibility(View.GONE);
						} else {
							layout_control.setVisibility(View.VISIBLE);
							layout_control.postDelayed(new Runnable() {
								@Override
								public void run() {
									layout_control.setVisibility(View.GONE);
								}
							}, 5000);
						}
						Log.e("TAG-----------", "全屏点击事件222222");
					}
				});
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press is always consumed here: landscape only restores the portrait layout
		// instead of leaving, and portrait closes the activity. Repeated back events and all other
		// keys go to the superclass.
		boolean rurn = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				layout_title.setVisibility(View.VISIBLE);
				layout.setLayoutParams(lp_s);
				include_layout.setVisibility(View.VISIBLE);
				layout_control.setVisibility(View.GONE);
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e("TAG-----------", "全屏点击事件111111");
					}
				});
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

				finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return rurn;
	}

	/**
	 * 屏幕变化
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.e("Size-------", "尺寸改变");
	}

	/**
	 * 创建surfaceHolder
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The player is made only once the surface exists, because setDisplay needs the holder; a
		// recreated surface therefore gets a new player that starts from the beginning.
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setDisplay(surfaceHolder); // 关联
		try {
			String url = "http://" + mvUrl;
			url = StringUtils.toUtf8String(url);
			player.setDataSource(url);
			Log.e("TAG----", url);
			// prepareAsync returns at once; playback begins later in onPrepared.
			player.prepareAsync();
			player.setOnBufferingUpdateListener(this);
			player.setOnPreparedListener(this);
			player.setOnInfoListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			loading.setVisibility(View.GONE);
			showText("播放错误");
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releasing here ties the player's lifetime to the surface; nulling the field makes later
		// clicks and lifecycle calls skip it.
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses playback and stops the ticker; onResume does not start playback again, so the
		// user resumes with the play button.
		if (player != null) {
			if (player.isPlaying()) {
				player.pause();
			}
			btn_paly.setBackgroundResource(R.drawable.ico_play_media);
			mHandler.removeCallbacks(mRunnable);
		}
		// Balances the acquire in onResume; the two calls must stay paired.
		this.wakeLock.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.wakeLock.acquire();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing mRunnable first stops its self-reposting loop from touching the views after the
		// activity is gone.
		mHandler.removeCallbacks(mRunnable);
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
			Log.v("onDestroy", "onDestroy");
		}
	}

	/**
	 * 底部播放控制条，滚动事件
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		/**
		 * Seeking is capped at the buffered amount: progress above MediaPlayerHasPre is pulled
		 * back to it and shown on the bar, then converted to milliseconds. Example: with max 100,
		 * duration 200000 ms and 40 buffered, a drop at 70 becomes 40 and seeks to 200000*40/100 =
		 * 80000 ms.
		 */
		public void onStopTrackingTouch(SeekBar seekBar) {
			int progress = seekBar.getProgress();
			if (progress > MediaPlayerHasPre) {
				progress = MediaPlayerHasPre;
			} else if (progress == 0) {
				progress = 0;
			}
			seekBar.setProgress(progress);
			player.seekTo(player.getDuration() * progress / seekBar.getMax());
		}
	}

	/**
	 * 播放网络流 监听事件 播放缓冲事件
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer player, int arg1) {
		// arg1 is the buffered percentage from MediaPlayer; it is read by mRunnable and by the
		// seek clamp.
		MediaPlayerHasPre = arg1;
	}

	/**
	 * 准备开始播放前触发的事件
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		try {
			// Uses the player field rather than mp. IllegalStateException and any other exception
			// are printed and ignored, which leaves the loading overlay showing.
			player.start();
			loading.setVisibility(View.GONE);
			btn_paly.setBackgroundResource(R.drawable.ico_stop_medis);
			mHandler.post(mRunnable);
		} catch (java.lang.IllegalStateException ex) {
			ex.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放信息及出错事件
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Resets the player for the listed error codes; buffering start pauses, shows loading,
		// swaps the icon and stops the ticker, and buffering end reverses each of those steps.
		// Returning false reports the info as not handled.
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			Log.e(BaseApplication.TAG, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
			player.reset();
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			Log.e(BaseApplication.TAG, "MEDIA_ERROR_SERVER_DIED");
			player.reset();
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			Log.e(BaseApplication.TAG, "MEDIA_ERROR_UNKNOWN");
			player.reset();
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_START: // 缺少存数据，缓冲中。。。
			player.pause();
			loading.setVisibility(View.VISIBLE);
			btn_paly.setBackgroundResource(R.drawable.ico_play_media);
			mHandler.removeCallbacks(mRunnable);
			Log.e("TAG-----", "缓存不够");
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END: // 开始播放
			player.start();
			loading.setVisibility(View.GONE);
			btn_paly.setBackgroundResource(R.drawable.ico_stop_medis);
			mHandler.post(mRunnable);
			Log.e("TAG-----", "继续播放");
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 播放完毕触发
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.start(); // 循环播放
	}

	/**
	 * 屏幕横竖屏切换事件
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e("onConfigurationChanged", "onConfigurationChanged");
	}

	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected Object doInBackground(int what, String... arg1) throws AppException {
			Object obj = null;
			switch (what) {
			case GetMVDetail:
				// Ignores arg1 and reads the id field.
				obj = BaseApplication.mApplication.task.GetMVDetail(PreferenceHelper.getServer(MvDetailActivity.this), id);
				break;
			case GetCommentList:
				// arg1 carries the MV id and page; "M" is passed with them as the comment type,
				// matching comtype in the submission below.
				obj = BaseApplication.mApplication.task.GetCommentList(PreferenceHelper.getServer(MvDetailActivity.this), arg1, "M");
				break;
			case DoCollection:
				obj = BaseApplication.mApplication.task.DoCollectionMv(PreferenceHelper.getServer(MvDetailActivity.this), arg1);
				break;
			case SubmmitComment:
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", arg1[0]);
				map.put("hash", arg1[1]);
				map.put("id", arg1[2]);
				map.put("content", arg1[3]);
				map.put("comtype", "M");
				map.put("type", "comment");
				// Posts the form to SendDataHandler.ashx on the configured server, asking for the
				// reply to be read as BaseBean.
				obj = BaseApplication.mApplication.task.CommonPost("http://" + PreferenceHelper.getServer(MvDetailActivity.this)
						+ "/SendDataHandler.ashx", map, BaseBean.class.getSimpleName());
				break;
			case DoZan_Yes:
				obj = BaseApplication.mApplication.task.DoZanYes(PreferenceHelper.getServer(MvDetailActivity.this), arg1);
				break;
			case DoZan_No:
				obj = BaseApplication.mApplication.task.DoZanNo(PreferenceHelper.getServer(MvDetailActivity.this), arg1);
				break;
			default:
				break;
			}
			return obj;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetMVDetail:
				com.solnoro.musicplayer.app.Result<MvBean> re1 = (com.solnoro.musicplayer.app.Result<MvBean>) result;
				// A type of 1 marks success; bean is set only then, which is what lets the share
				// button act.
				if (re1.getType() == 1) {
					bean = re1.getT();
					zanNum.setText("(" + bean.getTotalZan() + ")");
					Log.e("Tag--------", re1.getT().getMVUrl());
				}
				break;
			case GetCommentList:
				com.solnoro.musicplayer.app.Result<CommentBean> re2 = (com.solnoro.musicplayer.app.Result<CommentBean>) result;
				if (re2.getType() == 1) {
					// The page is read from the list tag when the result arrives: page 1 replaces
					// the adapter with a new one, later pages append. An empty list changes
					// nothing, but onRefreshComplete is called on every path so the pull indicator
					// always closes.
					int page = Integer.parseInt(mListView.getTag().toString());
					if (page == 1) {
						if (re2.list.size() > 0) {
							if (mAdapter != null)
								mAdapter.clear();
							mAdapter = new CommentAdapter(MvDetailActivity.this, re2.list);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
						mListView.onRefreshComplete();
					} else {
						if (re2.list.size() > 0) {
							mAdapter.addAll(re2.list);
							mAdapter.notifyDataSetChanged();
						}
						mListView.onRefreshComplete();
					}
				} else {
					mListView.onRefreshComplete();
				}
				break;
			case DoCollection:
				com.solnoro.musicplayer.app.Result<Music> re_collection = (com.solnoro.musicplayer.app.Result<Music>) result;
				if (re_collection.getType() == 1) {
					showText("收藏成功");
				} else {
					showText("收藏失败");
				}
				break;
			case SubmmitComment:
				com.solnoro.musicplayer.app.Result<BaseBean> re_comment = (com.solnoro.musicplayer.app.Result<BaseBean>) result;
				// On success clears the input and reloads page 1 so the new comment appears; the
				// server message is shown whether or not it succeeded.
				if (re_comment.getType() == 1) {
					edit_comment.setText("");
					mListView.setTag("1");
					new Asyn().execute(GetCommentList, id, "1");
				}
				showText(re_comment.getMsg());
				break;
			case DoZan_Yes:
				com.solnoro.musicplayer.app.Result<BaseBean> re_yes = (com.solnoro.musicplayer.app.Result<BaseBean>) result;
				// Both like paths show the count and message returned with the result, without
				// checking its type.
				zanNum.setText("(" + re_yes.getTotalZan() + ")");
				showText(re_yes.getMsg());
				break;
			case DoZan_No:
				com.solnoro.musicplayer.app.Result<BaseBean> re_no = (com.solnoro.musicplayer.app.Result<BaseBean>) result;
				zanNum.setText("(" + re_no.getTotalZan() + ")");
				showText(re_no.getMsg());
				break;
			}
		}
	}

	/**
	 * 第三方分享
	 */
	private void showShare() {
		// Builds a one-click share with the MV title, singer text, cover image and a link built
		// from bean's ID; bean must be non-null, which onClick checks before calling.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle("[MV]" + title);
		PreferenceHelper.getServer(this).substring(0, PreferenceHelper.getServer(this).indexOf(":"));
		final String ShareUrl = "http://mvsite.example/wap/mv?id=" + bean.getID();
		oks.setTitleUrl(ShareUrl);
		Log.e("setTitleUrl", ShareUrl);
		oks.setText(bean.getSinger());
		oks.setImageUrl("http://" + bean.getMVCoverImgUrl());
		oks.setUrl(ShareUrl);
		oks.setComment("[MV]" + title + "\n" + bean.getSinger());
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(ShareUrl);
		oks.setDialogMode();
		// For the two WeChat platforms the title, image and link are set again per share; Wechat
		// also gets an explicit share type and the singer text.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if (WechatMoments.NAME.equals(platform.getName())) {
					paramsToShare.setTitle("[MV]" + title);
					paramsToShare.setImageUrl("http://" + bean.getMVCoverImgUrl());
					paramsToShare.setUrl(ShareUrl);
				} else if (Wechat.NAME.equals(platform.getName())) {
					paramsToShare.setShareType(6);
					paramsToShare.setTitle("[MV]" + title);
					paramsToShare.setText(bean.getSinger());
					paramsToShare.setImageUrl("http://" + bean.getMVCoverImgUrl());
					paramsToShare.setUrl(ShareUrl);
				}
			}

		});
		oks.setSilent(false);
		oks.show(this);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Resets the player to its idle state; returning true marks the error handled, so
		// MediaPlayer does not go on to call onCompletion, which would otherwise try to restart
		// it.
		Log.e(BaseApplication.TAG, "Error on Listener,what:" + what + "extra:" + extra);
		 mp.reset();
		Log.e("TAG----", "播放错误");
		return true;
	}
}
