/*
 * Shows the lyrics and comments of one track and offers play, previous, next, seek, like, collect
 * and share controls for it. onCreate reads the Music passed under "bean". initView binds the
 * widgets and registers the broadcast receiver, initData fills in the screen and starts the first
 * loads, and initListener wires the tab buttons. Network calls run through Asyn, keyed by the
 * request codes, and onResult applies each result to the views. now_id names the track on screen
 * and follows the service's broadcasts, while mRunnable polls the static PlayerService.mediaPlayer
 * every second to drive the seek bar and time labels.
 */
package com.solnoro.musicplayer.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.musicplayer.app.AppException;
import com.solnoro.musicplayer.app.AsyncTask;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.Baseactivity;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.Result;
import com.solnoro.musicplayer.app.Service.PlayerService;
import com.solnoro.musicplayer.app.adapter.CommentAdapter;
import com.solnoro.musicplayer.app.entity.BaseBean;
import com.solnoro.musicplayer.app.entity.CommentBean;
import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.entity.PlayMusicBean;
import com.solnoro.musicplayer.app.util.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LyricActivity extends Baseactivity implements View.OnClickListener {

	private ImageView btn_before;
	private ImageView btn_play;
	private ImageView btn_next;
	private TextView TitleText;
	private TextView txt_lyric;
	private TextView layout_none;
	private TextView btn_submmit;
	private RelativeLayout Left_Layout;
	private SeekBar mSeekBar;
	private TextView now_time;
	private TextView all_time;
	private int index = 0; 

	private int CurrentTime = 0;
	private int CountTime = 0;

	private EditText edit_comment;
	private LinearLayout layout_zan;
	private LinearLayout layout_share;
	private LinearLayout layout_collect;

	private RadioGroup radioGroup;
	private RelativeLayout layout01;
	private LinearLayout layout02;

	private PullToRefreshListView listView;
	private CommentAdapter mAdapter;

	private Music bean;
	/**
	 * "1" lets the play button reach the service; the second broadcast action overwrites it from
	 * its "cantouch" extra, and any other value makes the play button show a wait toast instead.
	 */
	private String cantouch = "1";
	/**
	 * id stays the track the screen was opened with; now_id is replaced whenever the service
	 * broadcasts an update, and every request after that uses now_id.
	 */
	private String id = "";
	private String now_id = "";

	/**
	 * Each request code is the first argument to Asyn.execute; doInBackground uses it to pick the
	 * request, and onResult uses it to pick how the result is applied.
	 */
	private static final int GetLyric = 0;
	private static final int DoCollection = 1;
	private static final int DoZan_Yes = 2;
	private static final int DoZan_No = 3;
	private static final int GetList = 4;
	private static final int SubmmitComment = 5;
	private static final int GetMusicDetail = 6;

	TextView zanNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lyric_layout);
		setTitleBarHide();
		// The launching intent must carry a Music under "bean", or getID is called on null and
		// onCreate throws.
		bean = (Music) getIntent().getSerializableExtra("bean");
		id = bean.getID();
		now_id = id;
		// initView has to run before initData, because initData writes into the views that
		// initView looks up.
		initView();
		initData(bean);
		initListener();
	}

	private void initListener() {
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			View v = radioGroup.getChildAt(i);
			if (v instanceof RadioButton) {
				((RadioButton) v).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Each radio button's tag must hold an integer string: tag 0 shows
						// layout01 and hides layout02, and tag 1 does the reverse.
						int page = Integer.parseInt(buttonView.getTag().toString());
						// Switching tabs also fires this listener for the button being unchecked,
						// and that call is ignored here.
						if (isChecked) {
							switch (page) {
							case 0: {
								layout01.setVisibility(View.VISIBLE);
								layout02.setVisibility(View.GONE);
							}
								break;
							case 1: {
								layout01.setVisibility(View.GONE);
								layout02.setVisibility(View.VISIBLE);
							}
								break;
							default:
								;
								break;

							}
						}
					}
				});
			}

		}
	}

	private void initView() {
		zanNum = (TextView) findViewById(R.id.zanNum);

		Left_Layout = (RelativeLayout) findViewById(R.id.Left_Layout);
		Left_Layout.setOnClickListener(this);
		TitleText = (TextView) findViewById(R.id.TitleText);

		layout_zan = (LinearLayout) findViewById(R.id.layout_zan);
		layout_collect = (LinearLayout) findViewById(R.id.layout_collect);
		layout_share = (LinearLayout) findViewById(R.id.layout_share);

		layout_zan.setOnClickListener(this);
		layout_collect.setOnClickListener(this);
		layout_share.setOnClickListener(this);
		txt_lyric = (TextView) findViewById(R.id.txt_lyric);
		layout_none = (TextView) findViewById(R.id.layout_none);
		mSeekBar = (SeekBar) findViewById(R.id.seekBar);
		now_time = (TextView) findViewById(R.id.now_time);
		all_time = (TextView) findViewById(R.id.all_time);
		btn_before = (ImageView) findViewById(R.id.before);
		btn_play = (ImageView) findViewById(R.id.play);
		btn_next = (ImageView) findViewById(R.id.next);
		btn_before.setOnClickListener(this);
		btn_play.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		mSeekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		// The receiver is registered once per creation, and onDestroy unregisters it.
		registerBoradcastReceiver();
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		layout01 = (RelativeLayout) findViewById(R.id.layout01);
		layout02 = (LinearLayout) findViewById(R.id.layout02);
		edit_comment = (EditText) findViewById(R.id.edit_comment);
		btn_submmit = (TextView) findViewById(R.id.btn_submmit);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// Pull down reloads comment page 1; pull up asks for the page after the one stored in the
		// list's tag.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// The list's tag holds the current comment page, and onResult reads it to choose
				// between replacing and appending the comments.
				listView.setTag("1");
				new Asyn().execute(GetList, now_id, "1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// With tag "1" this requests page 2 and stores 2, so the next pull up asks for
				// page 3.
				int page = Integer.parseInt(listView.getTag().toString()) + 1;
				listView.setTag(page);
				new Asyn().execute(GetList, now_id, String.valueOf(page));
			}

		});
		btn_submmit.setOnClickListener(this);

	}

	private void initData(Music bean) {
		TitleText.setText(bean.getMusicName());
		zanNum.setText("(" + bean.getTotalZan() + ")");
		// mediaPlayer is a static on PlayerService and may be null; in that case the time labels
		// keep their layout text.
		if (PlayerService.mediaPlayer != null) {
			now_time.setText(StringUtils.calculatTime(PlayerService.mediaPlayer.getCurrentPosition()));
			all_time.setText(StringUtils.calculatTime(PlayerService.mediaPlayer.getDuration()));

		}

		List<Music> list = BaseApplication.mApplication.getList();
		int position = BaseApplication.mApplication.getIndex_app_position();
		// The play icon follows the isPlay flag of the app's current list entry, and falls back to
		// the play icon when there is no list or the index is -1.
		if (list != null && position != -1) {
			if (list.get(position).isPlay()) {
				btn_play.setBackgroundResource(R.drawable.ico_big_stop);
			} else {
				btn_play.setBackgroundResource(R.drawable.ico_big_play);
			}
		} else {
			btn_play.setBackgroundResource(R.drawable.ico_big_play);
		}
		// The trailing "0" keeps params two long, since doInBackground reads params[1] for every
		// request; this request itself reads now_id directly.
		new Asyn().execute(GetMusicDetail, now_id, "0");
		// Starts the polling loop that updates the seek bar once a second.
		mHandler.post(mRunnable);
		listView.setTag("1");
		new Asyn().execute(GetList, now_id, "1");

	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// Both action strings must match exactly what the sender uses, because onReceive compares
		// them with equals.
		myIntentFilter.addAction("服务发送的广播更新UI");
		myIntentFilter.addAction("加载音乐进度条显示或者隐藏");
		// 注册广播
		registerReceiver(receiver, myIntentFilter);

	}

	@Override
	public void onClick(View v) {
		// The list and index are read fresh on each click, so the buttons act on the app's current
		// queue rather than on a copy from creation time.
		List<Music> list = BaseApplication.mApplication.getList();
		int position = BaseApplication.mApplication.getIndex_app_position();
		switch (v.getId()) {
		case R.id.before:
			if (list != null) {
				if (list.size() > 1) {
					// In play mode 2 the target index comes from MainActivity.GetRandomPosition
					// instead of stepping back by one.
					if (BaseApplication.mApplication.getMusicPlayMode() == 2) {
						int index = MainActivity.GetRandomPosition();
						MainActivity.SetPlayOrPause(list, index);
						Intent in_prev = new Intent(this, PlayerService.class);
						in_prev.putExtra("playlist", (Serializable) list);
						in_prev.putExtra("position", index);
						in_prev.setAction("prev");
						startService(in_prev);
					} else {
						// At index 0 this gives -1, so the toast shows and no intent reaches the
						// service.
						position -= 1;
						if (position < 0) {
							Toast.makeText(this, "当前已是第一首", Toast.LENGTH_SHORT).show();
							return;
						}
						MainActivity.SetPlayOrPause(list, position);
						Intent in_prev = new Intent(this, PlayerService.class);
						in_prev.putExtra("playlist", (Serializable) list);
						in_prev.putExtra("position", position);
						in_prev.setAction("prev");
						startService(in_prev);
					}

				} else {
					Toast.makeText(this, "当前已是第一首", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.play:
			if (list != null) {
				if (cantouch.equals("1")) {
					MainActivity.SetPlayOrPause(list, position);
					Intent in_play = new Intent(this, PlayerService.class);
					in_play.putExtra("playlist", (Serializable) list);
					// An index of -1 means no entry is selected, so playback is started from index
					// 0 with the "play" action.
					if (position != -1) {
						in_play.putExtra("position", position);
						// isPlay is read after MainActivity.SetPlayOrPause has run on the same
						// list, so the action and the icon follow the flag as that call left it.
						if (list.get(position).isPlay()) {
							in_play.setAction("play");
							btn_play.setBackgroundResource(R.drawable.ico_big_stop);
						} else {
							in_play.setAction("pause");
							btn_play.setBackgroundResource(R.drawable.ico_big_play);
						}
					} else {
						in_play.putExtra("position", 0);
						in_play.setAction("play");
					}
					startService(in_play);

				} else {
					Toast.makeText(this, "正在读取歌曲，请梢后…", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, "当前播放列表为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.next:
			if (list != null) {
				if (list.size() > 1) {
					if (BaseApplication.mApplication.getMusicPlayMode() == 2) {
						int index = MainActivity.GetRandomPosition();
						MainActivity.SetPlayOrPause(list, index);
						Intent in_next = new Intent(this, PlayerService.class);
						in_next.putExtra("playlist", (Serializable) list);
						in_next.putExtra("position", index);
						in_next.setAction("next");
						startService(in_next);
					} else {
						// With three tracks and index 2 this gives 3, which is past size minus
						// one, so the toast shows and the method returns.
						position += 1;
						if (position > list.size() - 1) {
							Toast.makeText(this, "当前已是最后一首", Toast.LENGTH_SHORT).show();
							return;
						}
						MainActivity.SetPlayOrPause(list, position);
						Intent in_next = new Intent(this, PlayerService.class);
						in_next.putExtra("playlist", (Serializable) list);
						in_next.putExtra("position", position);
						in_next.setAction("next");
						startService(in_next);
					}

				} else {
					Toast.makeText(this, "当前已是最后一首", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.Left_Layout:
			finish();
			break;
		case R.id.btn_submmit:
			String str = edit_comment.getText().toString();
			if (!StringUtils.isEmptyOrNull(str)) {
				if (isLogin(this)) {
					// The argument order (user id, hash, track id, text) must match the map that
					// doInBackground builds for SubmmitComment.
					new Asyn().execute(SubmmitComment, PreferenceHelper.getUserId(this), PreferenceHelper.getHash(this), now_id, str);
				}
			} else {
				Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.layout_zan:
			// A non-empty stored hash sends the like request with the user id and hash; otherwise
			// DoZan_No sends only the track id and "0".
			if (!StringUtils.isEmptyOrNull(PreferenceHelper.getHash(this))) {
				new Asyn().execute(DoZan_Yes, now_id, PreferenceHelper.getUserId(this), PreferenceHelper.getHash(this));
			} else {
				new Asyn().execute(DoZan_No, now_id, "0");
			}

			break;

		case R.id.layout_collect:// 收藏
			if (!StringUtils.isEmptyOrNull(PreferenceHelper.getHash(this))) {
				// These seven strings go unchanged to getMyColectionList, with the user id, hash
				// and track id first, followed by the fixed values "add", "1000" and "1".
				new Asyn().execute(DoCollection, PreferenceHelper.getUserId(this), PreferenceHelper.getHash(this), now_id, "add", "1000", "1");
			} else {
				Toast.makeText(this, "用户未登录", Toast.LENGTH_SHORT).show();
			}
			Log.e("ID", id);
			break;
		case R.id.layout_share:
			showShare();
			break;
		}
	}

	// 定时器：用于更新SeekBar进度条
	Handler mHandler = new Handler();
	/**
	 * Reschedules itself every 1000 ms, even while mediaPlayer is null, until removeCallbacks runs
	 * in onDestroy or on a hide broadcast.
	 */
	Runnable mRunnable = new Runnable() {
		public void run() {

			if (PlayerService.mediaPlayer != null && PlayerService.mediaPlayer.getDuration() > 0) {
				// For example, position 30000 ms, bar max 100 and duration 120000 ms give
				// 30000*100/120000 = 25. Multiplying first keeps integer precision, and the
				// duration check avoids dividing by zero.
				int progress = PlayerService.mediaPlayer.getCurrentPosition() * mSeekBar.getMax() / PlayerService.mediaPlayer.getDuration();
				mSeekBar.setProgress(progress);
				mSeekBar.invalidate();
				now_time.setText(StringUtils.calculatTime(PlayerService.mediaPlayer.getCurrentPosition()));
				all_time.setText(StringUtils.calculatTime(PlayerService.mediaPlayer.getDuration()));
				// MediaPlayerHasPre is shown as the secondary progress on the same scale as the
				// bar's max.
				mSeekBar.setSecondaryProgress(PlayerService.MediaPlayerHasPre);
			}
			mHandler.postDelayed(mRunnable, 1000);
		}
	};

	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int progress = seekBar.getProgress();
			// Seeking is capped at MediaPlayerHasPre; a drag to 80 while it is 50 snaps back to
			// 50.
			if (progress > PlayerService.MediaPlayerHasPre) {
				progress = PlayerService.MediaPlayerHasPre;
			} else if (progress == 0) {
				progress = 0;
			}
			seekBar.setProgress(progress);
			// 把用户选中的进度条位置换算成播放时间，随后进度播放器seekTo到对应时间。
			if (PlayerService.mediaPlayer != null) {
				// Maps the bar position back to milliseconds: a duration of 120000 with progress
				// 50 of 100 seeks to 60000.
				PlayerService.mediaPlayer.seekTo(PlayerService.mediaPlayer.getDuration() * progress / mSeekBar.getMax());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the loop and unregistering the receiver keep later ticks and broadcasts from
		// writing to this destroyed activity's views.
		mHandler.removeCallbacks(mRunnable);
		// 最后记得解绑
		unregisterReceiver(receiver);
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The first action must carry a Music under "bean"; its isPlay flag sets the play
			// icon.
			if (intent.getAction().equals("服务发送的广播更新UI")) {
				// 获取Extras
				Music musicbean = (Music) intent.getSerializableExtra("bean");

				if (musicbean.isPlay()) {
					btn_play.setBackgroundResource(R.drawable.ico_big_stop);
				} else {
					btn_play.setBackgroundResource(R.drawable.ico_big_play);
				}

				// On a new track, MediaPlayerHasPre is reset to 0 so the seek cap and secondary
				// bar start over, and bean is replaced so that sharing uses the new track.
				if (!now_id.equals(musicbean.getID())) {
					PlayerService.MediaPlayerHasPre = 0;
					bean = musicbean;
					zanNum.setText("(" + musicbean.getTotalZan() + ")");
				}
				// Comments, lyrics and the title are reloaded on every update broadcast, even when
				// the track is unchanged, and the comment box is cleared.
				now_id = musicbean.getID();
				listView.setTag("1");
				new Asyn().execute(GetList, now_id, "1");
				edit_comment.setText("");
				new Asyn().execute(GetMusicDetail, now_id, "0");
				TitleText.setText(musicbean.getMusicName());
				mHandler.post(mRunnable);
			} else if (intent.getAction().equals("加载音乐进度条显示或者隐藏")) {
				String Flag_ShowAndHide = intent.getStringExtra("Flag_ShowAndHide");
				cantouch = intent.getStringExtra("cantouch");
				// "0" resumes the polling loop, and any other value stops it.
				if (Flag_ShowAndHide.equals("0")) {
					mHandler.post(mRunnable);
				} else {
					mHandler.removeCallbacks(mRunnable);
				}
			}
		}
	};

	class Asyn extends AsyncTask<String, Object> {
		String musicName = "";

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			// Reading params[1] here means every execute call must pass at least two strings after
			// the request code.
			musicName = params[1];
			Object obj = null;
			switch (what) {
			case DoCollection:
				String service1 = PreferenceHelper.getServer(LyricActivity.this);
				obj = BaseApplication.mApplication.task.getMyColectionList(service1, params);
				break;
			case DoZan_Yes:
				obj = BaseApplication.mApplication.task.DoZanYes(PreferenceHelper.getServer(LyricActivity.this), params);
				break;
			case DoZan_No:
				obj = BaseApplication.mApplication.task.DoZanNo(PreferenceHelper.getServer(LyricActivity.this), params);
				break;
			case GetList:
				// "S" is the comment type, the same value sent as comtype when a comment is
				// submitted.
				obj = BaseApplication.mApplication.task.GetCommentList(PreferenceHelper.getServer(LyricActivity.this), params, "S");
				break;
			case SubmmitComment:

				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", params[0]);
				map.put("hash", params[1]);
				map.put("id", params[2]);// 歌曲id
				map.put("content", params[3]);
				map.put("comtype", "S");
				map.put("type", "comment");
				// Posts the form map to SendDataHandler.ashx on the configured server, naming
				// BaseBean as the result class.
				obj = BaseApplication.mApplication.task.CommonPost("http://" + PreferenceHelper.getServer(LyricActivity.this) + "/SendDataHandler.ashx?", map, BaseBean.class.getSimpleName());
				break;
			case GetMusicDetail:
				// Uses the current now_id field at run time rather than the value passed in
				// params.
				obj = BaseApplication.mApplication.task.GetMp3Url(PreferenceHelper.getServer(mContext), now_id);

				break;
			}
			return obj;
		}

		@Override
		protected void onResult(int what, Object result) {
			switch (what) {
			case DoCollection:
				// Each cast assumes the task returns a Result of the matching type for this code,
				// and getType 1 means success.
				Result<Music> re1 = (Result<Music>) result;
				if (re1.getType() == 1) {
					Toast.makeText(LyricActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(LyricActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case DoZan_Yes:
				Result<BaseBean> re_yes = (Result<BaseBean>) result;
				zanNum.setText("(" + re_yes.getTotalZan() + ")");
				Toast.makeText(LyricActivity.this, re_yes.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			case DoZan_No:
				Result<BaseBean> re_no = (Result<BaseBean>) result;
				zanNum.setText("(" + re_no.getTotalZan() + ")");
				Toast.makeText(LyricActivity.this, re_no.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			case GetList:
				Result<CommentBean> re2 = (Result<CommentBean>) result;
				if (re2.getType() == 1) {
					// Page 1 replaces the adapter, and later pages append only when they are
					// non-empty; onRefreshComplete runs on every branch so the pull indicator
					// always ends.
					if (Integer.parseInt(listView.getTag().toString()) == 1) {
						if (mAdapter != null) {
							mAdapter.clear();
						}
						mAdapter = new CommentAdapter(LyricActivity.this, re2.list);
						listView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					} else {
						if (re2.list.size() > 0) {
							mAdapter.addAll(re2.list);
							mAdapter.notifyDataSetChanged();
						}
						listView.onRefreshComplete();
					}
				} else {
					listView.onRefreshComplete();
				}
				break;
			case SubmmitComment:
				Result<BaseBean> re_comment = (Result<BaseBean>) result;
				if (re_comment.getType() == 1) {
					edit_comment.setText("");
					listView.setTag("1");
					new Asyn().execute(GetList, now_id, "1");
				}
				Toast.makeText(LyricActivity.this, re_comment.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			case GetMusicDetail:
				Result<PlayMusicBean> re5 = (Result<PlayMusicBean>) result;
				if (re5.getType() == 1) {
					// Only the first entry is used: empty lyric text shows layout_none, and
					// otherwise the text is rendered as HTML.
					PlayMusicBean bean = re5.list.get(0);
					if (StringUtils.isEmptyOrNull(bean.getLyricText())) {
						layout_none.setVisibility(View.VISIBLE);
						txt_lyric.setVisibility(View.GONE);
					} else {
						layout_none.setVisibility(View.GONE);
						txt_lyric.setVisibility(View.VISIBLE);
						txt_lyric.setText(Html.fromHtml(bean.getLyricText()));
					}
				}
				break;
			}
		}
	}

	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(bean.getMusicName());
		// The stored server must contain a colon; the part before it is kept as the host, so
		// "host:8080" becomes "host".
		String Server = PreferenceHelper.getServer(this).substring(0, PreferenceHelper.getServer(this).indexOf(":"));
		String ShareUrl = "http://" + Server + "/wap?id=" + bean.getID();
		oks.setTitleUrl(ShareUrl);
		Log.e("setTitleUrl", ShareUrl);
		oks.setText(bean.getSinger());
		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间等支持此字段
		oks.setImageUrl("http://" + bean.getMusciCoverImgUrl());
		// url在微信、微博，Facebook等平台中使用
		oks.setMusicUrl(StringUtils.toUtf8String("http://" + bean.getMp3Url()));
		oks.setUrl(ShareUrl);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(bean.getMusicName() + "\n" + bean.getSinger());
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(ShareUrl);
		oks.setDialogMode();
		// For the Wechat and WechatMoments platforms, this overrides the title, music URL and link
		// with the current track's values; Wechat is also set to a music share with the singer as
		// text.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			public void onShare(Platform platform, final Platform.ShareParams paramsToShare) {
				if (WechatMoments.NAME.equals(platform.getName())) {

					String text = bean.getMusicName() + "\n" + bean.getSinger() + "\n" + getString(R.string.app_name);
					paramsToShare.setTitle(bean.getMusicName());
					paramsToShare.setImageUrl("http://" + bean.getMusciCoverImgUrl());
					paramsToShare.setMusicUrl(StringUtils.toUtf8String("http://" + bean.getMp3Url()));
					paramsToShare.setUrl(ShareUrl);
				} else if (Wechat.NAME.equals(platform.getName())) {
					paramsToShare.setShareType(Platform.SHARE_MUSIC);
					paramsToShare.setTitle(bean.getMusicName());
					paramsToShare.setText(bean.getSinger());
					paramsToShare.setMusicUrl(StringUtils.toUtf8String("http://" + bean.getMp3Url()));
					paramsToShare.setUrl(ShareUrl);
				}
			}
		});
		// 启动分享GUI
		oks.setSilent(false);
		// setSilent(false) together with the dialog mode set above shows the platform picker
		// instead of sharing directly.
		oks.show(this);
	}
}
