/*
 * Shows six ranking tabs in one fragment: three song rankings and three singer rankings, each in
 * its own pull-to-refresh list, with only the selected tab's list visible. Every server call goes
 * through the inner Asyn task, keyed by an integer code. doInBackground picks the request, and
 * onResult builds or extends the adapter for that tab, reading the list's page number from the
 * list view's tag. A full load asks for the banner first, whose answer gives the image url each
 * adapter takes in its constructor, and then page 1 of all six lists. Song rows send play, add,
 * like and menu actions to StartServiceAndUpDataUi, SetDialog and like requests. A broadcast
 * receiver, registered in initView and removed in onDestroy, keeps the play marks of the three
 * song adapters in step with the player service.
 */
package com.solnoro.musicplayer.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.solnoro.musicplayer.app.BaseFragment;
import com.solnoro.musicplayer.app.Baseactivity;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.Result;
import com.solnoro.musicplayer.app.Service.PlayerService;
import com.solnoro.musicplayer.app.adapter.BaseAdapter;
import com.solnoro.musicplayer.app.adapter.MusicAdapter03;
import com.solnoro.musicplayer.app.adapter.SingerAdapter;
import com.solnoro.musicplayer.app.entity.BaseBean;
import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.entity.SingerBean;
import com.solnoro.musicplayer.app.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class RankingListFragment extends BaseFragment{
	/**
	 * createView shows layoutMain and hides layoutError; createErrorView does the reverse, so
	 * exactly one of them is visible after either call.
	 */
	private LinearLayout layoutError, layoutMain;
	RelativeLayout loading;
	private RadioGroup tab_rg;
	private boolean FristInThisTab = true;
	PullToRefreshListView listView01,listView02,listView03,listView04,listView05,listView06;
	HorizontalScrollView horizontalScrollView;
	int screenWidth;
	/**
	 * The three song adapters back listView01 to listView03 and the three singer adapters back
	 * listView04 to listView06. Each stays null until its first successful page, and the receiver
	 * and onResume test for that null.
	 */
	MusicAdapter03 musicAdapter01,musicAdapter02,musicAdapter03;
	SingerAdapter mSingerAdapter01,mSingerAdapter02,mSingerAdapter03;
	/**
	 * Holds "1", "2" or "3" for the last selected music tab. Tabs 3 to 5 leave it unchanged. A like
	 * request keeps it (Asyn.zanTag) to pick which adapter its result updates.
	 */
	String tag = "1";
	/**
	 * Task code that sits between GetRecommendestSingerList and DoCollection. Every code must stay
	 * distinct, because doInBackground and onResult both switch on it.
	 */
	public static final int AddMusic = 5;
	/**
	 * Position of the last liked row in each music adapter, saved on click; the like request keeps
	 * it (Asyn.zan01..03) for its result.
	 */
	int Zannum01,Zannum02,Zannum03;
	
	
	/**
	 * Task codes passed as the first argument of Asyn.execute; the strings after them are the
	 * request parameters.
	 */
	private static final int GetAdvImg = 0x00;
	private static final int GetNewsList = 0x01;
	private static final int GetHotList = 0x02;
	private static final int GetRecommendList = 0x03;
	private static final int GetRecommendestSingerList = 0x04;
	
	private static final int DoCollection = 0x06;
	
	private static final int GetHotestSingerList = 0x07;
	private static final int GetHotestMusicianList = 0x08;
	
	private static final int DoZan_Yes = 0x09;
	private static final int DoZan_No = 0x0a;
	
	String url;
	@Override
	protected void setLayout(Bundle savedInstanceState) {
		setLayoutId(R.layout.fragment_ranking);
	}
	@Override
	protected void initView() {
		// findID must run first, because initLinster and every listener below read the views it
		// looks up.
		findID();
		initLinster();

		//获取屏幕信息
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		 // Read once in pixels; initLinster divides it by 4 to scroll the tab strip.
		 screenWidth = wm.getDefaultDisplay().getWidth();
		 
		
		// Pull down resets the page tag to "1" and asks for page 1, which onResult treats as a
		// replace; pull up asks for the next page, which onResult appends. Only a network flag of
		// "1" sends a request; any other value shows the error view.
		listView01.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if(PreferenceHelper.getNet(getActivity()).equals("1")){
					listView01.setTag("1");
					new Asyn().execute(GetNewsList,"Newest","10","1");	
				}else{
					createErrorView();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if(PreferenceHelper.getNet(getActivity()).equals("1")){
					// The tag holds "1" as a String after a reset and an Integer after a pull up;
					// StringUtils.toInt reads both. Example: tag "1" gives page 2, stored as 2,
					// and the request's last argument is "2"; the next pull up gives 3.
					int page = StringUtils.toInt(listView01.getTag()) + 1;
					listView01.setTag(page);
					new Asyn().execute(GetNewsList,"Newest","10",String.valueOf(page));	
				}else{
					createErrorView();
				}
			}
		});
		
		// Same paging as listView01, for the GetHotList ranking.
		listView02.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if(PreferenceHelper.getNet(getActivity()).equals("1")){
					listView02.setTag("1");
					new Asyn().execute(GetHotList,"Hotest","10","1");	
				}else{
					createErrorView();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if(PreferenceHelper.getNet(getActivity()).equals("1")){
					int page = StringUtils.toInt(listView02.getTag()) + 1;
					listView02.setTag(page);
					new Asyn().execute(GetHotList,"Hotest","10",String.valueOf(page));	
				}else{
					createErrorView();
				}
			}
		});
		
		// Same paging, for the GetRecommendList ranking.
		listView03.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if(PreferenceHelper.getNet(getActivity()).equals("1")){
					listView03.setTag("1");
					new Asyn().execute(GetRecommendList,"Recommendest","10","1");
				}else{
					createErrorView();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if(PreferenceHelper.getNet(getActivity()).equals("1")){
					int page = StringUtils.toInt(listView03.getTag()) + 1;
					listView03.setTag(page);
					new Asyn().execute(GetRecommendList,"Recommendest","10",String.valueOf(page));
				}else{
					createErrorView();
				}
			}
		});
		

		// Same paging for the first singer list; its results are read with Integer.parseInt on the
		// tag's text, which accepts both "1" and an Integer.
		listView04.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if(PreferenceHelper.getNet(getActivity()).equals("1")){
					listView04.setTag("1");
					new Asyn().execute(GetRecommendestSingerList,"RecommendestSinger","10","1");
				}else{
					createErrorView();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if(PreferenceHelper.getNet(getActivity()).equals("1")){
					int page = StringUtils.toInt(listView04.getTag()) + 1;
					listView04.setTag(page);
					new Asyn().execute(GetRecommendestSingerList,"RecommendestSinger","10",String.valueOf(page));
				}else{
					createErrorView();
				}
			}
		});
		
		
		// Same paging, for the GetHotestSingerList singer list.
		listView05.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if(PreferenceHelper.getNet(getActivity()).equals("1")){
					listView05.setTag("1");
					new Asyn().execute(GetHotestSingerList,"HotestSinger","10","1");	
				}else{
					createErrorView();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if(PreferenceHelper.getNet(getActivity()).equals("1")){
					int page = StringUtils.toInt(listView05.getTag()) + 1;
					listView05.setTag(page);
					new Asyn().execute(GetHotestSingerList,"HotestSinger","10",String.valueOf(page));	
				}else{
					createErrorView();
				}
			}
		});
		
		
		// Same paging, for the GetHotestMusicianList singer list.
		listView06.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if(PreferenceHelper.getNet(getActivity()).equals("1")){
					listView06.setTag("1");
					new Asyn().execute(GetHotestMusicianList,"HotestMusician","10","1");	
				}else{
					createErrorView();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if(PreferenceHelper.getNet(getActivity()).equals("1")){
					int page = StringUtils.toInt(listView06.getTag()) + 1;
					listView06.setTag(page);
					new Asyn().execute(GetHotestMusicianList,"HotestMusician","10",String.valueOf(page));	
				}else{
					createErrorView();
				}
			}
		});
		
		
		// Paired with unregisterReceiver in onDestroy; the receiver field already exists because
		// it is set when the fragment is constructed.
		registerBoradcastReceiver();
		// Without network no request is sent here; onResume then shows the error view when the
		// flag is "0".
		if(PreferenceHelper.getNet(getActivity()).equals("1")){
			createView();
		}
		
		//控制子项单击事件
		listView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The refreshable ListView counts the pull-to-refresh header as row 0, so
				// subtracting 1 turns the click position into an adapter index. The adapter
				// callbacks set in onResult already pass adapter indexes and take no offset.
				StartServiceAndUpDataUi(MusicLibFragment.GetList(musicAdapter01),musicAdapter01, position-1);
			}
		});
		// Same header offset as listView01.
		listView02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				StartServiceAndUpDataUi(MusicLibFragment.GetList(musicAdapter02),musicAdapter02, position-1);
			}
		});
		// Same header offset as listView01.
		listView03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				StartServiceAndUpDataUi(MusicLibFragment.GetList(musicAdapter03),musicAdapter03, position-1);
			}
		});
		
		
		//控制子项长按事件
		listView01.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				
				SetDialog(getActivity(), position - 1,musicAdapter01,MusicLibFragment.GetList(musicAdapter01));
			
				return true;
			}
			
		});
		listView02.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				
				SetDialog(getActivity(), position - 1,musicAdapter02,MusicLibFragment.GetList(musicAdapter02));
				
				return true;
			}
		});
		listView03.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				
				SetDialog(getActivity(), position - 1,musicAdapter03,MusicLibFragment.GetList(musicAdapter03));
				
				return true;
			}
		});
		
		
		
		
		
		
		
		
	}
	
	private void findID(){
		layoutError = (LinearLayout) view.findViewById(R.id.layoutError);
		layoutMain = (LinearLayout) view.findViewById(R.id.layoutMain);
		loading = (RelativeLayout) view.findViewById(R.id.loading);
		tab_rg = (RadioGroup) view.findViewById(R.id.tab_rg_ranking);
		horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
		
		// Each list view keeps its tab's page number in its tag, set by createView and the refresh
		// listeners.
		listView01=(PullToRefreshListView)view.findViewById(R.id.listView01);
		listView02=(PullToRefreshListView)view.findViewById(R.id.listView02);
		listView03=(PullToRefreshListView)view.findViewById(R.id.listView03);
		listView04=(PullToRefreshListView)view.findViewById(R.id.listView04);
		listView05=(PullToRefreshListView)view.findViewById(R.id.listView05);
		listView06=(PullToRefreshListView)view.findViewById(R.id.listView06);
		
		
		// BOTH turns on pull down and pull up, which drive the page reset and the page step in
		// initView.
		listView01.setMode(Mode.BOTH);
		listView02.setMode(Mode.BOTH);
		listView03.setMode(Mode.BOTH);
		listView04.setMode(Mode.BOTH);
		listView05.setMode(Mode.BOTH);
		listView06.setMode(Mode.BOTH);
	}
	
	
	private void initLinster() {
		// Only RadioButton children get a listener. Each button's tag must be a number from 0 to
		// 5, because Integer.parseInt throws on any other text.
		for (int i = 0; i < tab_rg.getChildCount(); i++) {
			View v = tab_rg.getChildAt(i);
			if (v instanceof RadioButton) {
				((RadioButton) v)
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								int page = Integer.parseInt(buttonView.getTag()
										.toString());
								// Unchecking the previous button also calls this listener, so only
								// the checked event switches lists.
								if (isChecked) {
									switch (page) {
									case 0:
										// Only the three song tabs set tag, so a like started on a
										// song list still finds its adapter after the user moves
										// to a singer tab.
										tag="1";
										SetListShowOrHide(listView01,listView02,listView03,listView04,listView05,listView06);
										break;
									case 1:
										tag="2";
										SetListShowOrHide(listView02,listView01,listView03,listView04,listView05,listView06);
										break;
									case 2:
										tag="3";
										SetListShowOrHide(listView03,listView01,listView02,listView04,listView05,listView06);
										break;
									case 3:
										SetListShowOrHide(listView04,listView01,listView02,listView03,listView05,listView06);
										break;
									case 4:
										SetListShowOrHide(listView05,listView01,listView02,listView04,listView03,listView06);
										break;
									case 5:
										SetListShowOrHide(listView06,listView01,listView02,listView04,listView05,listView03);
										break;
									}
									// Moves the tab strip a quarter screen per tab. Example: width
									// 1080 gives 1080 / 4 = 270, so tab 3 scrolls to 810.
									horizontalScrollView.scrollTo(screenWidth / 4 * page, 0);
								}
							}
						});
			}

		}

	}

	public void SetListShowOrHide(PullToRefreshListView listView01,PullToRefreshListView listView02,PullToRefreshListView listView03,
			PullToRefreshListView listView04,PullToRefreshListView listView05,PullToRefreshListView listView06){
		// The parameters hide the fields with the same names, so here listView01 is the first
		// argument: it is shown and the other five are hidden in any order.
		listView01.setVisibility(View.VISIBLE);
		listView02.setVisibility(View.GONE);
		listView03.setVisibility(View.GONE);
		listView04.setVisibility(View.GONE);
		listView05.setVisibility(View.GONE);
		listView06.setVisibility(View.GONE);
	}
	
	
	
	
	
	//播放与暂停的UI更新
	public void StartServiceAndUpDataUi(List<Music> list,BaseAdapter<Music> mAdapter,int index){
			// Toggles the play mark of every entry whose ID matches the tapped row and clears all
			// others. Tapping the playing row pauses it; tapping another row marks it playing.
			// index must be valid in both list and mAdapter, since both are read with it.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getID().equals(mAdapter.getItem(index).getID())) {
					if (list.get(i).isPlay()) {
						list.get(i).setPlay(false);
					}
					else {
						list.get(i).setPlay(true);
					}
				}
				else {
					list.get(i).setPlay(false);
				}
			}
			// Redraws the rows so the play marks change before the service is started.
			mAdapter.notifyDataSetChanged();
			
			//播放或暂停，更新Ui后，向播放列表添加歌曲
			MainActivity.AddMusic(index,mAdapter,getActivity());
			
			// The service gets the whole application-wide list and is told to start at its last
			// entry. The stored position is -1 only when that list is empty, the value the
			// load-more branches in onResult check for.
			List<Music> list01 = BaseApplication.mApplication.getList();
			BaseApplication.mApplication.setIndex_app_position(list01.size()-1);
			int position_index = BaseApplication.mApplication.getIndex_app_position();
			Intent in = new Intent(getActivity(),PlayerService.class);
			in.putExtra("playlist", (Serializable)list01);
			in.putExtra("position", position_index);
			
		// The action follows the state just toggled: a row now marked playing sends "play", and a
		// row just paused sends "pause".
		if(list.get(index).isPlay()){
			in.setAction("play");
		}else{
			in.setAction("pause");
		}
		getActivity().startService(in);
	}


	
	
	
	 public void registerBoradcastReceiver(){
         // The two action strings must match the ones the senders use exactly, or onReceive never
         // runs for them.
         IntentFilter myIntentFilter = new IntentFilter();
         myIntentFilter.addAction("服务发送的广播更新UI");
         myIntentFilter.addAction("删除试听列表全部歌曲");
         //注册广播        
         getActivity().registerReceiver(receiver, myIntentFilter);
	 }
	

	/**
	 * Kept in a field so onDestroy unregisters the same instance registered in
	 * registerBoradcastReceiver.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	if(intent.getAction().equals("服务发送的广播更新UI")){
	        		// The first action passes the music now playing or paused in the "bean" extra;
	        		// each song adapter updates its marks from it.
	        		Music musicbean = (Music) intent.getSerializableExtra("bean");
					// The update runs only when all three song adapters exist; until then the
					// broadcast is ignored for all of them. Singer adapters are never touched.
					if(musicAdapter01 != null&& musicAdapter02 != null&& musicAdapter03 != null){
						MusicLibFragment.ReceiverAndUpDataUi(MusicLibFragment.GetList(musicAdapter01), musicbean, musicAdapter01);
						MusicLibFragment.ReceiverAndUpDataUi(MusicLibFragment.GetList(musicAdapter02), musicbean, musicAdapter02);
						MusicLibFragment.ReceiverAndUpDataUi(MusicLibFragment.GetList(musicAdapter03), musicbean, musicAdapter03);
					}
	        	}else
	        	if(intent.getAction().equals("删除试听列表全部歌曲")){
					// The second action clears play marks in the three song adapters under the
					// same all-present condition.
					if(musicAdapter01 != null&& musicAdapter02 != null&& musicAdapter03 != null){
						HomeFragment.ReceiverClear(MusicLibFragment.GetList(musicAdapter01), musicAdapter01);
						HomeFragment.ReceiverClear(MusicLibFragment.GetList(musicAdapter02), musicAdapter02);
						HomeFragment.ReceiverClear(MusicLibFragment.GetList(musicAdapter03), musicAdapter03);
					}
	        	}
	        }
	};
	
	
	/**
	 * One instance per request, with the task code as the first argument of execute. Fields set at
	 * construction keep the like state for the result.
	 */
	class Asyn extends AsyncTask<String, Object>{
		/** The tab and liked rows when the task is made, so a like's result updates the row liked. */
		String zanTag = tag;
		int zan01 = Zannum01, zan02 = Zannum02, zan03 = Zannum03;
		@Override
		protected void onPreExecute(int what) {
			// Every task shows the loading dialog, and onPreResult cancels it for every task.
			super.onPreExecute(what);
			showLoadingDiloag();
		}
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			// Stays null for a code not listed below.
			Object obj = null;
			switch (what) {
			case GetAdvImg:
				// The banner request ignores params and always sends this fixed type.
				String type = "2";
				obj = BaseApplication.mApplication.task.GetTopAdv(	PreferenceHelper.getServer(getActivity()),type);
				break;
				
			// The three song rankings share one request and differ only in the key in params; the
			// last param is the page number.
			case GetNewsList:
				obj = BaseApplication.mApplication.task.GetRankingList(
						PreferenceHelper.getServer(getActivity()),params);
				break;
			case GetHotList:
				obj = BaseApplication.mApplication.task.GetRankingList(
						PreferenceHelper.getServer(getActivity()),params);
				break;
			case GetRecommendList:
				obj = BaseApplication.mApplication.task.GetRankingList(
						PreferenceHelper.getServer(getActivity()),params);
				break;
				
			// The three singer rankings share GetSingerList the same way.
			case GetHotestSingerList:
				obj = BaseApplication.mApplication.task.GetSingerList(
						PreferenceHelper.getServer(getActivity()),params);
				break;
				
			case GetHotestMusicianList:
				obj = BaseApplication.mApplication.task.GetSingerList(
						PreferenceHelper.getServer(getActivity()),params);
				break;	
				
			case GetRecommendestSingerList:
				obj = BaseApplication.mApplication.task.GetSingerList(
						PreferenceHelper.getServer(getActivity()),params);
				break;	
				
			// The parameter order (user id, hash, song id, then three fixed values) is set by the
			// add button in SetDialog.
			case AddMusic:
				String ServiceCollen = PreferenceHelper.getServer(getActivity());
				obj = BaseApplication.mApplication.task.getMyMusicList(ServiceCollen,params);
				break;
				
			case DoCollection:
				String ServiceColl = PreferenceHelper.getServer(getActivity());
				obj = BaseApplication.mApplication.task.getMyColectionList(ServiceColl,params);
				break;
				
			// DoZan_Yes gets song id, user id and hash; DoZan_No gets only the song id. DoZan
			// chooses between them by whether the stored hash is empty.
			case DoZan_Yes:
				obj = BaseApplication.mApplication.task.DoZanYes(PreferenceHelper.getServer(getActivity()),params);
				break;
				
			case DoZan_No:
				obj = BaseApplication.mApplication.task.DoZanNo(PreferenceHelper.getServer(getActivity()),params);
				break;
				
			default:
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			// Runs for success and failure alike, so the dialog never stays up after an error.
			super.onPreResult(isSuccess, what);
			cancelLoadingDialog();
			// The lists follow the banner answer: each adapter keeps the url it is built with.
			if (what == GetAdvImg) {
				new Asyn().execute(GetNewsList,"Newest","10","1");	
				new Asyn().execute(GetHotList,"Hotest","10","1");	
				new Asyn().execute(GetRecommendList,"Recommendest","10","1");
				new Asyn().execute(GetRecommendestSingerList,"RecommendestSinger","10","1");
				new Asyn().execute(GetHotestSingerList,"HotestSinger","10","1");
				new Asyn().execute(GetHotestMusicianList,"HotestMusician","10","1");
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			// Each case casts result to the type its request returns; a getType() of 1 is treated
			// as success.
			super.onResult(what, result);
			switch (what) {
			case GetAdvImg:
				Result<BaseBean> reAdv = (Result<BaseBean>) result;
				if(reAdv.getType() == 1){
					String img = reAdv.getMsg();
					// Adapters keep the url passed to their constructor, so the lists are asked for
					// only after this answer.
					url="http://"+img;
				}
				break;
				
				
			case GetNewsList:
				Result<Music> re1 = (Result<Music>) result;
				if(re1.getType() == 1){
					// Only a tag equal to 1 builds a new adapter. Any other value appends to the
					// existing one. An empty first page keeps the previous adapter, or builds an
					// empty one when there is none yet (the listeners below need one).
					if(StringUtils.toInt(listView01.getTag()) == 1){
						if (re1.list.size()>0 || musicAdapter01 == null) {
							//获取到数据后，更新ui
							if(musicAdapter01 !=null){
								musicAdapter01.clear();
									}
							musicAdapter01 = new MusicAdapter03(getActivity(), re1.list,"1",url);
							listView01.setAdapter(musicAdapter01);
							musicAdapter01.notifyDataSetChanged();
						}
						// Ends the pull animation even when an empty first page keeps the old
						// rows.
						listView01.onRefreshComplete();
					}else{
						//获取到数据后，更新ui
						if(re1.list.size()>0){
							musicAdapter01.addAll(re1.list);
							// The load-more update runs only when the application play position is
							// not -1, so newly added rows get play marks only while something is
							// selected.
							if(BaseApplication.mApplication.getIndex_app_position()!=-1){
								MusicLibFragment.UpDataUiAfterLoadMore(musicAdapter01);
							}
						}
						listView01.onRefreshComplete();
					}
					
					// Set again after every successful page, appends included. The callbacks read
					// the musicAdapter01 field when called, so they always use the adapter now on
					// screen.
					musicAdapter01.SetOnPlayOrPauseListener(new MusicAdapter03.OnPlayOrPauseListener01() {
						@Override
						public void DoPlayOrPause(int position) {
							StartServiceAndUpDataUi(MusicLibFragment.GetList(musicAdapter01),musicAdapter01, position);
							
						}
					});
					
					//添加到播放列表
					musicAdapter01.SetOnAddMusicListener(new MusicAdapter03.OnAddMusicListener01() {
						@Override
						public void DoAddMusic(int position) {
							MainActivity.AddMusic(position,musicAdapter01,getActivity());
						}
					});
					
					musicAdapter01.SetOnShowDialog(new MusicAdapter03.OnShowDialog() {
						@Override
						public void ShowDialog(int position) {
							SetDialog(getActivity(), position,musicAdapter01,MusicLibFragment.GetList(musicAdapter01));
							
						}
					});
					
					musicAdapter01.SetOnZanClickListener(new MusicAdapter03.OnZanClickListener() {
						@Override
						public void DoZan(int position) {
							// Must be stored before new Asyn(), because the task copies Zannum01
							// into zan01 when it is constructed; the other order would send the
							// previously liked row to the result.
							Zannum01 = position;
							// A non-empty hash counts as logged in and sends DoZan_Yes with the
							// user's credentials; otherwise DoZan_No is sent with only the song
							// id.
							if(!StringUtils.isEmptyOrNull(PreferenceHelper.getHash(getActivity())))
							new Asyn().execute(DoZan_Yes,musicAdapter01.getItem(position).getID(),PreferenceHelper.getUserId(getActivity()),PreferenceHelper.getHash(getActivity()));
							else
							new Asyn().execute(DoZan_No,musicAdapter01.getItem(position).getID());
						}
					});
					
					
				}else{
					// A failed page shows the server message and leaves the list and its refresh
					// state as they were.
					toastMsg(re1.getMsg());
				}
				break;
			// Same replace-or-append rules as GetNewsList, for listView02 and musicAdapter02.
			case GetHotList:
				Result<Music> re2 = (Result<Music>) result;
				if(re2.getType() == 1){
					if(StringUtils.toInt(listView02.getTag()) == 1){
						if (re2.list.size()>0 || musicAdapter02 == null) {
							//获取到数据后，更新ui
							if(musicAdapter02 !=null){
								musicAdapter02.clear();
									}
							musicAdapter02 = new MusicAdapter03(getActivity(), re2.list,"1",url);
							listView02.setAdapter(musicAdapter02);
							musicAdapter02.notifyDataSetChanged();
						}
						listView02.onRefreshComplete();
					}else{
						//获取到数据后，更新ui
						if(re2.list.size()>0){
							musicAdapter02.addAll(re2.list);
							if(BaseApplication.mApplication.getIndex_app_position()!=-1){
								MusicLibFragment.UpDataUiAfterLoadMore(musicAdapter02);
							}
						}
						listView02.onRefreshComplete();
					}
					
					 // As for musicAdapter01, the callbacks read the field when called and use
					 // adapter positions without the header offset.
					 musicAdapter02.SetOnPlayOrPauseListener(new MusicAdapter03.OnPlayOrPauseListener01() {
							@Override
							public void DoPlayOrPause(int position) {
								StartServiceAndUpDataUi(MusicLibFragment.GetList(musicAdapter02),musicAdapter02, position);
								
							}
						});
					
					//添加到播放列表
					musicAdapter02.SetOnAddMusicListener(new MusicAdapter03.OnAddMusicListener01() {
						@Override
						public void DoAddMusic(int position) {
							MainActivity.AddMusic(position,musicAdapter02,getActivity());
						}
					});
					
					musicAdapter02.SetOnShowDialog(new MusicAdapter03.OnShowDialog() {
						@Override
						public void ShowDialog(int position) {
							SetDialog(getActivity(), position,musicAdapter02,MusicLibFragment.GetList(musicAdapter02));
							
						}
					});
					
					musicAdapter02.SetOnZanClickListener(new MusicAdapter03.OnZanClickListener() {
						@Override
						public void DoZan(int position) {
							// Set before the task is built, for the same copy-at-construction
							// reason as Zannum01.
							Zannum02 = position;
							if(!StringUtils.isEmptyOrNull(PreferenceHelper.getHash(getActivity())))
							new Asyn().execute(DoZan_Yes,musicAdapter02.getItem(position).getID(),PreferenceHelper.getUserId(getActivity()),PreferenceHelper.getHash(getActivity()));
							else
							new Asyn().execute(DoZan_No,musicAdapter02.getItem(position).getID());
						}
					});
					
					
					
				}else{
					toastMsg(re2.getMsg());
				}
				break;
				
			// Same rules again, for listView03 and musicAdapter03.
			case GetRecommendList:
				
				Result<Music> re3 = (Result<Music>) result;
				if(re3.getType() == 1){
					if(StringUtils.toInt(listView03.getTag()) == 1){
						if (re3.list.size()>0 || musicAdapter03 == null) {
							//获取到数据后，更新ui
							if(musicAdapter03 !=null){
								musicAdapter03.clear();
									}
							musicAdapter03 = new MusicAdapter03(getActivity(), re3.list,"1",url);
							listView03.setAdapter(musicAdapter03);
							musicAdapter03.notifyDataSetChanged();
						}
						listView03.onRefreshComplete();
					}else{
						//获取到数据后，更新ui
						if(re3.list.size()>0){
							musicAdapter03.addAll(re3.list);
							if(BaseApplication.mApplication.getIndex_app_position()!=-1){
								MusicLibFragment.UpDataUiAfterLoadMore(musicAdapter03);
							}
						}
						listView03.onRefreshComplete();
					}
					
					musicAdapter03.SetOnPlayOrPauseListener(new MusicAdapter03.OnPlayOrPauseListener01() {
						@Override
						public void DoPlayOrPause(int position) {
							StartServiceAndUpDataUi(MusicLibFragment.GetList(musicAdapter03),musicAdapter03, position);
							
						}
					});
					
					//添加到播放列表
					musicAdapter03.SetOnAddMusicListener(new MusicAdapter03.OnAddMusicListener01() {
						@Override
						public void DoAddMusic(int position) {
							MainActivity.AddMusic(position,musicAdapter03,getActivity());
						}
					});
					
					musicAdapter03.SetOnShowDialog(new MusicAdapter03.OnShowDialog() {
						@Override
						public void ShowDialog(int position) {
							SetDialog(getActivity(), position,musicAdapter03,MusicLibFragment.GetList(musicAdapter03));
						}
					});
					
					musicAdapter03.SetOnZanClickListener(new MusicAdapter03.OnZanClickListener() {
						@Override
						public void DoZan(int position) {
							// Set before the task is built, for the same copy-at-construction
							// reason as Zannum01.
							Zannum03 = position;
							if(!StringUtils.isEmptyOrNull(PreferenceHelper.getHash(getActivity())))
							new Asyn().execute(DoZan_Yes,musicAdapter03.getItem(position).getID(),PreferenceHelper.getUserId(getActivity()),PreferenceHelper.getHash(getActivity()));
							else
							new Asyn().execute(DoZan_No,musicAdapter03.getItem(position).getID());
						}
					});
					
					
					
				}else{
					toastMsg(re3.getMsg());
				}
				break;
			 // The size check comes before the page check here. Example: an empty page 1 with an
			 // adapter present falls to the else branch and keeps the old rows; a non-empty page 2
			 // appends in the first branch; an empty page 2 only ends the refresh.
			 case GetRecommendestSingerList:
				 Result<SingerBean> re6 = (Result<SingerBean>) result;
			 		if(re6.getType() == 1){
			 			int page = Integer.parseInt(listView04.getTag().toString());
			 			if(re6.list.size()>0 || mSingerAdapter01 == null){
			 				if(page == 1){
			 					if(mSingerAdapter01 != null){
			 						mSingerAdapter01.clear();
			 					}
			 					mSingerAdapter01 = new SingerAdapter(getActivity(), re6.list, url);
			 					listView04.setAdapter(mSingerAdapter01);
			 					mSingerAdapter01.notifyDataSetChanged();
			 					listView04.onRefreshComplete();
			 				}else{
			 					mSingerAdapter01.addAll(re6.list);
			 					mSingerAdapter01.notifyDataSetChanged();
			 					listView04.onRefreshComplete();
			 				}
			 				
			 			}else{
			 				if(re6.list.size()>0){
			 					mSingerAdapter01.addAll(re6.list);
			 				}
			 				mSingerAdapter01.notifyDataSetChanged();
			 				listView04.onRefreshComplete();
			 			}
			 		}else{
			 			// A failed singer page ends the pull animation without a toast, unlike the
			 			// song lists.
			 			listView04.onRefreshComplete();
			 		}
			 		break; 	
			 		
			// Success shows a toast; a failure shows nothing.
			case AddMusic:
				Result<Music> re4 = (Result<Music>) result;
				if(re4.getType() == 1){
					Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
				}
				break;
				
			// Unlike AddMusic, both outcomes show a toast.
			case DoCollection:
				Result<Music> re5 = (Result<Music>) result;
				if(re5.getType() == 1){
					Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
				}
				break;
				
			// The page check comes first here: page 1 replaces the rows unless it is empty and an
			// adapter already exists, and any later page appends its rows, if any.
			case GetHotestSingerList:
				
				Result<SingerBean> re7 = (Result<SingerBean>) result;
			 		if(re7.getType() == 1){
			 			int page1 = Integer.parseInt(listView05.getTag().toString());
			 			if(page1 == 1){
			 				//获取到数据后，更新ui
							if(re7.list.size() > 0 || mSingerAdapter02 == null) {
								if (mSingerAdapter02!= null) {
									mSingerAdapter02.clear();
								}
								mSingerAdapter02= new SingerAdapter(getActivity(), re7.list, url);
								listView05.setAdapter(mSingerAdapter02);
								mSingerAdapter02.notifyDataSetChanged();
							}		 				
							listView05.onRefreshComplete();
			 			}else{
			 				if(re7.list.size()>0){
			 					mSingerAdapter02.addAll(re7.list);
			 				}
			 				mSingerAdapter02.notifyDataSetChanged();
			 				listView05.onRefreshComplete();
			 			}
			 		}else{
			 			listView05.onRefreshComplete();
			 		}
			 		break;
			 		
                    // Same rules as GetHotestSingerList, for listView06 and mSingerAdapter03.
                    case GetHotestMusicianList:
				
					Result<SingerBean> re8 = (Result<SingerBean>) result;
			 		if(re8.getType() == 1){
			 			int page2 = Integer.parseInt(listView06.getTag().toString());
			 			if(page2 == 1){
			 				//获取到数据后，更新ui
							if(re8.list.size() > 0 || mSingerAdapter03 == null) {
								if (mSingerAdapter03!= null) {
									mSingerAdapter03.clear();
								}
								mSingerAdapter03= new SingerAdapter(getActivity(), re8.list, url);
								listView06.setAdapter(mSingerAdapter03);
								mSingerAdapter03.notifyDataSetChanged();
							}		 				
							listView06.onRefreshComplete();
			 			}else{
			 				if(re8.list.size()>0){
			 					mSingerAdapter03.addAll(re8.list);
			 				}
			 				mSingerAdapter03.notifyDataSetChanged();
			 				listView06.onRefreshComplete();
			 			}
			 		}else{
			 			listView06.onRefreshComplete();
			 		}
			 		break;	
			 		
					//点赞成功
				case DoZan_Yes:
					Result<BaseBean> re_yes = (Result<BaseBean>) result;
					// On failure no count changes, but the server message below is shown either
					// way.
					if (re_yes.getType() == 1) {
					// The adapter is chosen by the tab selected when the like was clicked, and the
					// row is the position saved then.
					if (zanTag.equals("1")) {
						musicAdapter01.updateNum(zan01);
						musicAdapter01.notifyDataSetChanged();
					} else if (zanTag.equals("2")) {
						musicAdapter02.updateNum(zan02);
						musicAdapter02.notifyDataSetChanged();
				   } else if (zanTag.equals("3")) {
					musicAdapter03.updateNum(zan03);
					musicAdapter03.notifyDataSetChanged();
				  }
				}
					// Shown for success and failure alike.
					toastMsg(re_yes.getMsg());
					break;
					
				//取消点赞
				case DoZan_No:
					Result<BaseBean> re_no = (Result<BaseBean>) result;
					// Same adapter and row choice as DoZan_Yes, with zanTag and zan01 to zan03
					// taken from when the task was made.
					if (re_no.getType() == 1) {
					if (zanTag.equals("1")) {
						musicAdapter01.updateNum(zan01);
						musicAdapter01.notifyDataSetChanged();
					} else if (zanTag.equals("2")) {
						musicAdapter02.updateNum(zan02);
						musicAdapter02.notifyDataSetChanged();
				   } else if (zanTag.equals("3")) {
					musicAdapter03.updateNum(zan03);
					musicAdapter03.notifyDataSetChanged();
				  }
					
				}
					// Shown for success and failure alike.
					toastMsg(re_no.getMsg());
					break;
					
			default:
				break;
			}
		}

	}
	
	/**
	 * Asks for the banner; the six lists follow, all for page 1, once it is answered (onPreResult).
	 * The page tags go back to "1" first, so a reload after a pull-up replaces the lists.
	 */
	private void createView() {
		layoutError.setVisibility(View.GONE);
		layoutMain.setVisibility(View.VISIBLE);
		// Page tags are set before the banner request, so the page-1 results that follow it build
		// new adapters.
		listView01.setTag("1");
		listView02.setTag("1");
		listView03.setTag("1");
		listView04.setTag("1");
		listView05.setTag("1");
		listView06.setTag("1");
		
		new Asyn().execute(GetAdvImg);
	}

	/**
	 * A tap retries when the network is back. Otherwise the tap only shows a toast.
	 */
	private void createErrorView() {
		// Hiding layoutMain also hides every ranking list until createView runs again.
		layoutError.setVisibility(View.VISIBLE);
		layoutMain.setVisibility(View.GONE);
		
		// Each call replaces the listener set by the previous call, so taps never stack up
		// retries.
		layoutError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(PreferenceHelper.getNet(getActivity()).equals("1")){
					createView();
				}else{
					layoutError.setVisibility(View.VISIBLE);
					layoutMain.setVisibility(View.GONE);
					toastMsg("无网络连接");
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 注销广播
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the flag "0" shows the error view here; any other value goes on to reload.
		if(PreferenceHelper.getNet(getActivity()).equals("0")){
			createErrorView();
		}else{
			// Only song lists with no adapter yet are requested again, for page 1; singer tabs are
			// not retried here.
			if(musicAdapter01 == null){
				new Asyn().execute(GetNewsList,"Newest","10","1");	
			}
			if(musicAdapter02 == null){
				new Asyn().execute(GetHotList,"Hotest","10","1");	
			}
			if(musicAdapter03 == null){
				new Asyn().execute(GetRecommendList,"Recommendest","10","1");
			}
		}
	}
	
    /**
     * Opens a bottom dialog for the song at position, which must be a valid index in list. Every
     * button below closes the dialog after its action.
     */
    public void SetDialog(final Activity mActivity, final int position, final BaseAdapter<Music> mAdapter, final List<Music> list){
    	final Dialog dialog = new Dialog(mActivity, R.style.MyDialogStyleBottom);
		dialog.setContentView(R.layout.dialog_layout);
		final TextView txt_name = (TextView) dialog.findViewById(R.id.txt_music_name);
		ImageView btn_dism = (ImageView) dialog.findViewById(R.id.btn_dism);
		txt_name.setText(list.get(position).getMusicName());
		btn_dism.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		TextView btn_play = (TextView) dialog.findViewById(R.id.btn_play);
		TextView btn_add = (TextView) dialog.findViewById(R.id.btn_add);
		TextView btn_download = (TextView) dialog.findViewById(R.id.btn_download);
		TextView btn_collection = (TextView) dialog.findViewById(R.id.btn_collection);
		TextView btn_share = (TextView) dialog.findViewById(R.id.btn_share);
		
		btn_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Plays or pauses through the same path as a row tap, with position taken as it
				// was passed in.
				StartServiceAndUpDataUi(list,mAdapter, position);
				dialog.dismiss();
			}
		});
		
		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A non-empty stored hash counts as logged in: the song is added to the local
				// playlist and also saved on the server, and the result is shown by onResult's
				// AddMusic case.
				if(!StringUtils.isEmptyOrNull(PreferenceHelper.getHash(getActivity()))){
				MainActivity.AddMusic(position,mAdapter,mActivity);
				new Asyn().execute(AddMusic,PreferenceHelper.getUserId(mActivity),PreferenceHelper.getHash(mActivity),list.get(position).getID(),"add","1000","1");
				}else{
				Toast.makeText(getActivity(), "用户未登录", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		});
		
		btn_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Downloading needs both login and VIP; if either is missing the dialog just
				// closes without a message.
				if(Baseactivity.isLogin(getActivity())&&Baseactivity.isVip(getActivity())){
					if(list.get(position).isIsDownload()){
						Baseactivity.ShowMusicDialog(getActivity(), position, list);
					}else{
						Toast.makeText(getActivity(), "当前歌曲不能下载！", Toast.LENGTH_SHORT).show();
					}
				}
				dialog.dismiss();
			}
		});
		
		btn_collection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//添加收藏
				if(!StringUtils.isEmptyOrNull(PreferenceHelper.getHash(getActivity()))){
				new Asyn().execute(DoCollection,PreferenceHelper.getUserId(getActivity()),PreferenceHelper.getHash(getActivity()),list.get(position).getID(),"add","1000","1");
				}else{
				Toast.makeText(getActivity(), "用户未登录", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		});
		
		
		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing receives the whole list and the position, not only the selected song.
				MainActivity.showShare(mActivity,position,list);
				dialog.dismiss();
			}
		});
		
		dialog.show();
    }
	
}
