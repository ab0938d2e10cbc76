/*
 * Runs the personal-center screen, which shows three lists (local downloads from the database,
 * favourite songs and favourite MVs, both fetched page by page) plus user info, a mini player bar
 * and a popup play queue. Views are bound in initView, data is loaded in initData (called again on
 * every resume), and list clicks toggle each Music's play flag before sending an Intent to
 * PlayerService. The play queue and current index live in BaseApplication.mApplication and are
 * shared with other screens. Two inner task classes run server calls by numeric code and update
 * the adapters when results arrive. A broadcast receiver keeps the player bar in step with the
 * service.
 */
package com.solnoro.musicplayer.app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.musicplayer.app.AppException;
import com.solnoro.musicplayer.app.AsyncTask;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.Baseactivity;
import com.solnoro.musicplayer.app.DAO.ThisMusicDB;
import com.solnoro.musicplayer.app.FileUtils;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.Result;
import com.solnoro.musicplayer.app.Service.PlayerService;
import com.solnoro.musicplayer.app.adapter.BaseAdapter;
import com.solnoro.musicplayer.app.adapter.PersonalMusicAdapter;
import com.solnoro.musicplayer.app.adapter.PersonalMusicAdapter.OnDeleteItemListener;
import com.solnoro.musicplayer.app.adapter.PlayMusicAdapter;
import com.solnoro.musicplayer.app.adapter.PlayMusicAdapter.OnDeleteMusicListener;
import com.solnoro.musicplayer.app.entity.BaseBean;
import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.entity.UserData;
import com.solnoro.musicplayer.app.util.StringUtils;
import com.solnoro.musicplayer.app.widget.InScrollLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.client.ClientProtocolException;

public class PersonCenterActivity extends Baseactivity implements OnClickListener,OnDeleteMusicListener{
	/**
	 * Request code passed to startActivityForResult for SetPhotoActivity and checked again in
	 * onActivityResult.
	 */
	private static final int GetPhoto = 0;
	private TextView btn_back;
	private LinearLayout btn_msg,btn_bevip,btn_psw;
	private RelativeLayout loading,Left_Layout;
	private LinearLayout Right_Layout;
	private TextView txt_right,txt_msg_num;
	private TextView txt_name,user_updata,txt_vip_end_time;
	private ImageView user_img,user_vip_img;
	/**
	 * Set in onActivityResult from the chosen photo path and read later on the background thread
	 * by the ChangeMyInfo upload, so it must be assigned before that task starts.
	 */
	private File file;
	byte[] file_byte;
	private String path;
	private RadioGroup radioGroup;
	private InScrollLayout mInScroll;
	private ListView mListView01;
	private PullToRefreshListView mListView02,mListView03;
	private RelativeLayout bottomLayout;
	/**
	 * Natural height of the bottom player bar, measured once in initView; the popup queue is sized
	 * and offset by it so it sits just above the bar.
	 */
	int bottomHeight;
	public RelativeLayout loading_music;
	LinearLayout layoutLyric;
	TextView musicName,musicians;
	ImageView btn_before,btn_play,btn_next,btn_like;
	ImageView btn_delete_all,btn_type;
	private PopupWindow mPopupWindow;
	RelativeLayout include_layout;
	PlayMusicAdapter mPlayMusicAdapter;
	Result<Music> musicResult1,musicResult2;
	TextView txt_num;
	ListView mListView;
	private PersonalMusicAdapter mAdapter01,mAdapter02,mAdapter03;
	/**
	 * Readiness flag sent by the service's loading broadcast; only the value "1" lets the lyric
	 * and play buttons act, and anything else shows a please-wait toast.
	 */
	private String cantouch = "1";
	/**
	 * Task codes share one numbering space: each is passed as the first argument to Asyn or
	 * AsynUser.execute and picks the matching branch in doInBackground and onResult.
	 */
	private static final int GetUserInfo = 6;//获取用户信息
	private static final int GetMyColletionList = 2;//获取我的收藏歌曲列表
	private static final int ChangeMyInfo = 3;//修改个人信息
	private static final int GetNewsMessageNum = 7;//获取消息个数
	private static final int DeleteCollectionMusic = 5;//删除收藏单曲
	private static final int GetCollectMvList = 8;
	private static final int DeleteCollectMv = 9;
	private boolean isShow = false;
	/**
	 * Row index awaiting server-side deletion; a delete listener sets it before starting the task,
	 * and the result handler removes that row. Local variables with the same name in DoDelete and
	 * GetRandomPosition are separate from this field.
	 */
	int now_position = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run first because initData and initListener dereference the views it
		// binds; the receiver registered last is removed in onDestroy.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_center_layout);
		setTitleBarHide();
		initView();
		initData();
		initListener();
		registerBoradcastReceiver();
	}
	
	
	/**
	 * Links each radio button to a page of mInScroll: the button's tag holds the page index, and
	 * only the button becoming checked (not the one being unchecked) switches the screen.
	 */
	private void initListener() {
		for(int i = 0;i < radioGroup.getChildCount();i++){
			View v = radioGroup.getChildAt(i);
			if(v instanceof RadioButton){
				((RadioButton)v).setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						// The tag must be an integer string in the layout or parseInt throws; for
						// example tag "2" snaps to the third page.
						int page = Integer.parseInt(arg0.getTag().toString());
						if(arg1){
							switch (page) {
								default:
									mInScroll.snapToScreen(page);
							
							}
						}
					}
				});
			}
		}
		
	}


	/**
	 * Binds every view, sets up paging and click listeners for the three lists, measures the
	 * bottom bar and seeds the mini player from the shared play queue.
	 */
	private void initView(){
		btn_msg = (LinearLayout) findViewById(R.id.btn_msg);
		txt_msg_num = (TextView) findViewById(R.id.txt_msg_num);
		radioGroup  = (RadioGroup) findViewById(R.id.radioGroup);
		mInScroll = (InScrollLayout) findViewById(R.id.mInScroll);
		mInScroll.setScrollable(false);
		mListView01 = (ListView) findViewById(R.id.listView01);
		mListView02 = (PullToRefreshListView) findViewById(R.id.listView02);
		mListView03 = (PullToRefreshListView) findViewById(R.id.listView03);
		// BOTH enables pull-down (reload page 1) and pull-up (load the next page) on the two
		// server-backed lists.
		mListView02.setMode(Mode.BOTH);
		mListView03.setMode(Mode.BOTH);
		mListView02.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list tag holds the last loaded page number; resetting it to "1" makes
				// onResult replace the adapter rather than append to it.
				mListView02.setTag("1");
				new Asyn().execute(GetMyColletionList,PreferenceHelper.getUserId(mContext),PreferenceHelper.getHash(mContext),"0","list","10","1");
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The tag may hold the string "1" or an Integer from an earlier pull-up, and
				// toString works for both; e.g. tag "1" becomes 2 and page "2" is requested.
				int page = Integer.parseInt(mListView02.getTag().toString()) + 1;
				mListView02.setTag(page);
				new Asyn().execute(GetMyColletionList,PreferenceHelper.getUserId(mContext),PreferenceHelper.getHash(mContext),"0","list","10",String.valueOf(page));
			}
		});
		mListView03.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mListView03.setTag("1");
				new AsynUser().execute(GetCollectMvList,PreferenceHelper.getUserId(mContext),PreferenceHelper.getHash(mContext),"0","list","10","1");
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				int page = Integer.parseInt(mListView03.getTag().toString()) + 1;
				mListView03.setTag(page);
				new AsynUser().execute(GetCollectMvList,PreferenceHelper.getUserId(mContext),PreferenceHelper.getHash(mContext),"0","list","10",String.valueOf(page));
			}
		});
		mListView01.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The local list is a plain ListView with no header, so the click position is used
				// directly as the adapter index.
				OnItemClickStartService(MusicLibFragment.GetList(mAdapter01), mAdapter01,arg2);
			}
		});
		mListView02.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The pull-to-refresh list reports positions one above the adapter index because
				// of its header row, so 1 is subtracted.
				OnItemClickStartService(MusicLibFragment.GetList(mAdapter02), mAdapter02,arg2 - 1);
			}
		});
		mListView03.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// MV rows open the detail screen instead of playing; the Music object's URL field
				// carries the MV URL here.
				Music bean = mAdapter03.getItem(arg2 - 1);
				startActivity(new Intent(mActivity, MvDetailActivity.class).putExtra("id", bean.getID()).putExtra("title", bean.getMusicName()).putExtra("mvUrl", bean.getMp3Url()));
			}
		});
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		loading = (RelativeLayout) findViewById(R.id.loading);
		Left_Layout = (RelativeLayout) findViewById(R.id.Left_Layout);
		Right_Layout = (LinearLayout) findViewById(R.id.Right_Layout);
		txt_right = (TextView) findViewById(R.id.txt_right);

		bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
		// Measuring with UNSPECIFIED specs before layout yields the bar's natural height, which is
		// needed before the popup can be shown.
		int w = View.MeasureSpec.makeMeasureSpec(0,  
				View.MeasureSpec.UNSPECIFIED);  
		int h = View.MeasureSpec.makeMeasureSpec(0,  
				View.MeasureSpec.UNSPECIFIED);  
		//计算
		bottomLayout.measure(w, h);  
		//得到测量高
		bottomHeight = bottomLayout.getMeasuredHeight();

		loading_music = (RelativeLayout) findViewById(R.id.loading_music);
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

		// 获取播放列表
		List<Music> list = BaseApplication.mApplication.getList();
		// 获取当前播放索引下标
		int position = BaseApplication.mApplication.getIndex_app_position();
		// An index of -1 means nothing is selected in the queue, so the title is left empty and
		// the play icon is shown.
		if (list != null && position!=-1) {
			musicName.setText(list.get(position).getMusicName());
			musicians.setText(list.get(position).getSinger());
			//全局变量判断按钮状态（切换瞬间适应）
			if(list.get(position).isPlay()){
				btn_play.setBackgroundResource(R.drawable.ico_stop02);
			}else{
				btn_play.setBackgroundResource(R.drawable.ico_play02);
			}
		} else {
			btn_play.setBackgroundResource(R.drawable.ico_play02);
		}
		Log.e("POSITION:", "" + position);
		user_vip_img = (ImageView) findViewById(R.id.user_vip_img);
		txt_vip_end_time = (TextView) findViewById(R.id.txt_vip_end_time);
		btn_bevip = (LinearLayout) findViewById(R.id.btn_bevip);
		user_img  = (ImageView) findViewById(R.id.img02);
		txt_name = (TextView) findViewById(R.id.txt_name);
		user_updata = (TextView) findViewById(R.id.btn_updata_img);
		btn_psw = (LinearLayout) findViewById(R.id.btn_psw);
		Right_Layout.setOnClickListener(this);
		Left_Layout.setOnClickListener(this);
		user_updata.setOnClickListener(this);
		btn_bevip.setOnClickListener(this);
		btn_psw.setOnClickListener(this);
		btn_msg.setOnClickListener(this);
	}
	/**
	 * Listens for the service's now-playing update and its loading show/hide broadcast; both
	 * actions must match the strings the service sends.
	 */
	private void registerBoradcastReceiver(){
		//创建广播过滤器
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("服务发送的广播更新UI");
		myIntentFilter.addAction("加载音乐进度条显示或者隐藏");
		//注册广播接收器
		registerReceiver(receiver, myIntentFilter);

	}
	/**
	 * Rebuilds the local-downloads list from the per-user database and starts the four server
	 * requests; because onResume also calls it, all of this reloads each time the screen returns
	 * to the front.
	 */
	private void initData() {
		ThisMusicDB db = new ThisMusicDB(mContext, PreferenceHelper.getUserId(mContext));
		List<Music> db_list = db.getList(PreferenceHelper.getUserId(mContext));
		mAdapter01 = new PersonalMusicAdapter(mActivity, db_list);
		mListView01.setAdapter(mAdapter01);
		//删除本地音乐
		mAdapter01.SetOnDeleteItemListenerr(new OnDeleteItemListener() {
			@Override
			public void DoDeleteItem(int position) {
				String mp3url = mAdapter01.getItem(position).getMp3Url();
				//1.删除数据库数据
				ThisMusicDB db = new ThisMusicDB(mContext, PreferenceHelper.getUserId(mContext));
				db.deleteTableByDBName(PreferenceHelper.getUserId(mContext), mp3url);
				//2.删除适配器的一条数据
				mAdapter01.GetAdapterList().remove(position);
				//3.适配器刷新
				mAdapter01.notifyDataSetChanged();
				//删掉本地文件
				FileUtils file = new FileUtils();
				file.DeleteFile(mp3url);
			}
		});

		// User info is requested only when a user id is stored.
		if(!StringUtils.isEmptyOrNull(PreferenceHelper.getUserId(mContext))){
			//判是否登陆
			new AsynUser().execute(GetUserInfo);
		}
		new AsynUser().execute(GetNewsMessageNum,PreferenceHelper.getUserId(mContext),PreferenceHelper.getHash(mContext));
		mListView02.setTag("1");
		// The background task receives params[0]=user id, [1]=hash, [2]="0", [3]=action ("list"),
		// [4]=page size 10, [5]=page number.
		new Asyn().execute(GetMyColletionList,PreferenceHelper.getUserId(mContext),PreferenceHelper.getHash(mContext),"0","list","10","1");//获取我的收藏歌曲
		mListView03.setTag("1");
		new AsynUser().execute(GetCollectMvList,PreferenceHelper.getUserId(mContext),PreferenceHelper.getHash(mContext),"0","list","10","1");//获取我的收藏MV
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so on first launch the lists load twice.
		initData();
	}
	/**
	 * Reads the play queue and current index fresh on each click, so changes made by other screens
	 * or the service are seen here.
	 */
	@Override
	public void onClick(View v) {
		// 获取播放列表
		List<Music> list = BaseApplication.mApplication.getList();
		// 获取当前播放索引下标
		int position = BaseApplication.mApplication.getIndex_app_position();
		switch (v.getId()) {
		case R.id.menu:
			Toast.makeText(this, "菜单", Toast.LENGTH_SHORT).show();
			break;
		case R.id.layoutLyric://点击专辑封面进入歌词界面
			if (list == null) {
				Toast.makeText(this, "当前试听列表为空", Toast.LENGTH_SHORT).show();
			} else if (cantouch.equals("1")) {
				startActivity(new Intent(this,LyricActivity.class).putExtra("bean", MainActivity.GetPlayBean()));
			} else {
				Toast.makeText(this, "正在读取歌曲，请梢后…",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.like://点击按钮弹出播放列表
			if (BaseApplication.mApplication.getList()!=null) {
				// Toggles the popup: the first tap builds and shows it, the next dismisses it and
				// clears the reference so it is rebuilt with fresh data.
				if (mPopupWindow == null) {
					SetPopupWindow();
				} else {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
			}else{
				Toast.makeText(this, "当前试听列表为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.before:
			if(list!=null){
				//Random模式
				if(BaseApplication.mApplication.getMusicPlayMode() == 2){
					// Mode 2 is random; with a single song, GetRandomPosition would also return 0,
					// so index 0 is picked directly.
					int randome_index = 0;
					//列表只有一首时固定播放第一首
					if(list.size() == 1){
						randome_index = 0;
					}else{
						randome_index = GetRandomPosition();
					}
					MainActivity.SetPlayOrPause(list, randome_index);
					Intent in_prev = new Intent(this,PlayerService.class);
					in_prev.putExtra("playlist", (Serializable) list);
					in_prev.putExtra("position", randome_index);
					in_prev.setAction("prev");
					startService(in_prev);//调用服务播放
				}else{
					// In the non-random modes, previous stops at the head of the queue: from index
					// 0 the new index is -1, and only a toast is shown.
					position = position -1;
					if (position < 0) {
						Toast.makeText(this, "当前已是第一首", Toast.LENGTH_SHORT).show();
					} else{
						MainActivity.SetPlayOrPause(list, position);
						Intent in_prev = new Intent(this,PlayerService.class);
						in_prev.putExtra("playlist", (Serializable) list);
						in_prev.putExtra("position", position);
						in_prev.setAction("prev");
						startService(in_prev);//调用服务播放
					}
				}
			}
			break;
		case R.id.play:
			if(list!=null){
				if (cantouch.equals("1")) {
					MainActivity.SetPlayOrPause(list, position);
					Intent in_play = new Intent(this,PlayerService.class);
					in_play.putExtra("playlist", (Serializable) list);
					// With an index, the play flag (already toggled by
					// MainActivity.SetPlayOrPause) decides between play and pause and sets the
					// matching icon; with no index (-1), playback starts at the first song.
					if(position!=-1){
						in_play.putExtra("position", position);
						//设置按钮状态
						if(list.get(position).isPlay()){
							in_play.setAction("play");
							btn_play.setBackgroundResource(R.drawable.ico_stop02);
						}else{
							in_play.setAction("pause");
							btn_play.setBackgroundResource(R.drawable.ico_play02);
						}
					}else{
						in_play.putExtra("position", 0);
						in_play.setAction("play");
					}
					startService(in_play);//调用服务播放
				} else {
					Toast.makeText(this, "正在读取歌曲，请梢后…",
							Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "当前播放列表为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.next:
			if(list!=null){
				//Random模式
				if(BaseApplication.mApplication.getMusicPlayMode() == 2){
					int randome_index = 0;
					//列表只有一首时固定播放第一首
					if(list.size() == 1){
						randome_index = 0;
					}else{
						randome_index = GetRandomPosition();
					}
					MainActivity.SetPlayOrPause(list, randome_index);
					Intent in_next = new Intent(this,PlayerService.class);
					in_next.putExtra("playlist", (Serializable) list);
					in_next.putExtra("position", randome_index);
					in_next.setAction("next");
					startService(in_next);//调用服务播放
				}else{
					// Next stops at the tail: with 4 songs and current index 3, the new index 4
					// exceeds size-1 and only a toast is shown.
					position = position+1;
					if (position > list.size() - 1) {
						Toast.makeText(this, "当前已是最后一首", Toast.LENGTH_SHORT).show();
					} else {
						MainActivity.SetPlayOrPause(list, position);
						Intent in_next = new Intent(this,PlayerService.class);
						in_next.putExtra("playlist", (Serializable) list);
						in_next.putExtra("position", position);
						in_next.setAction("next");
						startService(in_next);//调用服务播放
					}
				}
			}
			break;
			//左边按钮
		case R.id.Left_Layout:
			finish();
			break;
			//右边按钮
		case R.id.Right_Layout:
			startActivity(new Intent(this,SettingActivity.class));
			break;
			//播放列表LIST==
			//删除全部歌曲
		case R.id.delete_all:
			// The delete-all and mode buttons exist only inside the popup, so these cases run only
			// after SetPopupWindow has assigned txt_num and btn_type.
			if(list!=null){
				//1.清空播放列表
				BaseApplication.mApplication.SaveList(null);
				//2.初始化下标
				BaseApplication.mApplication.setIndex_app_position(-1);
				//3.重置TEXTVIEW,播放图片
				musicName.setText("");
				musicians.setText("");
				txt_num.setText("(" + 0+ ")");
				btn_play.setBackgroundResource(R.drawable.ico_play02);
				//4.调用Service停止音乐
				Intent in_stop = new Intent(this,PlayerService.class);
				// The stop Intent carries an empty playlist and position -1, matching the cleared
				// queue saved just above.
				in_stop.putExtra("playlist", "");
				in_stop.putExtra("position", -1);
				in_stop.setAction("stop");
				startService(in_stop);
				//5.给适配器更新数据
				if (mPlayMusicAdapter != null) {
					mPlayMusicAdapter.clear();
				}
				if (mPopupWindow != null) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
						mPopupWindow = null;
					}
				}
			}else{
				Toast.makeText(getApplicationContext(), "试听列表为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_back://登出
			startActivity(new Intent(this, LoginActivity.class));
			// Logging out clears the stored hash and opens the login screen before this activity
			// finishes.
			PreferenceHelper.saveHash(mContext, "");
			finish();
			break;
		case R.id.btn_msg:
			startActivity(new Intent(this,NewsListActivity.class).putExtra("title", "未读消息"));
			break;
		case R.id.btn_bevip:
			startActivity(new Intent(this,PayOrderActivity.class));
			break;
		case R.id.btn_psw:
			startActivity(new Intent(this,ChangePswActivity.class));
			break;
		case R.id.btn_updata_img:
			startActivityForResult(new Intent(this,SetPhotoActivity.class), GetPhoto);
			break;
			//===播放顺序
		case R.id.img_mode:
			// Cycles the play mode 1 (in order) → 2 (random) → 3 (single loop) → 1, saving it
			// globally and setting the icon of the mode it switches to.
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

	//播放列表
	public void SetPopupWindow(){
		// Builds the queue popup at full screen width and screen height minus the player bar,
		// anchored to the bottom and lifted by bottomHeight so the bar stays visible.
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		View view = LayoutInflater.from(this).inflate(R.layout.playlist_layout, null);
		mPopupWindow = new PopupWindow(view, width, height - bottomHeight, true);
		mPopupWindow.showAtLocation(bottomLayout, Gravity.BOTTOM, 0, bottomHeight);
		txt_num = (TextView) view.findViewById(R.id.txt_num);
		btn_type = (ImageView) view.findViewById(R.id.img_mode);
		btn_delete_all = (ImageView) view.findViewById(R.id.delete_all);
		mListView = (ListView) view.findViewById(R.id.listView);
		btn_type.setOnClickListener(this);
		btn_delete_all.setOnClickListener(this);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Queue rows have no header, so the click position is the queue index itself.
				StartServiceAndUpDataUi(BaseApplication.mApplication.getList(), mPlayMusicAdapter, arg2);
			}
		});    
		SetData();
		if (BaseApplication.mApplication.getMusicPlayMode()== 1) {
			btn_type.setBackgroundResource(R.drawable.ico_order);
		} else if(BaseApplication.mApplication.getMusicPlayMode() == 2){
			btn_type.setBackgroundResource(R.drawable.ico_arrow01);
		} else {
			btn_type.setBackgroundResource(R.drawable.ico_repeat);
		}

		// Any touch on the popup's root view dismisses it; returning false lets the touch event
		// carry on to other handlers.
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (mPopupWindow!= null) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
						mPopupWindow = null;
					}
				}
				return false;
			}
		});
	}

	/**
	 * Refills the popup from the shared queue, showing its size and scrolling to the current
	 * index; it expects a non-null queue, which the like button checks before building the popup.
	 */
	public void SetData(){
		List<Music> list =BaseApplication.mApplication.getList();
		txt_num.setText("(" + list.size()+ ")");
		mPlayMusicAdapter = new PlayMusicAdapter(this, list);
		mListView.setAdapter(mPlayMusicAdapter);
		if (BaseApplication.mApplication.getIndex_app_position() != -1) {
			mListView.setSelection(BaseApplication.mApplication.getIndex_app_position());
		}
		mPlayMusicAdapter.SetOnDeleteMusicListener(this);
	}
	
	@Override
	public void DoDelete(int position) {
		// Removes a song from the shared queue while keeping the current index pointing at the
		// same song: deleting above it shifts the index down, deleting the playing song is
		// refused, and deleting below it leaves the index alone.
		List<Music> list = BaseApplication.mApplication.getList();
		int now_position = BaseApplication.mApplication.getIndex_app_position();
		// Only the iteration where i equals position acts; e.g. with current index 3, deleting 1
		// removes it and sets the index to 2.
		for (int i = 0; i < list.size(); i++) {
			if (i == position){
				//删除点击的position,如果点击item是当前播放的要做特殊处理
				if(position < now_position){
					//删除歌曲，然后更新UI
					list.remove(i);
					//下标刷新往前移动一位
					BaseApplication.mApplication.setIndex_app_position(now_position-1);
				}else if (position == now_position){
					//如果点击的删除的是正在播放的音乐，就TOAST
					Toast.makeText(getApplicationContext(), "当前音乐正在播放", Toast.LENGTH_SHORT).show();
				}else if (position > now_position){
					list.remove(i);
				}
			}
		}
		// The edited list is saved back and the popup adapter is rebuilt so the count and rows
		// match.
		BaseApplication.mApplication.SaveList(list);
		SetData();
	}

	//随机播放方法
	public static int GetRandomPosition()
	{
		// Picks a queue index different from the current one by redrawing until they differ; e.g.
		// with 3 songs and current index 1, a draw of 1 is retried until it gives 0 or 2. With one
		// song or fewer it returns 0.
		int random_position = 0;
		List<Music> list = BaseApplication.mApplication.getList();
		int now_position = BaseApplication.mApplication.getIndex_app_position();
		Random random = new Random();
		// The size check ensures another index exists, so the retry ends; it relies on the queue
		// being non-null.
		if(list.size() > 1){
			int index = random.nextInt(list.size());
			if(index !=now_position){
				random_position = index;
			}else{
				//如果随机出相同的，再来一次
				random_position = GetRandomPosition();
			}
		}else{
			random_position = 0;
		}
		Log.e("random_position:", "" + random_position);
		return random_position;
	}

	//添加到播放列表中
	public static void AddMusic(int position,BaseAdapter<Music> mAdapter,Activity mActivity){
		// Appends the adapter's item to the end of the shared queue, creating a one-element queue
		// when none exists; the current index is kept as it was.
		List<Music> list = BaseApplication.mApplication.getList();
		if (list == null) {
			list = new ArrayList<Music>();
			list.add(mAdapter.getItem(position));
			BaseApplication.mApplication.SaveList(list);
		} else {
			list.add(list.size(), mAdapter.getItem(position));
			BaseApplication.mApplication.SaveList(list);
			int now_position = BaseApplication.mApplication.getIndex_app_position();
			if(now_position!=-1){
				BaseApplication.mApplication.setIndex_app_position(now_position);
			}
		}
	}
	
	/**
	 * Plays a song picked from the queue popup: the chosen row's play flag is toggled and every
	 * other row is cleared, then the queue and index are saved and sent to the service.
	 */
	public void StartServiceAndUpDataUi(List<Music> list,BaseAdapter<Music> mAdapter,int index){
		//更新按钮状态
		for (int i = 0; i < list.size(); i++) {
			// Rows are matched by ID, so if the same song appears more than once in the queue,
			// every copy is toggled.
			if (list.get(i).getID().equals(mAdapter.getItem(index).getID())) {
				if (list.get(i).isPlay()) {
					list.get(i).setPlay(false);
				} else {
					list.get(i).setPlay(true);
				}
			} else {
				list.get(i).setPlay(false);
			}
		}
		// A new adapter is created so the popup shows the updated play flags, and the delete
		// listener is attached again because it belongs to the adapter.
		mPlayMusicAdapter = new PlayMusicAdapter(this, list);
		mPlayMusicAdapter.SetOnDeleteMusicListener(this);
		mListView.setAdapter(mPlayMusicAdapter);
		mPlayMusicAdapter.notifyDataSetChanged();
		mListView.setSelection(index);

		//添加到试听列表中
		BaseApplication.mApplication.SaveList(list);
		BaseApplication.mApplication.setIndex_app_position(index);

		//调用Service(播放)
		Intent in = new Intent(mContext,PlayerService.class);
		//接收的List
		in.putExtra("playlist", (Serializable) list);
		in.putExtra("position",index);
		// The toggled flag picks the action: a song that was not playing becomes "play", and
		// tapping the playing song again sends "pause".
		if(list.get(index).isPlay()){
			in.setAction("play");
		}else{
			in.setAction("pause");
		}
		mContext.startService(in);
	}

	/**
	 * Plays a song from one of the personal lists: its play flag is toggled by ID in that list,
	 * the item is appended to the shared queue, and the service is told to play the new last
	 * entry.
	 */
	public void OnItemClickStartService(List<Music> list,BaseAdapter<Music> mAdapter,int index){
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getID().equals(mAdapter.getItem(index).getID())) {
				if (list.get(i).isPlay()) {
					list.get(i).setPlay(false);
				} else {
					list.get(i).setPlay(true);
				}
			} else {
				list.get(i).setPlay(false);
			}
		}
		// The source adapter is refreshed so its rows show the new play flags before the service
		// is started.
		mAdapter.notifyDataSetChanged();
		
		//添加当前点击到List列表中
		MainActivity.AddMusic(index, mAdapter, this);
		// After the append the clicked song is the last element, so the index becomes size-1; e.g.
		// a queue of 2 grows to 3 and index 2 is played.
		List<Music> list01 = BaseApplication.mApplication.getList();
		//还要存进去当前点击的下标
		BaseApplication.mApplication.setIndex_app_position(list01.size() - 1);
		int position_index = BaseApplication.mApplication.getIndex_app_position();

		Intent in = new Intent(this,PlayerService.class);
		in.putExtra("playlist", (Serializable) list01);
		in.putExtra("position", position_index);
		// The flag in the source list, not the queue copy, decides between play and pause.
		if(list.get(index).isPlay()){
			in.setAction("play");
		}else{
			in.setAction("pause");
		}
		startService(in);
	}

	/**
	 * Runs the favourite-song requests; the loading view is shown before each call and hidden in
	 * onPreResult, whatever the result.
	 */
	class Asyn extends AsyncTask<String, Object>{
		String type = "";
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			loading.setVisibility(View.VISIBLE);
		}
		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Object obj = null;
			// params[3] is the action word ("list" or "delete"); it is stored so onResult can tell
			// a single delete from a delete-all.
			type  = params[3];
			switch (what) {
			case GetMyColletionList:
				String service1 = PreferenceHelper.getServer(mContext);
				obj = BaseApplication.mApplication.task.getMyColectionList(service1, params);
				break;
			// A delete uses the same server call as the listing, with the action word in params[3]
			// set to "delete" and params[2] holding the song ID.
			case DeleteCollectionMusic:
				String service4 = PreferenceHelper.getServer(mContext);
				obj = BaseApplication.mApplication.task.getMyColectionList(service4, params);
				break;
			case DeleteCollectMv:
				obj = BaseApplication.mApplication.task.DeleteMv(PreferenceHelper.getServer(mContext), params);
			default:
				break;
			}
			return obj;
		}
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			loading.setVisibility(View.GONE);
		}
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case DeleteCollectMv:
				// now_position was set by the MV delete listener just before this task started;
				// the row is removed only after the server call returns.
				mAdapter03.GetAdapterList().remove(now_position);
				mAdapter03.notifyDataSetChanged();
				break;
			case GetMyColletionList:
				musicResult2  = (Result<Music>) result;
				// Type 1 means success; any other type or an empty page just ends the refresh
				// animation and keeps the current rows.
				if(musicResult2.getType() == 1){
					if(musicResult2.list.size() > 0){
						// Page 1 replaces the adapter and attaches the delete listener; later
						// pages are appended to the existing adapter.
						int page = Integer.parseInt(mListView02.getTag().toString());//获取头页值
						if(page == 1){
							if(mAdapter02!=null){
								mAdapter02.clear();
							}
							mAdapter02 = new PersonalMusicAdapter(mActivity, musicResult2.list);
							mListView02.setAdapter(mAdapter02);
							mAdapter02.SetOnDeleteItemListenerr(new OnDeleteItemListener() {
								@Override
								public void DoDeleteItem(int position) {
									//删除收藏歌曲
									now_position = position;
									// The delete request reuses the listing format, with the song
									// ID in place of the "0" field and "delete" as the action.
									new Asyn().execute(DeleteCollectionMusic,PreferenceHelper.getUserId(mContext),PreferenceHelper.getHash(mContext),mAdapter02.getItem(position).getID(),"delete","10","1");
								}
							});
						}else{
							mAdapter02.addAll(musicResult2.list);
						}
						mAdapter02.notifyDataSetChanged();
						mListView02.onRefreshComplete();
					}else{
						mListView02.onRefreshComplete();
					}
				}else{
					mListView02.onRefreshComplete();
				}
				break;
				//删除收藏歌曲回调
			case DeleteCollectionMusic:
				// "deleteall" clears every favourite row; any other action removes only the row at
				// now_position.
				if(type.equals("deleteall")){
					mAdapter02.GetAdapterList().clear();
				}else{
					mAdapter02.GetAdapterList().remove(now_position);
				}
				mAdapter02.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Runs the user, message-count, MV-list and avatar-upload requests, sharing the same loading
	 * view as Asyn.
	 */
	class AsynUser extends AsyncTask<String, Object>{
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			loading.setVisibility(View.VISIBLE);
		}
		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Object obj = null;
			switch (what) {
			case GetCollectMvList:
				obj = BaseApplication.mApplication.task.GetCollectMvList(PreferenceHelper.getServer(mContext), params);
				break;
			case GetNewsMessageNum:
				obj = BaseApplication.mApplication.task.GetMsgNum(PreferenceHelper.getServer(mContext), params);
				break;
			case GetUserInfo:
				String service = PreferenceHelper.getServer(mContext);
				obj = BaseApplication.mApplication.task.GetUserInfo(service, PreferenceHelper.getUserId(mContext));
				break;
			case ChangeMyInfo:
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("userid", PreferenceHelper.getUserId(mContext));
				map.put("hash", PreferenceHelper.getHash(mContext));
				// Uploads the file chosen in onActivityResult as the HeadImage part along with the
				// user id and hash; a network error is only printed, leaving the result null.
				String url = "http://" + PreferenceHelper.getServer(mContext) + "/ChangeUserHeadHandler.ashx";
				try {
					obj = BaseApplication.mApplication.task.SendImg02(url, map, file, "HeadImage");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			return obj;
		}
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			loading.setVisibility(View.GONE);
			// A failed avatar change gets a toast here because onResult is not relied on for the
			// failure case.
			if(!isSuccess && what == ChangeMyInfo){
				showText("修改失败");
			}
		}
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetCollectMvList:
				// Same paging rules as the song list: page 1 rebuilds mAdapter03 with its MV
				// delete listener, and later pages are appended.
				Result<Music> musicResult = (Result<Music>) result;
				if(musicResult.getType() == 1){
					if(musicResult.list.size() > 0){
						int page = Integer.parseInt(mListView03.getTag().toString());//获取头页值
						if(page == 1){
							if(mAdapter03!=null){
								mAdapter03.clear();
							}
							mAdapter03 = new PersonalMusicAdapter(mActivity, musicResult.list);
							mListView03.setAdapter(mAdapter03);
							mAdapter03.SetOnDeleteItemListenerr(new OnDeleteItemListener() {
								@Override
								public void DoDeleteItem(int position) {
									// 删除mv
									now_position = position;
									new Asyn().execute(DeleteCollectMv,PreferenceHelper.getUserId(mContext),PreferenceHelper.getHash(mContext),mAdapter03.getItem(position).getID(),"delete","10","1");
								}
							});
						}else{
							mAdapter03.addAll(musicResult.list);
						}
						mAdapter03.notifyDataSetChanged();
						mListView03.onRefreshComplete();
					}else{
						mListView03.onRefreshComplete();
					}
				}else{
					mListView03.onRefreshComplete();
				}
				break;
			case GetNewsMessageNum:
				Result<BaseBean> countResult = (Result<BaseBean>) result;
				// The count arrives as a string; "0" hides the counter, and any other value shows
				// it in brackets, e.g. "(3)".
				if(!countResult.getTotalCount().equals("0")){
					txt_msg_num.setText("(" + countResult.getTotalCount() + ")");
				}else{
					txt_msg_num.setText("");
				}
				break;
			case ChangeMyInfo:
				Result<BaseBean> baseResult = (Result<BaseBean>) result;
				if(baseResult.getType()==1){
					loading.setVisibility(View.GONE);
					showText("修改成功");
					// A successful upload starts a new GetUserInfo request so the new avatar is
					// shown.
					new AsynUser().execute(GetUserInfo);
				}else{
					showText("修改失败");
				}
				break;

			case GetUserInfo:
				Result<UserData> userResult = (Result<UserData>) result;
				if(userResult.getType() == 1){
					// Only the first UserData in the list is used.
					UserData bean = userResult.list.get(0);
					if(!StringUtils.isEmptyOrNull(bean.getHeadImageURL())){
						BaseApplication.mApplication.imageLoader.displayImage(bean.getHeadImageURL(), user_img);
					}else{
						user_img.setBackgroundResource(R.drawable.bg_face01);
					}
					// VIP users get the VIP icon, their expiry date and red name text; others get
					// the standard icon and a non-member label.
					if(bean.isIsVip()){
						user_vip_img.setBackgroundResource(R.drawable.ico_vip_user);
						txt_vip_end_time.setVisibility(View.VISIBLE);
						txt_vip_end_time.setText("会员到期时间：" + bean.getVipEndDate());					
						txt_name.setTextColor(getResources().getColor(R.color.red));
					}else{
						user_vip_img.setBackgroundResource(R.drawable.ico_admin);
						txt_vip_end_time.setVisibility(View.VISIBLE);
						txt_vip_end_time.setText("非会员");
						txt_name.setTextColor(getResources().getColor(R.color.color_notVip));
					}
					txt_name.setText(bean.getDisplayName());
					loading.setVisibility(View.GONE);
				}else{
					loading.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Keeps the mini player in step with the service: the update broadcast sets title, singer and
	 * icon from the Music sent in "bean", and the loading broadcast shows or hides the spinner and
	 * updates cantouch.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("服务发送的广播更新UI")){
				Music musicbean = (Music)intent.getSerializableExtra("bean");
				musicName.setText(musicbean.getMusicName());
				musicians.setText(musicbean.getSinger());
				if(musicbean.isPlay()){
					btn_play.setBackgroundResource(R.drawable.ico_stop02);
				}else{
					btn_play.setBackgroundResource(R.drawable.ico_play02);
				}
			}else if(intent.getAction().equals("加载音乐进度条显示或者隐藏")){
				String flag = intent.getStringExtra("Flag_ShowAndHide");
				cantouch = intent.getStringExtra("cantouch");
				// Flag "0" hides the loading spinner; any other value shows it.
				if (flag.equals("0")) {
					loading_music.setVisibility(View.GONE);
				} else {
					loading_music.setVisibility(View.VISIBLE);
				}
			} else if(intent.getAction().equals("Service_ACTION_FINSH")){
				Log.e("TAG", "退出系统");
			}
			
		}
	};
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only the photo request with returned data triggers an upload; the path must be stored in
		// file before the task starts, because the task reads that field.
		if(requestCode == GetPhoto && data !=null){
			path = data.getStringExtra("photo_path");
			file = new File(path);
			new AsynUser().execute(ChangeMyInfo);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration done in onCreate.
		unregisterReceiver(receiver);
	}


	public byte[] getBitmapByte(String path) throws IOException {
		File f = new File(path);
		InputStream in = new FileInputStream(f);
		// Allocates an array the size of the file and reads into it with one read call; the length
		// is cast to int.
		byte[] b = new byte[(int)f.length()];  
		in.read(b);
		in.close();
		return b;
	}
}
