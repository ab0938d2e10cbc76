/*
 * Builds the home screen. When the stored network flag is "1", it starts five background requests
 * through the inner Asyn task: news, top ad, recommended grid, hot list and carousel images. Any
 * other flag shows a tap-to-retry error layout. Each Asyn request is keyed by an int code:
 * doInBackground picks the server call for that code and onResult fills the matching adapter or
 * shows a toast. Song taps and dialog actions go through StartServiceAndUpDataUi, which flips play
 * flags on the loaded lists and starts PlayerService; a broadcast receiver resets those flags when
 * the service reports. A Timer advances the image ViewPager every five seconds through a Handler,
 * and onDestroy unregisters the receiver and cancels that timer.
 */
package com.solnoro.musicplayer.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnoro.musicplayer.app.AppException;
import com.solnoro.musicplayer.app.AsyncTask;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.BaseFragment;
import com.solnoro.musicplayer.app.Baseactivity;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.Result;
import com.solnoro.musicplayer.app.adapter.BaseAdapter;
import com.solnoro.musicplayer.app.adapter.HomeGridAdapter;
import com.solnoro.musicplayer.app.adapter.MusicAdapter;
import com.solnoro.musicplayer.app.adapter.MusicAdapter.OnAddMusicListener;
import com.solnoro.musicplayer.app.adapter.MusicAdapter.OnPlayOrPauseListener;
import com.solnoro.musicplayer.app.adapter.MusicAdapter.OnShowDialog;
import com.solnoro.musicplayer.app.adapter.MusicAdapter.OnZanClickListener;
import com.solnoro.musicplayer.app.adapter.NewsAdapter;
import com.solnoro.musicplayer.app.entity.AdvImage;
import com.solnoro.musicplayer.app.entity.BaseBean;
import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.entity.NewsBean;
import com.solnoro.musicplayer.app.util.StringUtils;
import com.solnoro.musicplayer.app.widget.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends BaseFragment{

	private TextView btn_more;
	private MyGridView girdList;
	private ListView listView;
	private ListView list_news;
	private NewsAdapter mNewsAdapter;
	private static final int GET_HOME_PIC = 10;
	/**
	 * Message code sent by the carousel timer. It only ever goes to handler, never to Asyn, so
	 * sharing the value 0 with TOPADV does not mix the two up.
	 */
	protected static final int INIT_LIST = 0;
	LinearLayout layoutError;
	ScrollView layoutMain;
	RelativeLayout layout_pic;
	ViewPager home_focus_vp;
	LinearLayout home_bottom_focus;
	MyAdapter mpageAdapter;
	/*切换当前显示的图片*/
	private int currentItem = 0;
	/**
	 * Indicator dots, one per carousel image in the same order; the dot at index 0 starts with the
	 * selected drawable.
	 */
	private List<ImageView> dots;
	private List<ImageView> imageviews = null;
	/**
	 * Request codes passed as the first argument of Asyn.execute and switched on in both
	 * doInBackground and onResult; the values must stay distinct from one another.
	 */
	private static final int GetNewsList =5;
	private static final int DoZan_Yes =6;
	private static final int DoZan_No =7;
	private static final int DoCollection =4;
	public static  final int MusicList =1;
	public static final int HotList =2;
	public static final int AddMusic =3;
	public static final int TOPADV =0;
	

	/**
	 * Results of the recommended (grid) and hot (list) requests. Their lists go to the adapters
	 * and have their play flags changed in place by StartServiceAndUpDataUi and the receiver.
	 */
	Result<Music> re_gridView_music;
	Result<Music> re_listView_music;
	MusicAdapter adapter;
	HomeGridAdapter Gridadapter;

	
	/**
	 * Row of the most recent like tap, copied into each new Asyn as zanRow when that task is
	 * constructed.
	 */
	int Zanindex;
	DownloadManager manager;
	/**
	 * Set only in registerBoradcastReceiver, so onDestroy skips unregistering when the page opened
	 * offline and createView never ran.
	 */
	private boolean receiverRegistered = false;
	@Override
	protected void setLayout(Bundle savedInstanceState) {
		setLayoutId(R.layout.fragment_homepage);

	}

	@Override
	protected void initView() {
		manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		list_news = (ListView)view.findViewById(R.id.list_news);
		
		list_news.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				startActivity(new Intent(getActivity(), NewsDetailActivity.class).putExtra("id", mNewsAdapter.getItem(arg2).getID()).putExtra("title", "最新动态"));
			
			}
		});
		
		btn_more = (TextView) view.findViewById(R.id.btn_more);
		btn_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
				startActivity(new Intent(getActivity(), NewsListActivity.class).putExtra("title", "最新动态"));
				
			}
		});
		listView = (ListView) view.findViewById(R.id.nusicList);
		girdList = (MyGridView) view.findViewById(R.id.topGridView);
		layoutError = (LinearLayout) view.findViewById(R.id.layoutError);
		layoutMain = (ScrollView) view.findViewById(R.id.layoutMain);
		layout_pic = (RelativeLayout)view.findViewById(R.id.layout_pic);
		home_focus_vp = (ViewPager)view.findViewById(R.id.home_focus_vp);
		home_bottom_focus = (LinearLayout)view.findViewById(R.id.home_bottom_focus);
		
		// The network flag is read once here: "1" builds the normal page and any other value shows
		// the retry layout.
		if (PreferenceHelper.getNet(getActivity()).equals("1")) {
			createView();
		} else {
			createNetErrorView();
		}
		// The hot list's tap handler is set here, while the grid's is set in createView; both read
		// the lists that the Asyn results fill in.
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				StartServiceAndUpDataUi(re_listView_music.list, adapter, position);
			}
		});
		
		girdList.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				SetDialog(getActivity(), position, Gridadapter, re_gridView_music.list);
				// Returning true uses up the long press, so lifting the finger does not also tap
				// (play) the song.
				return true;
			}
		});
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				 SetDialog(getActivity(), position, adapter, re_listView_music.list);
					return true;
			}
		});
		home_focus_vp.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				// Asks every parent, including the ScrollView, not to intercept this gesture so
				// horizontal swipes reach the pager. Returning false still lets the ViewPager
				// handle the event itself.
				v.getParent().requestDisallowInterceptTouchEvent(true);  
				return false;
			}
		});
	}
	/**
	 * Toggles the tapped song and starts the player service. The song is matched by ID: the
	 * matching row flips its play flag and every other row is cleared. Example: with rows A, B, C
	 * and B playing, tapping B leaves all three false and sends "pause", while tapping C sets only
	 * C and sends "play".
	 */
	public void StartServiceAndUpDataUi(List<Music> list,BaseAdapter<Music> mAdapter,int index){
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getID().equals(mAdapter.getItem(index).getID())) {
				
				if (list.get(i).isPlay()) {
					list.get(i).setPlay(false);
				}else {
					list.get(i).setPlay(true);
				}
				
			}else {
				list.get(i).setPlay(false);
			}
		}
		mAdapter.notifyDataSetChanged();
		//固定的方式添加播放列表
		MainActivity.AddMusic(index,mAdapter,getActivity());
		//播放
		List<Music> list01 = BaseApplication.mApplication.getList();
		// The position sent is always the last index of the application's playlist, read after
		// MainActivity.AddMusic has run; for example, a list of four songs gives 3.
		BaseApplication.mApplication.setIndex_app_position(list01.size()-1);
		int position_index = BaseApplication.mApplication.getIndex_app_position();
		
		Intent in = new Intent(getActivity(),com.solnoro.musicplayer.app.Service.PlayerService.class);
		// The cast requires the list object itself to implement Serializable, and its Music
		// elements must be serializable too for the extra to be written.
		in.putExtra("playlist", (Serializable) list01);
		in.putExtra("position", position_index);
		// The action follows the flag toggled above: "play" when the row is now on, "pause" when
		// it was just turned off.
		if (list.get(index).isPlay()) {
			in.setAction("play");
		}else {
			in.setAction("pause");
		}
		getActivity().startService(in);
	}
	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver(){// 启动广播
		// Listens for two custom actions, the service's UI update and the clearing of the whole
		// trial list; these strings must match what the senders broadcast.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("服务发送的广播更新UI");
		myIntentFilter.addAction("删除试听列表全部歌曲");
		getActivity().registerReceiver(receiver, myIntentFilter);
		receiverRegistered = true;
	}
	/**
	 * Service播放之后按钮状态复位
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// A play-state report from the service. Both lists are synced to the reported song,
			// but only once both adapters exist, meaning both the recommended and the hot requests
			// have succeeded.
			if (intent.getAction().equals("服务发送的广播更新UI")) {
			 Music musicbean = (Music) intent.getSerializableExtra("bean");
			 if (Gridadapter!=null&&adapter!=null) {
				 MusicLibFragment.ReceiverAndUpDataUi(re_gridView_music.list, musicbean, Gridadapter);
				 MusicLibFragment.ReceiverAndUpDataUi(re_listView_music.list, musicbean, adapter);
			}
			// A network type of 0 is taken as no connection and reported with a toast.
			if (BaseApplication.mApplication.getNetworkType() == 0) {
				toastMsg("未找到可用的网络连接");
			}
				
			}else if(intent.getAction().equals("删除试听列表全部歌曲")){
				
				 // Resets every play flag in both lists, under the same both-adapters condition as
				 // above.
				 if (Gridadapter!=null&&adapter!=null) {
					 ReceiverClear(re_gridView_music.list, Gridadapter);
					 ReceiverClear(re_listView_music.list, adapter);
				}
				
					
				}
			}
	};
	/**
	 * 清空播放状态UI
	 * @param list
	 * @param mAdapter
	 */
	public static void ReceiverClear(List<Music> list,BaseAdapter<Music> mAdapter) {
		
		// Static, so it works on any list and adapter pair; an empty list just leads to a refresh
		// with nothing changed.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setPlay(false);
		}
		mAdapter.notifyDataSetChanged();
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 无网络时未注册过广播
		if (receiverRegistered) {
			getActivity().unregisterReceiver(receiver);
			receiverRegistered = false;
		}
		// 停止图片轮播
		if (timer1!=null) {
			// Stops the five-second carousel task so it no longer posts page changes to handler
			// after the fragment is destroyed.
			timer1.cancel();
		}
	}

	
	// 正常加载界面
	private void createView() {
		// Also runs as the retry path from the error layout, so it may run more than once, each
		// time starting the five requests and registering the receiver.
		layoutError.setVisibility(View.GONE);
		layoutMain.setVisibility(View.VISIBLE);
		MainActivity.setType("musicname");
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		girdList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				StartServiceAndUpDataUi(re_gridView_music.list, Gridadapter, position);
			}
		});
		
		new Asyn().execute(GetNewsList,"1","5");//获取新闻
		
		new Asyn().execute(TOPADV);//获取推荐轮播
		new Asyn().execute(MusicList);//获取推荐
		new Asyn().execute(HotList);//获取热门
		new Asyn().execute(GET_HOME_PIC);//获取图片轮播
		registerBoradcastReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only "0" switches to the error view here. Coming back online does not rebuild the page;
		// that waits for a tap on the error layout.
		if (PreferenceHelper.getNet(getActivity()).equals("0")) {
			createNetErrorView();
		}
	}

	private void createNetErrorView() {
		layoutError.setVisibility(View.VISIBLE);
		layoutMain.setVisibility(View.GONE);
		layoutError.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Retries only if the flag is now "1"; otherwise the error layout stays and a
				// toast reports no connection.
				if (PreferenceHelper.getNet(getActivity()).equals("1")) {
					createView();
				} else {
					layoutError.setVisibility(View.VISIBLE);
					layoutMain.setVisibility(View.GONE);
					toastMsg("无网络连接");
				}

			}
		});
	}


	  /**
	    * 显示音乐选择界面
	    */
	     public void SetDialog(final Activity mActivity,final int position,final BaseAdapter<Music> mAdapter,final List<Music> list){
	    	 // Opens a bottom dialog for the song at position in list, with play, add, download,
	    	 // collect and share actions. Every action, and the close button, dismisses the dialog
	    	 // after it runs.
	    	 final Dialog dialog = new Dialog(mActivity, R.style.MyDialogStyleBottom);

	    		dialog.setContentView(R.layout.dialog_layout);
	    		
	    		TextView txt_name = (TextView) dialog.findViewById(R.id.txt_music_name);
	    		ImageView btn_dism = (ImageView) dialog.findViewById(R.id.btn_dism);
	    		txt_name.setText(list.get(position).getMusicName());
	    		btn_dism.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
	    		TextView btn_play = (TextView) dialog.findViewById(R.id.btn_play);
	    		TextView btn_add = (TextView) dialog.findViewById(R.id.btn_add);
	    		TextView btn_download = (TextView) dialog.findViewById(R.id.btn_download);
	    		TextView btn_collection = (TextView) dialog.findViewById(R.id.btn_collection);
	    		TextView btn_share = (TextView) dialog.findViewById(R.id.btn_share);
	    		
	    		btn_play.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						StartServiceAndUpDataUi(list, mAdapter, position);
						dialog.dismiss();
					}
				});
	    		btn_add.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// A non-empty stored hash counts as logged in. The song is added to the
						// local playlist first, then an AddMusic request sends the user ID, hash,
						// song ID and fixed values.
						if(!StringUtils.isEmptyOrNull(PreferenceHelper.getHash(getActivity()))){
						MainActivity.AddMusic(position, mAdapter,mActivity);
						new Asyn().execute(AddMusic,PreferenceHelper.getUserId(mActivity),PreferenceHelper.getHash(mActivity),list.get(position).getID(),"add","1000","1");
						}else{
							Toast.makeText(getActivity(), "用户未登录", Toast.LENGTH_SHORT).show();
						}
						dialog.dismiss();
					}
				});
	    		btn_download.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

		                // Download needs both login and VIP. If either check fails, the dialog
		                // just closes with no message.
		                if (Baseactivity.isLogin(getActivity()) && Baseactivity.isVip(getActivity())) {
		                	
		                	// Only songs whose download flag is set open the download dialog; the
		                	// others get a toast instead.
		                	if (list.get(position).isIsDownload()) {
		                    	
		                		Baseactivity.ShowMusicDialog(getActivity(), position,list);
								
							} else {
								Toast.makeText(getActivity(), "当前歌曲不能下载！", Toast.LENGTH_SHORT).show();
							}
		                }
					
						dialog.dismiss();
					}
				});
	    		btn_collection.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(!StringUtils.isEmptyOrNull(PreferenceHelper.getHash(getActivity()))){
						new Asyn().execute(DoCollection,PreferenceHelper.getUserId(getActivity()),PreferenceHelper.getHash(getActivity()),list.get(position).getID(),"add","1000","1");
						}else{
							Toast.makeText(getActivity(), "用户未登录", Toast.LENGTH_SHORT).show();
						}
						dialog.dismiss();
					}
				});
	    		btn_share.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					MainActivity.showShare(mActivity,position,list);
						
						dialog.dismiss();
					}
				});
	    		dialog.show();
	     }
	
	
	/**
	 * Runs one request per instance: the int code given to execute selects the call in
	 * doInBackground and the branch in onResult, and the string params are passed through. A
	 * loading dialog is shown first and cancelled in onPreResult, which receives the success flag
	 * but does not check it.
	 */
	class Asyn extends AsyncTask<String, Object> {
		/** The row liked last when the task is made: a like's result counts on that row. */
		int zanRow = Zanindex;

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showLoadingDiloag();
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			// Codes without a case fall to default and return null.
			Object obj = null;
			switch (what) {
			
			case TOPADV:
				// Each branch reads the server address from preferences at run time, so a changed
				// server takes effect on the next request.
				String service = PreferenceHelper.getServer(getActivity());
				obj = BaseApplication.mApplication.task.GetTopAdv(service, "1");
				break;
				
			case MusicList:
				String service1 = PreferenceHelper.getServer(getActivity());
				obj = BaseApplication.mApplication.task.getMusicList(service1);
				break;
				
			case HotList:
				String service2 = PreferenceHelper.getServer(getActivity());
				obj = BaseApplication.mApplication.task.getHotMusicList(service2);
				break;
				
			case AddMusic:
					String service3 = PreferenceHelper.getServer(getActivity());
					obj = BaseApplication.mApplication.task.getMyMusicList(service3, params);
				break;
			case DoCollection:
				String service4 = PreferenceHelper.getServer(getActivity());
				obj = BaseApplication.mApplication.task.getMyColectionList(service4, params);
				break;
				
			case GetNewsList:
				String service5 = PreferenceHelper.getServer(getActivity());
				obj = BaseApplication.mApplication.task.GetNewsList(service5, params);
				break;
			case DoZan_Yes:
				obj = BaseApplication.mApplication.task.DoZanYes(PreferenceHelper.getServer(getActivity()), params);
				break;
			case DoZan_No:
				obj = BaseApplication.mApplication.task.DoZanNo(PreferenceHelper.getServer(getActivity()), params);
				break;
			case GET_HOME_PIC:
				obj = BaseApplication.mApplication.task.GetTopImage(PreferenceHelper.getServer(getActivity()));
				break;
			default:
				break;
			
			}

			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			cancelLoadingDialog();
		
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			// Each branch casts the result to the Result type its call returns. A type of 1 counts
			// as success. Other types are ignored, except that collection shows a failure toast
			// and the like codes still refresh and show the message.
			switch (what) {
			case TOPADV:
			Result<BaseBean> reAdv=(Result<BaseBean>)result;
			if(reAdv.getType()==1){
				String adv =reAdv.getMsg();
				}
				break;
			case MusicList:
			
			re_gridView_music =(Result<Music>)result;
			if(re_gridView_music.getType()==1){
				// Each successful load replaces the grid adapter; the receiver also waits for this
				// adapter before it updates either list.
				Gridadapter = new HomeGridAdapter(getActivity(),re_gridView_music.list);
				girdList.setAdapter(Gridadapter);
				}
				break;
				
			case HotList:
				
			re_listView_music = (Result<Music>)result;
			if(re_listView_music.getType()==1){
			// The hot list gets a MusicAdapter whose row buttons call back into this fragment:
			// play or pause, add to playlist, open the song dialog, and like.
			adapter = new MusicAdapter(getActivity(),re_listView_music.list,"0");
			listView.setAdapter(adapter);
			Baseactivity.setListViewHeightBasedOnChildren(listView);
			adapter.SetOnPlayOrPauseListener(new OnPlayOrPauseListener() {
				
				@Override
				public void DoPlayOrPause(int position) {
					
					StartServiceAndUpDataUi(re_listView_music.list, adapter, position);
				}
			});
			adapter.SetOnAddMusicListener(new OnAddMusicListener() {
				
				@Override
				public void DoAddMusic(int position) {
					MainActivity.AddMusic(position, adapter,getActivity());
				}
			});
			adapter.SetOnShowDialog(new OnShowDialog() {
				
				@Override
				public void ShowDialog(int position) {
					
					SetDialog(getActivity(), position, adapter,re_listView_music.list);
				}
			});
			adapter.SetOnZanClickListener(new OnZanClickListener() {
				
				@Override
				public void DoZan(int position) {
					// Remembers the row for the result callback; each request keeps its own
					// (Asyn.zanRow), so a second tap before the first reply leaves it alone.
					Zanindex = position;
					if (!StringUtils.isEmptyOrNull(PreferenceHelper.getHash(getActivity()))){
						// With a stored hash, the like is sent with the user ID and hash as
						// DoZan_Yes; otherwise only the song ID is sent, as DoZan_No.
						new Asyn().execute(DoZan_Yes,adapter.getItem(position).getID(),PreferenceHelper.getUserId(getActivity()),PreferenceHelper.getHash(getActivity()));
					}else {
					new Asyn().execute(DoZan_No,adapter.getItem(position).getID());
						
					}
				}
			});
			}
				break;
				
			case AddMusic:
				Result<Music> re=(Result<Music>)result;
			 if (re.getType()==1) {
				 Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
			}
				break;
				
				
			case DoCollection:
				Result<Music> re1=(Result<Music>)result;
				if (re1.getType()==1) {
					
					Toast.makeText(getActivity(), "收藏成功",Toast.LENGTH_SHORT).show();				
						
				}else {
					Toast.makeText(getActivity(), "收藏失败",Toast.LENGTH_SHORT).show();	
				}
				
				break;
				
			case GetNewsList:
				Result<NewsBean> re_news=(Result<NewsBean>)result;
				if (re_news.getType()==1) {
					mNewsAdapter = new NewsAdapter(getActivity(), re_news.list);
					list_news.setAdapter(mNewsAdapter);
					Baseactivity.setListViewHeightBasedOnChildren(list_news);
					
				}
			
				break;
			case DoZan_Yes:
				Result<BaseBean> re2=(Result<BaseBean>)result;	
				if (re2.getType()==1) {
					// zanRow rather than Zanindex picks the row, so the count changes on the row
					// this request was made for even if another like was tapped since.
					adapter.updateNum(zanRow);
				}
		// The list is refreshed and the server message is shown whether or not the like succeeded.
		adapter.notifyDataSetChanged();
		toastMsg(re2.getMsg());
		break;
		
			case DoZan_No:
				Result<BaseBean> re3=(Result<BaseBean>)result;	
				if (re3.getType()==1) {
					adapter.updateNum(zanRow);
				}
		adapter.notifyDataSetChanged();
		toastMsg(re3.getMsg());
		break;
		
			case GET_HOME_PIC:
				Result<AdvImage> reImage=(Result<AdvImage>)result;	
			if(reImage.getType()==1){
				InitImg(reImage.list);
				}
				break;
			default:break;
			}
		}

	}
	/**
	 * Rebuilds the carousel from the loaded ads: sizes the pager, makes one dot and one image per
	 * ad, replaces the adapter and restarts the timer. The height is two fifths of the screen
	 * width; for example, 1080 px wide gives 432 px high.
	 */
	public void InitImg(List<AdvImage> list){
		int width = StringUtils.getScreenWidth(getActivity());
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, width*2/5);
		home_focus_vp.setLayoutParams(rl);

		dots = new ArrayList<ImageView>();
		imageviews = new ArrayList<ImageView>();
		dots.clear();
		imageviews.clear();
		// On a reload, the old adapter's list is dropped and the old dots removed, so the
		// indicator row holds only the new set.
		if (mpageAdapter!=null) {
			mpageAdapter.notifyDataSetChanged();
			mpageAdapter.mList = null;
			home_bottom_focus.removeAllViews();
		}
		// The previous timer is cancelled before a new one is made, so only one task advances the
		// pager.
		if (timer1!=null) {
			timer1.cancel();
		}
		for(int i = 0;i<list.size();i++){
		    ImageView imageView = new ImageView(getActivity());
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		    params.setMargins(5, 0, 5, 0);
		    imageView.setLayoutParams(params);
		    imageView.setScaleType(ScaleType.CENTER);
		    dots.add(imageView);
		    if (i==0) {
		    	imageView.setBackgroundResource(R.drawable.ico_point01);
			}
		    else {
		    	imageView.setBackgroundResource(R.drawable.ico_point02);
			}
		    
		    home_bottom_focus.addView(imageView);
		    
		    ImageView image = new ImageView(getActivity());
		    image.setScaleType(ScaleType.FIT_XY);
		    BaseApplication.mApplication.imageLoader.displayImage("http://"+list.get(i).getAdImage(), image);
		    image.setTag(list.get(i));
		    imageviews.add(image);
		}
		mpageAdapter=new MyAdapter(imageviews);
		home_focus_vp.setAdapter(
				mpageAdapter);
		home_focus_vp.setOnPageChangeListener(new MyPageChangeListener());
		timer1 = new Timer();
		// Runs at once and then every 5000 ms on a timer thread, so the pager moves one page right
		// after it is built. It advances currentItem under the home_focus_vp lock and wraps past
		// the last image: with 3 images it goes 1, 2, 0, 1, and with none it stays 0. The page
		// change is posted to handler because the ViewPager is a view that is moved on the main
		// thread.
		timer1.schedule(
		        new TimerTask() {
		            @Override
		            public void run() {
		                synchronized (home_focus_vp) {
		                    Message msg = handler.obtainMessage();
		                    msg.what = INIT_LIST; 
		                    currentItem++;
		                    if (currentItem>list.size()-1) {
		        				currentItem = 0;
		        			} 
		                    msg.sendToTarget();  
		                }   
		            }
		        }, 0, 5000  );
		
	}
	
	private Timer timer1; 
	/*
	 * 图片轮播适配器
	 */
	private class MyAdapter extends PagerAdapter{
		private List<ImageView> mList;

		
		
		public MyAdapter(List<ImageView> list) {
			mList=list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager)arg0).addView(mList.get(arg1));
			return mList.get(arg1);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager)arg0).removeView((View)arg2);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}

		/**
		 * No pager state is saved or restored; pages always come from mList.
		 */
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {

			return null;
		}
		
		@Override
		public void startUpdate(View arg0) {

		}
		
		@Override
		public void finishUpdate(View arg0) {

		}
		
	}
	
	/**
	 * Moves the selected-dot drawable from the previous page's dot to the new one and keeps
	 * currentItem in step with the shown page.
	 */
	private class MyPageChangeListener implements OnPageChangeListener{

		/**
		 * Index of the dot that currently shows the selected drawable; it starts at 0 to match the
		 * first dot set in InitImg.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the auto-advance index in step with manual swipes, so the next tick continues
			// from the page the user chose. The timer thread changes it under the same lock.
			synchronized (home_focus_vp) {
				currentItem = position;
			}
			 
			if (dots.size()>0) {
				dots.get(oldPosition).setBackgroundResource(R.drawable.ico_point02);
				dots.get(position).setBackgroundResource(R.drawable.ico_point01);
			}
			oldPosition = position;
		}
		
	}
	/**
	 * Created without a Looper, so it handles messages on the thread that builds the fragment,
	 * where it moves the pager to currentItem.
	 */
	private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case INIT_LIST:
            	home_focus_vp.setCurrentItem(currentItem);
  
                break;
            default:
                break;
            }
        }
    };
}
