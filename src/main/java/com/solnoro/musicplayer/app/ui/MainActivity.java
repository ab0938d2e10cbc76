/*
 * Runs the app's main screen: a bottom tab bar switches among seven fragments, a player bar shows
 * the current song, and a playlist popup lists queued songs. The playlist and current index live
 * in BaseApplication.mApplication, and each Music carries its own play flag. Every playback
 * command goes to PlayerService through startService, with the list under "playlist", an index
 * under "position" and a command as the action. Broadcasts from the service update the bar, the
 * loading overlay and the touch gate. Static helpers let other screens add, look up and share
 * songs against the same stored list.
 */
package com.solnoro.musicplayer.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.BaseFragment;
import com.solnoro.musicplayer.app.Baseactivity;
import com.solnoro.musicplayer.app.BottomCellBuilder;
import com.solnoro.musicplayer.app.NetReceiver;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.Service.PlayerService;
import com.solnoro.musicplayer.app.adapter.BaseAdapter;
import com.solnoro.musicplayer.app.adapter.PlayMusicAdapter;
import com.solnoro.musicplayer.app.adapter.PlayMusicAdapter.OnDeleteMusicListener;
import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as the click handler for its own buttons and the popup's buttons, and as the delete
 * callback for playlist rows.
 */
public class MainActivity extends FragmentActivity implements OnClickListener, OnDeleteMusicListener {

    /**
     * Listens for connectivity changes; registered in onCreate and unregistered in onDestroy.
     */
    NetReceiver mReceiver = new NetReceiver();
    IntentFilter mFilter = new IntentFilter();
	TextView musicians;
	/**
	 * Filled in initView by measuring with unspecified specs; bottomHeight later sizes and offsets
	 * the playlist popup.
	 */
	int tabHeight, bottomHeight, frameHeight;// 记住顶部栏位的高度
	TextView musicName;
	ImageView btn_before, btn_play, btn_next, btn_like, btn_type, btn_delete_all;
	PlayMusicAdapter mPlayMusicAdapter;
	private static final int GetMyMusicList = 0;
	/**
	 * Static, set through setType and passed to SearchActivity as the "type" extra.
	 */
	private static String type;
	protected TextView search;
	ListView mListView;
	FrameLayout include_layout;
	LinearLayout layoutLyric;
	TextView txt_num;
	private RadioGroup rgBottom;
	private FrameLayout topLayout;
	private RelativeLayout bottomLayout;
	private LinearLayout topRb;
	private List<BaseFragment> fragmentList;
	private BaseFragment homePageFragment, musicLibFragment, originalFragment, mvFragment, rankingListFragment,
			MusicianFragment, shopFragment;
	private TextView menu;
	public RelativeLayout loading_music;
	private int otherHeight;
	private PopupWindow mPopupWindow;
	private AlertDialog dialog;
	/**
	 * Written by isHasThisMusic as static results, so callers read ishas and position_index right
	 * after calling it; position_index changes only on a match.
	 */
	public static boolean ishas = false;
	public static int position_index;

    /**
     * "1" lets the lyric and play buttons act; any other value, copied from the loading broadcast,
     * makes them show a wait toast instead.
     */
    private String cantouch = "1";//是否可触摸
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Views are bound before the receiver is registered, because its handler writes straight
		// into them.
		initView();
		registerBoradcastReceiver();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
	}

	private void initView() {
		search = (TextView) findViewById(R.id.search);
		menu = (TextView) findViewById(R.id.menu);
		topRb = (LinearLayout) findViewById(R.id.topRb);
		loading_music = (RelativeLayout) findViewById(R.id.loading_music);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
		topLayout = (FrameLayout) findViewById(R.id.topLayout);
		// List order matches tab ids 1 to 7, so fragment index is always tab id minus one.
		fragmentList = new ArrayList<BaseFragment>();
		homePageFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragmentHomePage);
		musicLibFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragmentMusicLib);
		originalFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragmentOriginal);
		mvFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragmentMv);
		rankingListFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragmentRankingList);
		MusicianFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragmentMusician);
		shopFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragmentShop);
		fragmentList.add(homePageFragment);
		fragmentList.add(musicLibFragment);
		fragmentList.add(originalFragment);
		fragmentList.add(mvFragment);
		fragmentList.add(rankingListFragment);
		fragmentList.add(MusicianFragment);
		fragmentList.add(shopFragment);
		search.setOnClickListener(this);
		menu.setOnClickListener(this);
		// Views have no size yet during onCreate, so they are measured with unspecified specs to
		// get their natural heights.
		int w = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		topRb.measure(w, h);
		tabHeight = topRb.getMeasuredHeight();
		bottomLayout.measure(w, h);
		bottomHeight = bottomLayout.getMeasuredHeight();
		topLayout.measure(w, h);
		frameHeight = topLayout.getMeasuredHeight();

		Log.e("tabHeight", "tabHeight:" + tabHeight + ";bottomHeight:" + bottomHeight + ";frameHeight:" + frameHeight);
		createBootomView();
		layoutLyric = (LinearLayout) findViewById(R.id.layoutLyric);
		musicName = (TextView) findViewById(R.id.musicName);
		musicians = (TextView) findViewById(R.id.musicians);
		btn_before = (ImageView) findViewById(R.id.before);
		btn_play = (ImageView) findViewById(R.id.play);
		btn_next = (ImageView) findViewById(R.id.next);
		btn_like = (ImageView) findViewById(R.id.like);
		layoutLyric.setOnClickListener(this);
		btn_before.setOnClickListener(this);
		btn_play.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_like.setOnClickListener(this);
		// Restores the player bar from the stored list; an index of -1 means no song has been
		// chosen.
		List<Music> list = BaseApplication.mApplication.getList();
		int position = BaseApplication.mApplication.getIndex_app_position();
		if (list == null || position == -1) {
			btn_play.setBackgroundResource(R.drawable.ico_play02);
		} else {
			musicName.setText(list.get(position).getMusicName());
			musicians.setText(list.get(position).getSinger());
			if (list.get(position).isPlay()) {
				btn_play.setBackgroundResource(R.drawable.ico_stop02);
			} else {
				btn_play.setBackgroundResource(R.drawable.ico_play02);
			}
		}
		Log.e("POSITION:", position + "");

	}

	/**
	 * Gives the top tab strip its measured height and the fragment area whatever the display
	 * height leaves. For example, 1920 - 100 - 150 gives 1670 pixels.
	 */
	private void setHeight() {
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int displayWidth = wm.getDefaultDisplay().getWidth();
		@SuppressWarnings("deprecation")
		int displayHeight = wm.getDefaultDisplay().getHeight();
		int height = displayHeight - tabHeight - bottomHeight;
		Log.e("height", "height:" + height);
		Log.e("tabHeight", "tabHeight:" + tabHeight + ";bottomHeight:" + bottomHeight);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(displayWidth, tabHeight);
		topRb.setLayoutParams(lp1);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(displayWidth, height);
		topLayout.setLayoutParams(lp);
	}

	/**
	 * 创建底部的按钮
	 * 
	 */
	private void createBootomView() {
		// The second argument to create is read here as the button id: check(1) and checkedId - 1
		// both rely on ids 1 to 7 following fragmentList order.
		rgBottom = (RadioGroup) findViewById(R.id.main_rgBottom);
		BottomCellBuilder builder = new BottomCellBuilder(this, this.getResources()
				.getColor(R.color.txt_color_main), this.getResources().getColor(R.color.yello), 0, 0);
		rgBottom.addView(builder.create("首页", 1, R.drawable.ico_homepage_default, R.drawable.ico_homepage_enter));
		rgBottom.addView(builder.create("曲库", 2, R.drawable.ico_music_default, R.drawable.ico_music_enter));
		rgBottom.addView(builder.create("原创", 3, R.drawable.ico_original_default, R.drawable.ico_original_enter));
		rgBottom.addView(builder.create("MV", 4, R.drawable.ico_mv_default, R.drawable.ico_mv_enter));
		rgBottom.addView(builder.create("排行", 5, R.drawable.ico_ranking_default, R.drawable.ico_ranking_enter));
		rgBottom.addView(builder.create("音乐人", 6, R.drawable.ico_musicians_default, R.drawable.ico_musicians_enter));
		rgBottom.addView(builder.create("商城", 7, R.drawable.ico_shop_default, R.drawable.ico_shop_enter));
		rgBottom.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showView(checkedId - 1);
			}

		});
		// Checking id 1 fires the listener, which hides every fragment and shows the home page.
		rgBottom.check(1);
	}

	/**
	 * Takes a 0-based fragment index and checks the matching tab unless it is already selected, so
	 * the listener does not fire again for the same tab.
	 */
	public void changeView(int index) {
		if ((index) != rgBottom.getCheckedRadioButtonId() - 1) {
			rgBottom.check(index + 1);
		}
	}

	private void showView(int index) {
		if (fragmentList != null) {
			// Each fragment is hidden in its own transaction, and the chosen one is shown last so
			// it ends up visible.
			for (BaseFragment fragment : fragmentList) {
				getSupportFragmentManager().beginTransaction().hide(fragment).commit();
			}
			getSupportFragmentManager().beginTransaction().show(fragmentList.get(index)).commit();
		}
	}

	@Override
	public void onClick(View v) {
		// Read once per click; the previous and next branches change a local copy of the index,
		// and SetPlayOrPause stores it.
		List<Music> list = BaseApplication.mApplication.getList();
		int position = BaseApplication.mApplication.getIndex_app_position();
		Intent in = null;
		switch (v.getId()) {
		case R.id.search:
			in = new Intent(this, SearchActivity.class);
			in.putExtra("type", getType());
			startActivity(in);
			break;
		case R.id.menu:
			if (Baseactivity.isLogin(this)) {// 已登录
				in = new Intent(this, PersonCenterActivity.class);
				startActivity(in);
			} else {// 未登录
				in = new Intent(this, LoginActivity.class);
				startActivity(in);
			}

			break;
		case R.id.layoutLyric:
			if (list != null) {
			    // Lyrics open only while the service allows touch; the bean is the current song,
			    // or the first song if none is chosen.
			    if(cantouch.equals("1")){
			        in = new Intent(this, LyricActivity.class).putExtra("bean", GetPlayBean());
	                startActivity(in);
			    }else {
			        Toast.makeText(this, "正在读取歌曲，请梢后…", Toast.LENGTH_SHORT).show();
                }
			} else {
				Toast.makeText(this, "当前试听列表为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.like:
			if (BaseApplication.mApplication.getList() != null) {
				// The like button toggles the playlist popup: it builds one when none exists, and
				// otherwise dismisses it and drops the reference.
				if (mPopupWindow == null) {
					SetPopupWindow();
				} else {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
			} else {
				Toast.makeText(this, "当前试听列表为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.before:
			if (list != null) {
				if (list.size() > 1) {
					// Mode 2 is random, as the mode toggle below shows; the next random index
					// always differs from the current one.
					if (BaseApplication.mApplication.getMusicPlayMode() == 2) {
						int index = GetRandomPosition();
						SetPlayOrPause(list, index);
						Intent in_prev = new Intent(this, PlayerService.class);
						in_prev.putExtra("playlist", (Serializable) list);
						in_prev.putExtra("position", index);
						in_prev.setAction("prev");
						startService(in_prev);

					} else {
						// Sequential and single-loop modes step back without wrapping. For
						// example, from index 0 the step gives -1, which only shows the first-song
						// toast.
						position--;
						if (position < 0) {
							Toast.makeText(this, "当前已是第一首", Toast.LENGTH_SHORT).show();
						} else {
							SetPlayOrPause(list, position);
							Intent in_prev = new Intent(this, PlayerService.class);
							in_prev.putExtra("playlist", (Serializable) list);
							in_prev.putExtra("position", position);
							in_prev.setAction("prev");
							startService(in_prev);
						}
					}

				} else {
					Toast.makeText(this, "当前已是第一首", Toast.LENGTH_SHORT).show();
				}

			}
			break;
		case R.id.play:
			if (list != null) {
			    if(cantouch.equals("1")){
			        // The flag is flipped before the action is chosen, so a song that was playing
			        // becomes false and sends "pause". With index -1, no flag is set and -1 is
			        // stored, yet the service is told to play index 0.
			        SetPlayOrPause(list, position);
	                Intent in_play = new Intent(this, PlayerService.class);
	                in_play.putExtra("playlist", (Serializable) list);
	                if (position != -1) {
	                    in_play.putExtra("position", position);
	                    if (list.get(position).isPlay()) {
	                        in_play.setAction("play");
	                        btn_play.setBackgroundResource(R.drawable.ico_stop02);
	                    } else {
	                        in_play.setAction("pause");
	                        btn_play.setBackgroundResource(R.drawable.ico_play02);
	                    }
	                } else {
	                    in_play.putExtra("position", 0);
	                    in_play.setAction("play");
	                }
	                startService(in_play);
                }else {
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
						int index = GetRandomPosition();
						SetPlayOrPause(list, index);
						Intent in_next = new Intent(this, PlayerService.class);
						in_next.putExtra("playlist", (Serializable) list);
						in_next.putExtra("position", index);
						in_next.setAction("next");
						startService(in_next);
					} else {
						// Stepping past the end does not wrap. For example, a size-3 list at index
						// 2 steps to 3, which is more than 2, so only a toast appears.
						position++;
						if (position > list.size() - 1) {
							Toast.makeText(this, "当前已是最后一首", Toast.LENGTH_SHORT).show();
						} else {
							SetPlayOrPause(list, position);
							Intent in_next = new Intent(this, PlayerService.class);
							in_next.putExtra("playlist", (Serializable) list);
							in_next.putExtra("position", position);
							in_next.setAction("next");
							startService(in_next);
						}
					}

				} else {
					Toast.makeText(this, "当前已是最后一首", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.delete_all:
			if (list != null) {
				// Clearing stores a null list and index -1, resets the bar, and sends "stop" with
				// an empty string in place of the playlist.
				BaseApplication.mApplication.SaveList(null);
				BaseApplication.mApplication.setIndex_app_position(-1);
				musicName.setText("");
				musicians.setText("");
				txt_num.setText("(0)");
				btn_play.setBackgroundResource(R.drawable.ico_play02);
				Intent in_stop = new Intent(this, PlayerService.class);
				in_stop.putExtra("playlist", "");
				in_stop.putExtra("position", -1);
				in_stop.setAction("stop");
				startService(in_stop);
				if (mPlayMusicAdapter != null)
					mPlayMusicAdapter.clear();
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
			} else {
				Toast.makeText(getApplicationContext(), "试听列表为空", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.img_mode:
			// Cycles the mode 1 to 2 to 3 to 1, where 1 is sequential, 2 is random and 3 is single
			// loop. The icon and the stored mode change together.
			if (BaseApplication.mApplication.getMusicPlayMode() == 1) {
				btn_type.setBackgroundResource(R.drawable.ico_arrow01);
				BaseApplication.mApplication.SaveMusicPlayMode(2);
				Toast.makeText(getApplicationContext(), "当前播放模式为随机播放", Toast.LENGTH_SHORT).show();
			} else if (BaseApplication.mApplication.getMusicPlayMode() == 2) {
				btn_type.setBackgroundResource(R.drawable.ico_repeat);
				BaseApplication.mApplication.SaveMusicPlayMode(3);
				Toast.makeText(getApplicationContext(), "当前播放模式为单曲循环", Toast.LENGTH_SHORT).show();
			} else if (BaseApplication.mApplication.getMusicPlayMode() == 3) {
				btn_type.setBackgroundResource(R.drawable.ico_order);
				BaseApplication.mApplication.SaveMusicPlayMode(1);
				Toast.makeText(getApplicationContext(), "当前播放模式为顺序播放", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	public int getOtherHeight() {
		return otherHeight;
	}

	public void setOtherHeight(int otherHeight) {
		this.otherHeight = otherHeight;
	}

	/**
	 * Needs a non-null stored list; it returns the current song, not a copy.
	 */
	public static Music GetPlayBean() {
		int i = BaseApplication.mApplication.getIndex_app_position();
		// With no song chosen yet (-1), the first one: the one the play button starts.
		Music bean = BaseApplication.mApplication.getList().get(i == -1 ? 0 : i);
		return bean;
	}

	/**
	 * Flips the flag at the given position and clears all others, so at most one song is marked as
	 * playing. For example, [false,true,false] with position 1 becomes all false, and with
	 * position 2 becomes [false,false,true]. The list and index are then persisted, even when the
	 * index is -1.
	 */
	public static void SetPlayOrPause(List<Music> list, int position) {
		for (int i = 0; i < list.size(); i++) {
			if (i == position) {
				if (list.get(i).isPlay()) {
					list.get(i).setPlay(false);
				} else {
					list.get(i).setPlay(true);
				}
			} else {
				list.get(i).setPlay(false);
			}
		}
		BaseApplication.mApplication.SaveList(list);
		BaseApplication.mApplication.setIndex_app_position(position);
	}

	/**
	 * Finds the target by the ID of the adapter's item at index, but then uses index as the
	 * position in list and for the service. The adapter's order must therefore match list. The
	 * playlist adapter is rebuilt and attached only if the popup has been built before.
	 */
	public void StartServiceAndUpDataUi(List<Music> list, BaseAdapter<Music> mAdapter, int index) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getID().equals((mAdapter.getItem(index)).getID())) {
				if (list.get(i).isPlay()) {
					list.get(i).setPlay(false);
				} else {
					list.get(i).setPlay(true);
				}
			} else {
				list.get(i).setPlay(false);
			}
		}
		mPlayMusicAdapter = new PlayMusicAdapter(MainActivity.this, list);
		mPlayMusicAdapter.SetOnDeleteMusicListener(this);
		if (mListView != null) {// 试听列表弹窗打开过
			mListView.setAdapter(mPlayMusicAdapter);
			mPlayMusicAdapter.notifyDataSetChanged();
			mListView.setSelection(index);
		}
		// 播放
		BaseApplication.mApplication.SaveList(list);
		BaseApplication.mApplication.setIndex_app_position(index);
		Intent in = new Intent(this, PlayerService.class);
		in.putExtra("playlist", (Serializable) list);
		in.putExtra("position", index);
		// The action follows the flag just flipped: a song that was already playing is paused, and
		// any other song is played.
		if (list.get(index).isPlay()) {
			in.setAction("play");
		} else {
			in.setAction("pause");
		}
		startService(in);
	}

	BroadcastReceiver receiver;

	/**
	 * Registers the receiver built in the instance initializer for the four custom actions the
	 * service sends.
	 */
	public void registerBoradcastReceiver() {
		// 注册广播
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("服务发送的广播更新UI");
		myIntentFilter.addAction("加载音乐进度条显示或者隐藏");
		myIntentFilter.addAction("Service_ACTION_FINSH");
		myIntentFilter.addAction("更新主界面播放按钮");
		registerReceiver(receiver, myIntentFilter);
	}
	// 定义广播接收器
	{
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("服务发送的广播更新UI")) {
					// Mirrors the song the service reports onto the bar and picks the play or stop
					// icon from its flag.
					Music musicbean = (Music) intent.getSerializableExtra("bean");
					musicName.setText(musicbean.getMusicName());
					musicians.setText(musicbean.getSinger());

					if (musicbean.isPlay()) {
						btn_play.setBackgroundResource(R.drawable.ico_stop02);
					} else {
						btn_play.setBackgroundResource(R.drawable.ico_play02);
					}
					Log.e("musicbean", musicbean.getMusicName() + "");
				} else if (intent.getAction().equals("加载音乐进度条显示或者隐藏")) {
					// Flag "0" hides the loading overlay, and any other value shows it; the same
					// broadcast sets the touch gate.
					String flag = intent.getStringExtra("Flag_ShowAndHide");
                    cantouch = intent.getStringExtra("cantouch");
					if (flag.equals("0")) {
						loading_music.setVisibility(View.GONE);
					} else {
						loading_music.setVisibility(View.VISIBLE);
					}
				} else if (intent.getAction().equals("Service_ACTION_FINSH")) {
					Log.e("TAG", "退出系统");
					FinshApplicition();
				} else if (intent.getAction().equals("更新主界面播放按钮")) {
					// Resets the button and every play flag in the stored list, which must not be
					// null here.
					btn_play.setBackgroundResource(R.drawable.ico_play02);
					List<Music> list = BaseApplication.mApplication.getList();
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setPlay(false);
					}
					BaseApplication.mApplication.SaveList(list);
				}
			}
		};
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the popup if it is showing; otherwise it asks for confirmation before
		// exiting through FinshApplicition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				dialog = new AlertDialog.Builder(MainActivity.this).setTitle("系统提示")// 设置对话框标题

				.setMessage("确定退出软件？")// 设置显示的内容

						.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 添加确定按钮
							@Override
							public void onClick(DialogInterface dialog, int which) {// 确定按钮的响应事件
								FinshApplicition();
							}

						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {// 添加取消按钮
							@Override
							public void onClick(DialogInterface dialog, int which) {// 响应事件
								MainActivity.this.dialog.dismiss();
							}

						}).create();
				dialog.show();
			}

		}

		return false;
	}

	/**
	 * Clears every play flag and saves the list, unregisters the service receiver, and cancels the
	 * player notification. It then resets the stored hash, finishes, and ends the process with
	 * System.exit.
	 */
	public void FinshApplicition() {
		List<Music> list = BaseApplication.mApplication.getList();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setPlay(false);
			}
		}
		BaseApplication.mApplication.SaveList(list);
		unregisterReceiver(receiver);

		if (PlayerService.mNotificationManager != null) {
			// 取消播放器的通知
			PlayerService.mNotificationManager.cancel(PlayerService.NOTIFICATION_NUM);
		}
		PreferenceHelper.saveHash(getApplicationContext(), "");
		finish();
		System.exit(0);
	}

	public static String getType() {
		return type;
	}

	public static void setType(String type) {
		MainActivity.type = type;
	}

	/**
	 * Needs the popup views, txt_num and mListView, that SetPopupWindow binds, and a non-null
	 * stored list. It shows the song count and scrolls to the current index when one is set.
	 */
	public void SetData() {
		List<Music> list = BaseApplication.mApplication.getList();
		txt_num.setText("(" + list.size() + ")");

		mPlayMusicAdapter = new PlayMusicAdapter(this, list);
		mListView.setAdapter(mPlayMusicAdapter);
		if (BaseApplication.mApplication.getIndex_app_position() != -1)
			mListView.setSelection(BaseApplication.mApplication.getIndex_app_position());
		mPlayMusicAdapter.SetOnDeleteMusicListener(this);
	}

	@Override
	public void DoDelete(int position) {
		List<Music> list = BaseApplication.mApplication.getList();
		int now_position = BaseApplication.mApplication.getIndex_app_position();//当前播放的歌曲位置
		for (int i = 0; i < list.size(); i++) {
			if (i == position) {
				if (position < now_position){
					list.remove(i);
					BaseApplication.mApplication.setIndex_app_position(now_position - 1);
				}else if (position == now_position) {
					Toast.makeText(getApplicationContext(), "当前音乐正在播放", Toast.LENGTH_SHORT).show();
				}else if (position > now_position) {
					list.remove(i);
				}
			}
		}
		BaseApplication.mApplication.SaveList(list);
		SetData();
	}

	/**
	 * Draws indexes until one differs from the current index, so the list needs at least two
	 * songs; both callers check size > 1 first.
	 */
	public static int GetRandomPosition() {
		List<Music> list = BaseApplication.mApplication.getList();
		int now_position = BaseApplication.mApplication.getIndex_app_position();
		Random random = new Random();
		int num;
		while (true) {
			num = random.nextInt(list.size());
			if (num != now_position) {
				return num;
			}
		}

	}

	/**
	 * Moves the chosen song to the end of the list. Any copy with the same ID is removed and the
	 * current index adjusted, play flags are cleared on all other songs, then the adapter's item
	 * is appended. A null list starts a new one.
	 */
	public static void AddMusic(int position, BaseAdapter<Music> mAdapter, Activity mActivity) {
		List<Music> list = BaseApplication.mApplication.getList();
		Music bean;
		if (list != null) {
			int now_position = BaseApplication.mApplication.getIndex_app_position();// 当前播放的歌曲位置
			for (int i = 0; i < list.size(); i++) {
				if (StringUtils.isEquals((mAdapter.getItem(position)).getID(), list.get(i).getID())) {
					list.remove(i);
					// Example: in [A,B,C] with current index 1, adding A removes index 0, so the
					// index becomes 0 and the list ends [B,C,A]. Adding B instead removes the
					// current song, so the index becomes 2, the slot B takes once appended.
					if (i < now_position) {
						BaseApplication.mApplication.setIndex_app_position(now_position - 1);
					} else if (i == now_position) {// 当前歌曲移到列表末尾
						BaseApplication.mApplication.setIndex_app_position(list.size());
					}
					// Stepping back after a removal keeps the element that slid into slot i from
					// being skipped.
					i--;
				}else {
					list.get(i).setPlay(false);
				}

			}
			bean = mAdapter.getItem(position);
			list.add(list.size(), bean);
			BaseApplication.mApplication.SaveList(list);
		} else {
			list = new ArrayList<Music>();
			bean = mAdapter.getItem(position);
			list.add(bean);
			BaseApplication.mApplication.SaveList(list);
		}
    }

	/**
	 * Needs a non-null stored list. It matches by ID against the adapter item and stops at the
	 * first hit, storing its index in position_index.
	 */
	public static boolean isHasThisMusic(int position, BaseAdapter<Music> mAdapter) {
		List<Music> list = BaseApplication.mApplication.getList();
		for (int i = 0; i < list.size(); i++) {
			if (StringUtils.isEquals((mAdapter.getItem(position)).getID(), list.get(i).getID())) {
				position_index = i;
				ishas = true;
				break;
			} else {
				ishas = false;
			}
		}
		return ishas;
	}

	/**
	 * The popup is full width and the display height minus the bottom bar. It is shown from the
	 * bottom, offset by bottomHeight, so it sits above the bar, and it is focusable. Views are
	 * bound before SetData, which uses them.
	 */
	public void SetPopupWindow() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();
		@SuppressWarnings("deprecation")
		int height = wm.getDefaultDisplay().getHeight();
		View view = LayoutInflater.from(this).inflate(R.layout.playlist_layout, null);
		mPopupWindow = new PopupWindow(view, width, height - bottomHeight, true);
		mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, bottomHeight);
		include_layout = (FrameLayout) view.findViewById(R.id.include_layout);
		txt_num = (TextView) view.findViewById(R.id.txt_num);
		btn_type = (ImageView) view.findViewById(R.id.img_mode);
		btn_delete_all = (ImageView) view.findViewById(R.id.delete_all);
		mListView = (ListView) view.findViewById(R.id.listView);
		btn_type.setOnClickListener(this);
		btn_delete_all.setOnClickListener(this);

		// Tapping a row plays or pauses that song through the popup's own adapter, so row position
		// and list index line up.
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.e("Tag-------", position + "");
				StartServiceAndUpDataUi(BaseApplication.mApplication.getList(), MainActivity.this.mPlayMusicAdapter,
						position);
			}
		});
		SetData();

		// Any mode other than 1 or 2 shows the single-loop icon.
		if (BaseApplication.mApplication.getMusicPlayMode() == 1) {// 顺序播放
			btn_type.setBackgroundResource(R.drawable.ico_order);
		} else if (BaseApplication.mApplication.getMusicPlayMode() == 2) {// 随机播放
			btn_type.setBackgroundResource(R.drawable.ico_arrow01);
		} else {
			btn_type.setBackgroundResource(R.drawable.ico_repeat);// 单曲循环
		}
		// A touch on the popup's root dismisses it and nulls the field, so the like button builds
		// a fresh popup next time. It returns false so the touch is not consumed.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 解除广播
		unregisterReceiver(mReceiver);
		// Both receivers registered in onCreate are released here.
		unregisterReceiver(receiver);
	}

	/**
	 * Shows a bottom-styled dialog of song actions; play and add act on the given row, and none of
	 * the handlers dismiss the dialog.
	 */
	public final void SetDialog(final Activity mActivity, final int position, final BaseAdapter<Music> mAdapter,
			final List<Music> list) {

		Dialog dialog = new Dialog(mActivity, R.style.MyDialogStyleBottom);
		dialog.setContentView(R.layout.dialog_layout);
		TextView btn_play = (TextView) dialog.findViewById(R.id.btn_play);
		TextView btn_add = (TextView) dialog.findViewById(R.id.btn_add);
		TextView btn_download = (TextView) dialog.findViewById(R.id.btn_download);
		TextView btn_collection = (TextView) dialog.findViewById(R.id.btn_collection);
		TextView btn_share = (TextView) dialog.findViewById(R.id.btn_share);
		btn_play.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StartServiceAndUpDataUi(list, mAdapter, position);
			}
		});
		btn_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AddMusic(position, mAdapter, mActivity);
			}
		});

		btn_download.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		btn_collection.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		btn_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		dialog.show();
	}

	public static void showShare(final Activity mActivity, int position, final List<Music> list) {
		ShareSDK.initSDK(mActivity);
		OnekeyShare oks = new OnekeyShare();
		final Music bean = list.get(position);
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(bean.getMusicName());
		String Server = PreferenceHelper.getServer(mActivity).substring(0,
				PreferenceHelper.getServer(mActivity).indexOf(":"));
		final String ShareUrl = "http://" + Server + "/wap?id=" + bean.getID();
		// 标题链接
		oks.setTitleUrl(ShareUrl);
		Log.e("setTitleUrl", ShareUrl);
		// 分享文本
		oks.setText(bean.getSinger());
		// 封面图片地址
		oks.setImageUrl("http://" + bean.getMusciCoverImgUrl());
		// 分享链接
		oks.setUrl(ShareUrl);
		// 音乐地址
		oks.setMusicUrl(StringUtils.toUtf8String("http://" + bean.getMp3Url()));
		// 评论
		oks.setComment(bean.getMusicName() + "\n" + bean.getSinger());
		oks.setSite(mActivity.getString(R.string.app_name));// 应用名字
		oks.setSiteUrl(ShareUrl);// 跳转网址

		oks.setDialogMode();
		// For WeChat Moments and WeChat friends, this callback overrides the shared fields;
		// friends receive a music-type share with the singer as text.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@SuppressWarnings("deprecation")
			public void onShare(Platform platform, ShareParams paramsToShare) {
				if (WechatMoments.NAME.equals(platform.getName())) {
					String weixinContent = bean.getMusicName() + "\n" + bean.getSinger() + "\n"
							+ mActivity.getString(R.string.app_name);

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
		oks.setSilent(false);
		// 启动分享GUI
		oks.show(mActivity);
	}

	/**
	 * Works like the list-based showShare, but takes the song directly instead of looking it up by
	 * position.
	 */
	public static void showShare(final Activity mActivity, final Music bean) {
		ShareSDK.initSDK(mActivity);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(bean.getMusicName());
		String Server = PreferenceHelper.getServer(mActivity).substring(0,
				PreferenceHelper.getServer(mActivity).indexOf(":"));
		final String ShareUrl = "http://" + Server + "/wap?id=" + bean.getID();
		// 标题链接
		oks.setTitleUrl(ShareUrl);
		Log.e("setTitleUrl", ShareUrl);
		// 分享文本
		oks.setText(bean.getSinger());
		// 封面图片地址
		oks.setImageUrl("http://" + bean.getMusciCoverImgUrl());
		// 分享链接
		oks.setUrl(ShareUrl);
		// 音乐地址
		oks.setMusicUrl(StringUtils.toUtf8String("http://" + bean.getMp3Url()));
		// 评论
		oks.setComment(bean.getMusicName() + "\n" + bean.getSinger());
		oks.setSite(mActivity.getString(R.string.app_name));// 应用名字
		oks.setSiteUrl(ShareUrl);// 跳转网址

		oks.setDialogMode();
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@SuppressWarnings("deprecation")
			public void onShare(Platform platform, ShareParams paramsToShare) {
				if (WechatMoments.NAME.equals(platform.getName())) {
					String weixinContent = bean.getMusicName() + "\n" + bean.getSinger() + "\n"
							+ mActivity.getString(R.string.app_name);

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
		oks.setSilent(false);
		// 启动分享GUI
		oks.show(mActivity);
	}
}
