/*
 * Shows a music library browser with four tabs. Three tabs filter a paged pull-to-refresh song
 * list by a category grid (style, language, region); the fourth shows a paged grid of musicians
 * filtered by two category grids. Every network call goes through the inner Asyn task, keyed by an
 * int request code: doInBackground calls the application's task object, and onResult updates the
 * grids, adapters and fields. The filter state (type, keyword, tid, nid) and the page numbers kept
 * in the list and grid view tags are shared by the tab, grid, popup and refresh listeners, so each
 * new selection resets the page to 1 before requesting. Song taps toggle play flags in the list
 * and send the playlist to PlayerService, and a broadcast receiver registered in createView keeps
 * the play icons in step with the service.
 */
package com.solnoro.musicplayer.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.musicplayer.app.AppException;
import com.solnoro.musicplayer.app.AsyncTask;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.BaseFragment;
import com.solnoro.musicplayer.app.Baseactivity;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.Service.PlayerService;
import com.solnoro.musicplayer.app.adapter.BaseAdapter;
import com.solnoro.musicplayer.app.adapter.GridViewAdapter;
import com.solnoro.musicplayer.app.adapter.MusicAdapter;
import com.solnoro.musicplayer.app.adapter.MusicAdapter.OnAddMusicListener;
import com.solnoro.musicplayer.app.adapter.MusicAdapter.OnPlayOrPauseListener;
import com.solnoro.musicplayer.app.adapter.MusicAdapter.OnShowDialog;
import com.solnoro.musicplayer.app.adapter.MusicAdapter.OnZanClickListener;
import com.solnoro.musicplayer.app.adapter.MusicSingerAdapter;
import com.solnoro.musicplayer.app.entity.BaseBean;
import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.entity.MusicStyle;
import com.solnoro.musicplayer.app.entity.SingerBean;
import com.solnoro.musicplayer.app.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MusicLibFragment extends BaseFragment {

	private LinearLayout layoutMain, layoutError;
	private RadioGroup tab_rg;
	GridView gridView01, gridView02, gridView03;
	ImageView img01, img02, img03;
	LinearLayout layout01, layout02, layout03;
	PullToRefreshListView listView;
	GridViewAdapter adapter01, adapter02,adapter03;
	MusicAdapter musicAdapter;
	GridViewAdapter popadapter01, popadapter02, popadapter03;
	/**
	 * Latest category results for style, language and region, each starting with the prepended 全部
	 * item. The inline grid shows the first five entries, so a tap position indexes reNN.list
	 * directly, and looping over the full list also unchecks entries shown in the popup.
	 */
	com.solnoro.musicplayer.app.Result<MusicStyle> re01, re02, re03;
	PopupWindow pop01, pop02, pop03,pop04;
	/**
	 * listPopNN hold the category entries from index 5 on and back the popups; listNN hold the
	 * first five and back the inline grids.
	 */
	List<MusicStyle> listPop01 = new ArrayList<MusicStyle>();
	List<MusicStyle> listPop02 = new ArrayList<MusicStyle>();
	List<MusicStyle> listPop03= new ArrayList<MusicStyle>();
	List<MusicStyle> list03 = new ArrayList<MusicStyle>();
	List<MusicStyle> list01 = new ArrayList<MusicStyle>();
	List<MusicStyle> list02 = new ArrayList<MusicStyle>();
	/**
	 * Current song-list filter reused by pull-to-refresh: type is the tab's category kind and
	 * keyword is the chosen item's ID. A tab change sets keyword to the empty string, which is the
	 * ID of the 全部 item prepended to each category list.
	 */
	private String type = "style";
	private String keyword = "0";
	private boolean FristInThisTab = true;

	/**
	 * Request codes for Asyn. doInBackground and onResult both switch on them, so a new code needs
	 * a case in each.
	 */
	public static final int MusicStyle01 = 1;
	public static final int MusicList = 2;
	public static final int MusicStyle02 = 3;
	public static final int MusicStyle03 = 4;
	
	public static final int AddMusic = 5;
	private static final int DoCollection = 6;
	private static final int GetSingerList = 7;
	private static final int GetSingerType01 = 8;
	private static final int GetSingerType02 = 9;
	private static final int DoZan_Yes = 10;
	private static final int DoZan_No = 11;

	private LinearLayout layout_four;
	private PullToRefreshGridView musiciangridView;
	/**
	 * Musician filters: tid comes from the classify grid and nid from the nation popup. Both start
	 * at "0", which is the ID given to the prepended 全部 item in those grids, so picking 全部 returns
	 * a filter to its start value.
	 */
	private String tid = "0";
	private String nid = "0";
	private GridView gridView_classify;
	private GridViewAdapter mGridViewAdapter01;
	private GridView gridView_nation;
	private MusicSingerAdapter mMusicSingerAdapter;
	private GridViewAdapter mGridViewAdapter02;
	/**
	 * Musician category results; type02 is also reused to rebuild the nation popup's adapter each
	 * time the popup opens.
	 */
	com.solnoro.musicplayer.app.Result<MusicStyle> type01,type02;
	/**
	 * Row of the last like tap. Each new Asyn reads it at construction, so it must be set before
	 * the like request is created.
	 */
	int Zannum;
	

	@Override
	protected void setLayout(Bundle savedInstanceState) {
		setLayoutId(R.layout.fragment_musiclist);
	};

	/**
	 * Finds the views, wires the tab, grid and list listeners, then builds either the main or the
	 * error layout from the network flag. The item listeners are attached whether or not an
	 * adapter exists yet.
	 */
	@Override
	protected void initView() {
		layoutMain = (LinearLayout) view.findViewById(R.id.layoutMain);
		layoutError = (LinearLayout) view.findViewById(R.id.layoutError);
		tab_rg = (RadioGroup) view.findViewById(R.id.tab_rg);
		gridView01 = (GridView) view.findViewById(R.id.grid01);
		img01 = (ImageView) view.findViewById(R.id.showOrHide01);

		gridView02 = (GridView) view.findViewById(R.id.grid02);
		img02 = (ImageView) view.findViewById(R.id.showOrHide02);

		gridView03 = (GridView) view.findViewById(R.id.grid03);
		img03 = (ImageView) view.findViewById(R.id.showOrHide03);

		layout01 = (LinearLayout) view.findViewById(R.id.layout01);
		layout02 = (LinearLayout) view.findViewById(R.id.layout02);
		layout03 = (LinearLayout) view.findViewById(R.id.layout03);// 因为默认是显示风格

		listView = (PullToRefreshListView) view.findViewById(R.id.musicList);
		// BOTH enables pull-down (reload page 1) and pull-up (next page); the refresh listener
		// itself is attached in createView.
		listView.setMode(Mode.BOTH);
		initLinster();
		
		// Only the string "1" builds the main view; any other value shows the error layout.
		if (PreferenceHelper.getNet(getActivity()).equals("1")) {
			createView();
		} else {
			creatErrorView();
		}


		/**  
		  * 初始化一个点击item时的响应事件   
		  */  
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// PullToRefreshListView keeps its own header row at position 0, so position-1
					// is the adapter index. The whole current list is passed so that every other
					// row's play flag can be cleared.
					StartServiceAndUpDataUi(GetList(musicAdapter),musicAdapter,position-1);
			}
		});
		
		listView.getRefreshableView().setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Same one-row offset as the tap handler; returning true uses up the long press, so
				// lifting the finger does not also tap (play) the row.
				SetDialog(getActivity(), arg2-1, musicAdapter, GetList(musicAdapter));
				return true;
			}
		});
		
		gridView01.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Single selection: the tapped entry is checked and becomes the keyword, and every
				// other entry is unchecked.
				for (int i = 0; i < re01.list.size(); i++) {
					if (i==position) {
						re01.list.get(i).setChecked(true);
						keyword = re01.list.get(i).getID();
						// Resetting the tag to "1" makes the result replace the list instead of
						// appending, and makes the next pull-up ask for page 2.
						listView.setTag("1");
						// The type is passed explicitly here; the type field was already set to
						// the same value when the tab was selected, and later refreshes read it.
						new Asyn().execute(MusicList, "style", re01.list.get(i).getID(),"10","1");
					} else {
						re01.list.get(i).setChecked(false);
					}
				}
				adapter01.notifyDataSetChanged();
			}
		});
		gridView03.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for (int i = 0; i < re03.list.size(); i++) {
					if (i==position) {
						re03.list.get(i).setChecked(true);
						keyword = re03.list.get(i).getID();
						listView.setTag("1");
						new Asyn().execute(MusicList, "nation", re03.list.get(i).getID(),"10","1");
					} else {
						re03.list.get(i).setChecked(false);
					}
				}
				adapter03.notifyDataSetChanged();
			}
		});

		gridView02.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for (int i = 0; i < re02.list.size(); i++) {
					if (i==position) {
						re02.list.get(i).setChecked(true);
						keyword = re02.list.get(i).getID();
						listView.setTag("1");
						new Asyn().execute(MusicList, "language", re02.list.get(i).getID(),"10","1");
					} else {
						re02.list.get(i).setChecked(false);
					}
				}
				adapter02.notifyDataSetChanged();
			}
		});
		
		musiciangridView = (PullToRefreshGridView) view.findViewById(R.id.musiciangridView);
		musiciangridView.setMode(Mode.BOTH);
		
		musiciangridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Pull-down reloads musician page 1 with the current tid and nid.
				musiciangridView.setTag("1");
				new Asyn().execute(GetSingerList,tid,nid,"1");
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// The tag may be the string "1" or an Integer stored by an earlier pull-up, and
				// toString covers both. Example: a tag of 2 requests page 3 and stores the Integer
				// 3 back.
				int page = Integer.parseInt(musiciangridView.getTag().toString()) + 1;
				musiciangridView.setTag(page);
				new Asyn().execute(GetSingerList,tid,nid,String.valueOf(page));
			}
		});
		musiciangridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid adapter's position is used directly to open MycenterActivity with that
				// musician's ID and display name.
				SingerBean bean = mMusicSingerAdapter.getItem(position);
				startActivity(new Intent(getActivity(),MycenterActivity.class).putExtra("userid", bean.getID()).putExtra("displayName", bean.getDisplayName()));
			}
		});
		
		gridView_classify = (GridView) view.findViewById(R.id.gridView_classify);
		gridView_classify.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Highlights the tapped category, stores it as tid and reloads page 1. nid is left
				// unchanged, so both filters apply together.
				UpDataGridViewUi(position, type01, mGridViewAdapter01);
				MusicStyle bean = mGridViewAdapter01.getItem(position);
				tid = bean.getID();
				musiciangridView.setTag("1");
				new Asyn().execute(GetSingerList,tid,nid,"1");
			}
		});
		
		layout_four = (LinearLayout) view.findViewById(R.id.layout_four);
		btn_more04 = (ImageView) view.findViewById(R.id.btn_more04);
		// Toggles the musician popup: if it is showing, it is dismissed; otherwise a new popup is
		// built and shown.
		btn_more04.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop04 != null && pop04.isShowing()) {
					pop04.dismiss();
					Log.e("Tag----", "111111111111111");
				} else {
					initPopWindow04();
					Log.e("Tag----", "222222222222222");
				}
			}
		});

	}

	private void initLinster() {
		// Attaches one listener to each RadioButton in the tab group. The tab index is parsed from
		// the button's tag, so a non-numeric tag makes parseInt throw, and values outside 0 to 3
		// match no case.
		for (int i = 0; i < tab_rg.getChildCount(); i++) {
			View v = tab_rg.getChildAt(i);
			if (v instanceof RadioButton) {
				((RadioButton) v).setOnCheckedChangeListener(new OnCheckedChangeListener() {

					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						int page = Integer.parseInt(buttonView.getTag()
								.toString());
						// Both the newly checked button and the one being unchecked fire this
						// listener; only the checked one acts.
						if (isChecked) {
							keyword = "";
							switch (page) {
							case 0:// 风格
								type = "style";
								SetGridViewShowOrHide(layout01, layout02,
										layout03,listView);
								listView.setTag("1");
								new Asyn().execute(MusicList, type, "", "10","1");

								// Re-checks the first inline entry, the 全部 item, to match the
								// empty-keyword request above, and clears any popup selection so
								// only one highlight remains.
								for (int j = 0; j < list01.size(); j++) {
									if (j==0) {
										list01.get(j).setChecked(true);
									}else{
										list01.get(j).setChecked(false);
									}
								}
								// adapter01 is only assigned once the style categories have
								// loaded; until then there is no adapter to notify.
								if (adapter01 != null) {
									adapter01.notifyDataSetChanged();
								}
								if (popadapter01 != null) {
									for (int k = 0; k < listPop01.size(); k++) {
										listPop01.get(k).setChecked(false);
									}
									popadapter01.notifyDataSetChanged();
								}
								
								break;
							case 1:// 语言
								type = "language";
								SetGridViewShowOrHide(layout02, layout01,
										layout03,listView);
								listView.setTag("1");
								new Asyn().execute(MusicList, type, "", "10","1");

								for (int j = 0; j < list02.size(); j++) {
									if (j==0) {
										list02.get(j).setChecked(true);
									}else{
										list02.get(j).setChecked(false);
									}
								}
								if (adapter02 != null) {
									adapter02.notifyDataSetChanged();
								}
								if (popadapter02 != null) {
									for (int k = 0; k < listPop02.size(); k++) {
										listPop02.get(k).setChecked(false);
									}
									popadapter02.notifyDataSetChanged();
								}
								
								break;
							case 2:// 地区
								type = "nation";
								SetGridViewShowOrHide(layout03, layout01,
										layout02,listView);
								listView.setTag("1");
								new Asyn().execute(MusicList, type, "", "10","1");

								for (int j = 0; j < list03.size(); j++) {
									if (j==0) {
										list03.get(j).setChecked(true);
									}else{
										list03.get(j).setChecked(false);
									}
								}
								if (adapter03 != null) {
									adapter03.notifyDataSetChanged();
								}
								if (popadapter03 != null) {
									for (int k = 0; k < listPop03.size(); k++) {
										listPop03.get(k).setChecked(false);
									}
									popadapter03.notifyDataSetChanged();
								}
								break;
							case 3:// 音乐人
								// The musician tab hides the song filters and list and shows the
								// musician panel. It sends no request, because the musician data
								// was already requested in createView.
								layout01.setVisibility(View.GONE);
								layout02.setVisibility(View.GONE);
								layout03.setVisibility(View.GONE);
								listView.setVisibility(View.GONE);
								layout_four.setVisibility(View.VISIBLE);
								break;
							}
						}
					}
				});
			}
		}
	}

	// 点击时候显示对应的GridView
	public void SetGridViewShowOrHide(LinearLayout gridView01,
			LinearLayout gridView02, LinearLayout gridView03,PullToRefreshListView listView) {
		// The first argument is shown and the other two are hidden. The parameter names shadow the
		// fields of the same name, so the fields are not used here.
		gridView01.setVisibility(View.VISIBLE);
		gridView02.setVisibility(View.GONE);
		gridView03.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		layout_four.setVisibility(View.GONE);
	}
	
	/**
	 * Single-selection highlight for the musician category grids: only the entry at position stays
	 * checked. position must be within re.list.
	 */
	private void UpDataGridViewUi(int position, com.solnoro.musicplayer.app.Result<MusicStyle> re, GridViewAdapter adapter) {
		for (int i = 0; i < re.list.size(); i++) {
			if (i==position) {
				re.list.get(i).setChecked(true);
			}else{
				re.list.get(i).setChecked(false);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds a new list with the adapter's items in adapter order. Callers pass it alongside the
	 * adapter, and index into both with the same position.
	 */
	public static List<Music> GetList(BaseAdapter<Music> mAdapter){
		List<Music> list = new ArrayList<Music>();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			list.add(mAdapter.getItem(i));
		}
		return list;
	} 
	
	/**
	 * Restores the play icon after rows are appended: the row whose ID matches the currently
	 * playing song takes that song's play flag. Callers must make sure the app index is not -1,
	 * because getOnplayBean reads the application list at that index.
	 */
	public static void UpDataUiAfterLoadMore(BaseAdapter<Music> mAdapter) {
		List<Music> list = GetList(mAdapter);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getID()
					.equals(getOnplayBean().getID())) {
				if (getOnplayBean().isPlay()) {
					list.get(i).setPlay(true);
				} else {
					list.get(i).setPlay(false);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Returns the application playlist entry at the stored index; the Music created on the first
	 * line is discarded.
	 */
	public static Music getOnplayBean(){
		Music bean = new Music();
		List<Music> list = BaseApplication.mApplication.getList(); 
		int index = BaseApplication.mApplication.getIndex_app_position();
		bean = list.get(index);
		
		Log.e("-----", "Index:"+index+"---Id:"+bean.getID()+"---IsPlay:"+bean.isPlay());
		
		return bean;
	}
	
	/**
	 * Toggles play on the row at index and clears it on every other row with a different ID, then
	 * hands the song to MainActivity.AddMusic and starts PlayerService. Example: tapping a row
	 * that is already playing sets it to false, so the action becomes "pause"; tapping any other
	 * row sets it to true and sends "play".
	 */
	public void StartServiceAndUpDataUi(List<Music> list,BaseAdapter<Music> mAdapter ,int index) {
		// 更新播放图标状态
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getID()
					.equals(mAdapter.getItem(index).getID())) {
				if (list.get(i).isPlay()) {
					list.get(i)
							.setPlay(false);
				} else {
					list.get(i)
							.setPlay(true);
				}
			} else {
				list.get(i)
						.setPlay(false);
			}
		}
		mAdapter.notifyDataSetChanged();
		// 加入播放列表后交给服务播放或暂停
		MainActivity.AddMusic(index, mAdapter, getActivity());
		List<Music> list01 = BaseApplication.mApplication.getList();
		// After AddMusic, the app index points at the last entry of the application list, and that
		// position is sent with the whole list so the service starts there.
		BaseApplication.mApplication.setIndex_app_position(list01.size() - 1);
		int position_index = BaseApplication.mApplication
				.getIndex_app_position();
		Intent in = new Intent(getActivity(), PlayerService.class);
		in.putExtra("playlist", (Serializable) list01);
		in.putExtra("position",
				position_index);
		// Reads the flag that the loop above just toggled for this row.
		if (list.get(index).isPlay()) {
			in.setAction("play");
		} else {
			in.setAction("pause");
		}
		getActivity().startService(in);
	}
	

	/**
	 * Updates the play icons from service broadcasts and clears them when the trial list is
	 * emptied. It does nothing until a song adapter exists.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("服务发送的广播更新UI")) {
				Music musicbean = (Music) intent.getSerializableExtra("bean");
				if (musicAdapter != null) {
					ReceiverAndUpDataUi(GetList(musicAdapter), musicbean, musicAdapter);
				}
			} else if (intent.getAction().equals("删除试听列表全部歌曲")) {
				if (musicAdapter != null) {
					HomeFragment.ReceiverClear(GetList(musicAdapter), musicAdapter);
				}
			}
		}
	};

	//注册广播接收者
	public void registerBoradcastReceiver() {
		// Only these two actions reach the receiver. Registration happens in createView, so the
		// receiver is live only after the main view has been built.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("服务发送的广播更新UI");
		myIntentFilter.addAction("删除试听列表全部歌曲");
		getActivity().registerReceiver(receiver, myIntentFilter);
	}

	/**
	 * Makes the broadcast song the only row whose flag can be true, copying its flag. Example: if
	 * the bean is playing, its row shows play and every other row shows stopped; if it is paused,
	 * all rows show stopped.
	 */
	public static void ReceiverAndUpDataUi(List<Music> list, Music bean, BaseAdapter<Music> mAdapter) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getID().equals(bean.getID())) {
				list.get(i).setPlay(bean.isPlay());
			} else {
				list.get(i).setPlay(false);
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 注销广播
		try {
			getActivity().unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// the receiver is only registered once createView() has run
		}
	}

	/**
	 * Shows the main layout, attaches the list refresh listener, starts the initial loads and
	 * registers the receiver.
	 */
	private void createView() {

		layoutError.setVisibility(View.GONE);
		layoutMain.setVisibility(View.VISIBLE);

		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The network flag is checked again on each refresh; when it is off, the fragment
				// switches to the error layout instead of requesting.
				if (PreferenceHelper.getNet(getActivity()).equals("1")) {
					listView.setTag("1");
					new Asyn().execute(MusicList, type, keyword, "10","1");
				} else {
					creatErrorView();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (PreferenceHelper.getNet(getActivity()).equals("1")) {
					// StringUtils.toInt reads either the "1" string or an Integer page. Example: a
					// tag of 1 requests page 2 and stores 2.
					int page = StringUtils.toInt(listView.getTag()) + 1;
					listView.setTag(page);
					new Asyn().execute(MusicList, type, keyword, "10",String.valueOf(page));
				} else {
					creatErrorView();
				}
			}
		});

			// Six initial requests: the three song category grids, the first song page with the
			// current type and keyword, the musician classify categories, and the first musician
			// page.
			new Asyn().execute(MusicStyle01);
			new Asyn().execute(MusicStyle02);
			new Asyn().execute(MusicStyle03);
			new Asyn().execute(MusicList, type, keyword, "10","1");
			new Asyn().execute(GetSingerType01);
			new Asyn().execute(GetSingerList,tid,nid,"1");

		//注册广播接收者
		registerBoradcastReceiver();
		// The empty view is shown while the list adapter has no rows, including after an empty
		// first page.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.emptyview, null);
		listView.setEmptyView(view);
	}

	/**
	 * The error layout is tappable: if the network flag is "1" the full view is built; otherwise
	 * the tap only shows a toast.
	 */
	private void creatErrorView() {
		// Hides the main layout. The tap listener is set again each time this method runs.
		layoutError.setVisibility(View.VISIBLE);
		layoutMain.setVisibility(View.GONE);
		layoutError.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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

	@Override
	public void onResume() {
		super.onResume();
		// Only switches to the error layout here; returning to the main view takes a tap on the
		// error layout.
		if (PreferenceHelper.getNet(getActivity()).equals("0")) {
			creatErrorView();
		}
	}

	/**
	 * Builds the region popup anew on each tap of the expand icon. Its adapter wraps listPop03, so
	 * checked flags persist between openings.
	 */
	private void initPopWindow() {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popwindow, null);
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		// The popup width is the default display width minus 20 pixels.
		int width = wm.getDefaultDisplay().getWidth();

		// This region popup fills the parent's height, while the style and language popups wrap
		// their content.
		pop03 = new PopupWindow(view, width - 20, LayoutParams.MATCH_PARENT);
		pop03.setFocusable(true);
		GridView grid = (GridView) view.findViewById(R.id.gridView);
		ImageView img = (ImageView) view.findViewById(R.id.imgView);

		popadapter03 = new GridViewAdapter(getActivity(),
				listPop03);

		grid.setAdapter(popadapter03);

		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop03.dismiss();
			}
		});

		// Selecting a popup entry requests that region, unchecks every inline entry so only one
		// grid shows a highlight, and closes the popup.
		grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for (int i = 0; i < listPop03.size(); i++) {
					if (i==position) {
						listPop03.get(i).setChecked(true);
						keyword = listPop03.get(i).getID();
						listView.setTag("1");
						new Asyn().execute(MusicList, "nation", listPop03.get(i)
								.getID(), "10","1");
						
						//再把下面界面的上一个高亮选择去掉
						for (int j = 0; j < list03.size(); j++) {
							list03.get(j).setChecked(false);
							adapter03.notifyDataSetChanged();
						}
						pop03.dismiss();
					} else {
						listPop03.get(i).setChecked(false);
					}
				}
				popadapter03.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Same flow as the region popup, for style entries from listPop01.
	 */
	private void initPopWindow01() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popwindow, null);
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		pop01 = new PopupWindow(view, width - 20, LayoutParams.WRAP_CONTENT);
		pop01.setFocusable(true);
		GridView grid = (GridView) view.findViewById(R.id.gridView);
		ImageView img = (ImageView) view.findViewById(R.id.imgView);

		popadapter01 = new GridViewAdapter(getActivity(),
				listPop01);

		grid.setAdapter(popadapter01);

		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop01.dismiss();
			}
		});

		grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for (int i = 0; i < listPop01.size(); i++) {
					if (i == position) {
						listPop01.get(i).setChecked(true);
						keyword = listPop01.get(i).getID();
						listView.setTag("1");
						new Asyn().execute(MusicList, "style", listPop01.get(i)
								.getID(), "10","1");
						//再把下面界面的上一个高亮选择去掉
						for (int j = 0; j < list01.size(); j++) {
							list01.get(j).setChecked(false);
							adapter01.notifyDataSetChanged();
						}
						pop01.dismiss();
					} else {
						listPop01.get(i).setChecked(false);
					}
				}
				popadapter01.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Same flow as the region popup, for language entries from listPop02.
	 */
	private void initPopWindow02() {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popwindow, null);
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();

		pop02 = new PopupWindow(view, width - 20, LayoutParams.WRAP_CONTENT);
		pop02.setFocusable(true);
		GridView grid = (GridView) view.findViewById(R.id.gridView);
		ImageView img = (ImageView) view.findViewById(R.id.imgView);

		popadapter02 = new GridViewAdapter(getActivity(),
				listPop02);

		grid.setAdapter(popadapter02);

		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop02.dismiss();
			}
		});

		grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for (int i = 0; i < listPop02.size(); i++) {
					if (i == position) {
						listPop02.get(i).setChecked(true);
						keyword = listPop02.get(i).getID();
						listView.setTag("1");
						new Asyn().execute(MusicList, "language",
								listPop02.get(i).getID(), "10","1");
						for (int j = 0; j < list02.size(); j++) {
							list02.get(j).setChecked(false);
							adapter02.notifyDataSetChanged();
						}
						pop02.dismiss();
					} else {
						listPop02.get(i).setChecked(false);
					}
				}
				popadapter02.notifyDataSetChanged();
			}
		});
	}
	
	private ImageView btn_more04;
	/**
	 * Builds the nation filter popup for musicians and shows it right away below the tab group,
	 * before its grid has an adapter.
	 */
	private void initPopWindow04() {
		
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_musician,null);
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		pop04 = new PopupWindow(view, width - 20, LayoutParams.WRAP_CONTENT);
		pop04.setFocusable(true);
		pop04.showAsDropDown(tab_rg);
		
		gridView_nation = (GridView) view.findViewById(R.id.gridView_nation);
		gridView_nation.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
					// The tapped nation becomes nid and the musician list reloads from page 1,
					// keeping the current tid.
					UpDataGridViewUi(position, type02, mGridViewAdapter02);//更新列表状态（高亮显示）
					MusicStyle bean = mGridViewAdapter02.getItem(position); 
					nid = bean.getID();
					musiciangridView.setTag("1");
					new Asyn().execute(GetSingerList,tid,nid,"1");
					
					pop04.dismiss();// pop软件关闭 
			}
		});
		
		// When the nation categories were loaded before, a new adapter is built over the same
		// type02.list, whose checked flags still mark the last choice. Otherwise they are
		// requested, and the GetSingerType02 result attaches its adapter to gridView_nation, which
		// is the grid of this popup.
		if (mGridViewAdapter02 != null) {
			mGridViewAdapter02 = new GridViewAdapter(getActivity(), type02.list);
			gridView_nation.setAdapter(mGridViewAdapter02);
			Baseactivity.setGridViewHeightBasedOnChildren(gridView_nation, 4);
		}else{
			new Asyn().execute(GetSingerType02);
		}
		
		ImageView btn_dis = (ImageView) view.findViewById(R.id.btn_dis); 
		btn_dis.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop04.dismiss();// pop软件关闭 
			}
		});
		
	}
	
	
	
	/**
	 * Bottom dialog of actions for one song. position indexes both list and mAdapter, so list must
	 * follow adapter order, as GetList gives.
	 */
	public void SetDialog(Activity mActivity, final int position,final BaseAdapter<Music> mAdapter, final List<Music> list){
		final Dialog dialog = new Dialog(mActivity, R.style.MyDialogStyleBottom);
		dialog.setContentView(R.layout.dialog_layout);

		TextView txt_name = (TextView) dialog.findViewById(R.id.txt_music_name);
		ImageView btn_dism = (ImageView) dialog.findViewById(R.id.btn_dism);
		txt_name.setText(list.get(position).getMusicName());
		btn_dism.setOnClickListener(new OnClickListener() {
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
				// A non-empty login hash is required. The song is added locally through
				// MainActivity.AddMusic, then sent to the server with the user ID, hash and song
				// ID.
				if (!StringUtils.isEmptyOrNull(PreferenceHelper.getHash(getActivity()))) {
					MainActivity.AddMusic(position, mAdapter, mActivity);
					new Asyn().execute(AddMusic, PreferenceHelper.getUserId(mActivity),PreferenceHelper.getHash(mActivity),list.get(position).getID(),"add","1000","1");
				}else {
					Toast.makeText(getActivity(), "用户未登录", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		});
		btn_download.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Download needs both login and VIP status plus the song's download flag. When
				// login or VIP is missing, the dialog just closes; a song without the flag shows a
				// toast.
				if (Baseactivity.isLogin(getActivity())) {
					if (Baseactivity.isVip(getActivity())) {
						if (list.get(position).isIsDownload()) {
							Baseactivity.ShowMusicDialog(getActivity(), position,list);
						}else{
							Toast.makeText(getActivity(), "当前歌曲不能下载！", Toast.LENGTH_SHORT).show();
						}
					}
				}
				dialog.dismiss();
			}
		});
		btn_collection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmptyOrNull(PreferenceHelper.getHash(getActivity()))) {
					// Collecting follows the same hash check and arguments as adding, under the
					// DoCollection code.
					new Asyn().execute(DoCollection, PreferenceHelper.getUserId(getActivity()),PreferenceHelper.getHash(getActivity()),list.get(position).getID(),"add","1000","1");
				}else {
					Toast.makeText(getActivity(), "用户未登录", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		});
		btn_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.showShare(mActivity, position, list);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	
	/**
	 * One request per instance. The request code is the first argument to execute, and the
	 * remaining strings become params.
	 */
	class Asyn extends AsyncTask<String, Object> {
		/** The song list and row liked last when the task is made: a like's result counts there. */
		MusicAdapter zanAdapter = musicAdapter;
		int zanRow = Zannum;
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showLoadingDiloag();
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			// Unknown codes return null.
			Object obj = null;
			switch (what) {
			case MusicStyle01:
				obj = BaseApplication.mApplication.task.getMusicStyle(
						PreferenceHelper.getServer(getActivity()), "1");
				break;
			case MusicList:
				// params are type, keyword, the fixed "10", and the page number.
				obj = BaseApplication.mApplication.task.getMusicLibList(
						PreferenceHelper.getServer(getActivity()), params);
				break;
			case MusicStyle02:
				// The three category requests differ only in the "1", "2" or "3" argument;
				// onResult routes the results to the style, language and region grids.
				obj = BaseApplication.mApplication.task.getMusicStyle(
						PreferenceHelper.getServer(getActivity()), "2");
				break;
			case MusicStyle03:
				obj = BaseApplication.mApplication.task.getMusicStyle(
						PreferenceHelper.getServer(getActivity()), "3");
				break;
			case AddMusic:
				String service2 = PreferenceHelper.getServer(getActivity());
				obj = BaseApplication.mApplication.task.getMyMusicList(service2, params);
				break;
			case DoCollection:
				String service1 = PreferenceHelper.getServer(getActivity());
				obj = BaseApplication.mApplication.task.getMyColectionList(service1, params);
				break;	
			case GetSingerList:
				// params are tid, nid and the page number.
				obj = BaseApplication.mApplication.task.GetMusicSingerList(
						PreferenceHelper.getServer(getActivity()), params);
				break;
			case GetSingerType01:
				obj = BaseApplication.mApplication.task.GetSingerTypeList(
						PreferenceHelper.getServer(getActivity()), "1");
				break;
				
			case GetSingerType02:
				obj = BaseApplication.mApplication.task.GetSingerTypeList(
						PreferenceHelper.getServer(getActivity()), "2");
				break;	
			case DoZan_Yes:
				// A logged-in like sends the song ID, user ID and hash; the anonymous DoZan_No
				// request sends only the song ID.
				obj = BaseApplication.mApplication.task.DoZanYes(
								PreferenceHelper.getServer(getActivity()), params);
				break;
			case DoZan_No:
				obj = BaseApplication.mApplication.task.DoZanNo(
						PreferenceHelper.getServer(getActivity()), params);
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
			switch (what) {
			case MusicStyle01:
				re01 = (com.solnoro.musicplayer.app.Result<MusicStyle>) result;
				if (re01.getType() == 1) {
					// The 全部 entry has an empty ID and starts checked, matching the empty keyword
					// of the initial list request.
					re01.list.add(0, new MusicStyle("", "全部", true));
					list01.clear();
					listPop01.clear();

					// Example: 8 styles from the server become 9 entries with 全部; the first 5 go
					// to the inline grid, the other 4 go to the popup, and the expand icon is
					// shown. With 5 or fewer entries in total, all stay inline and the icon is
					// hidden.
					if (re01.list.size() > 5) {
						img01.setVisibility(View.VISIBLE);
						for (int i = 0; i < 5; i++) {
							list01.add(re01.list.get(i));
						}
						for (int i = 5; i < re01.list.size(); i++) {
							listPop01.add(re01.list.get(i));
						}
					} else {
						img01.setVisibility(View.GONE);
						for (int i = 0; i < re01.list.size(); i++) {
							list01.add(re01.list.get(i));
						}
					}
					adapter01 = new GridViewAdapter(getActivity(), list01);
					gridView01.setAdapter(adapter01);

					// Each tap of the expand icon builds a fresh popup and drops it below the tab
					// group.
					img01.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							initPopWindow01();
							pop01.showAsDropDown(tab_rg);
						}
					});
				}else{
					toastMsg(re01.getMsg());
				}
				break;
			case MusicList:
				com.solnoro.musicplayer.app.Result<Music> re = (com.solnoro.musicplayer.app.Result<Music>) result;
				if (re.getType() == 1) {
					
						// On page 1 the old rows are cleared and a new adapter is made only when
						// rows came back or there is none yet (the listeners below need one), so an
						// empty first page leaves an empty list. Later pages append.
						if (StringUtils.toInt(listView.getTag()) == 1) {
							if (musicAdapter != null) {
								musicAdapter.clear();
							}
							if (re.list.size() > 0 || musicAdapter == null) {
								musicAdapter = new MusicAdapter(getActivity(),re.list,"0");
								listView.setAdapter(musicAdapter);
								musicAdapter.notifyDataSetChanged();
							}
							listView.onRefreshComplete();
						} else {
							// Pages after the first append only when rows came back; the refresh
							// spinner ends either way.
							if (re.list.size() > 0) {
								musicAdapter.addAll(re.list);
								// -1 means no app playlist position is set, and getOnplayBean
								// would fail reading that index.
								if (BaseApplication.mApplication.getIndex_app_position() != -1) {
									UpDataUiAfterLoadMore(musicAdapter);
								}
							}
							musicAdapter.notifyDataSetChanged();
							listView.onRefreshComplete();
						}
						// The listeners are attached again after every page, because page 1 may
						// have replaced the adapter.
						musicAdapter.SetOnPlayOrPauseListener(new OnPlayOrPauseListener() {
							@Override
							public void DoPlayOrPause(int position) {
								StartServiceAndUpDataUi(GetList(musicAdapter), musicAdapter, position);
							}
						});
						
						musicAdapter.SetOnAddMusicListener(new OnAddMusicListener() {
							@Override
							public void DoAddMusic(int position) {
								MainActivity.AddMusic(position, musicAdapter,getActivity());
							}
						});
						
						musicAdapter.SetOnShowDialog(new OnShowDialog() {
							@Override
							public void ShowDialog(int position) {
								SetDialog(getActivity(), position, musicAdapter,GetList(musicAdapter));
							}
						});
						
						musicAdapter.SetOnZanClickListener(new OnZanClickListener() {
							@Override
							public void DoZan(int position) {
								// The tapped row is stored (and kept by the request, Asyn.zanRow) so
								// the result handler knows which row's count to update.
								Zannum = position;
								if (!StringUtils.isEmptyOrNull(PreferenceHelper.getHash(getActivity()))) {
									new Asyn().execute(DoZan_Yes,musicAdapter.getItem(position).getID(),PreferenceHelper.getUserId(getActivity()),PreferenceHelper.getHash(getActivity()));
								} else {
									new Asyn().execute(DoZan_No,musicAdapter.getItem(position).getID());
								}
							}
						});
						
				}else{
					toastMsg(re.getMsg());
				}
				break;
			case MusicStyle02:
				re02 = (com.solnoro.musicplayer.app.Result<MusicStyle>) result;
				if (re02.getType() == 1) {
					re02.list.add(0, new MusicStyle("", "全部", true));
					list02.clear();
					listPop02.clear();
					if (re02.list.size() > 5) {
						img02.setVisibility(View.VISIBLE);
						for (int i = 0; i < 5; i++) {
							list02.add(re02.list.get(i));
						}
						for (int i = 5; i < re02.list.size(); i++) {
							listPop02.add(re02.list.get(i));
						}
					} else {
						img02.setVisibility(View.GONE);
						for (int i = 0; i < re02.list.size(); i++) {
							list02.add(re02.list.get(i));
						}
					}
					adapter02 = new GridViewAdapter(getActivity(), list02);
					gridView02.setAdapter(adapter02);
					img02.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							initPopWindow02();
							pop02.showAsDropDown(tab_rg);
						}
					});
				}else{
					toastMsg(re02.getMsg());
				}
				break;
			case MusicStyle03:
				re03 = (com.solnoro.musicplayer.app.Result<MusicStyle>) result;
				if (re03.getType() == 1) {
					// Unlike style and language, the region 全部 entry starts unchecked.
					re03.list.add(0, new MusicStyle("", "全部", false));
					list03.clear();
					listPop03.clear();
					if (re03.list.size() > 5) {
						img03.setVisibility(View.VISIBLE);
						for (int i = 0; i < 5; i++) {
							list03.add(re03.list.get(i));
						}
						for (int i = 5; i < re03.list.size(); i++) {
							listPop03.add(re03.list.get(i));
						}
					} else {
						img03.setVisibility(View.GONE);
						for (int i = 0; i < re03.list.size(); i++) {
							list03.add(re03.list.get(i));
						}
					}
					adapter03 = new GridViewAdapter(getActivity(), list03);
					gridView03.setAdapter(adapter03);
					img03.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							initPopWindow();
							pop03.showAsDropDown(tab_rg);
						}
					});
				}else{
					toastMsg(re03.getMsg());
				}
				break;
			case AddMusic:
				com.solnoro.musicplayer.app.Result<Music> re2 = (com.solnoro.musicplayer.app.Result<Music>) result;
				if (re2.getType() == 1) {
					Toast.makeText(getActivity(), "添加成功",Toast.LENGTH_SHORT).show();
				}
				break;
			case DoCollection:
				com.solnoro.musicplayer.app.Result<Music> re1 = (com.solnoro.musicplayer.app.Result<Music>) result;
				if (re1.getType() == 1) {
					Toast.makeText(getActivity(), "收藏成功",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getActivity(), "收藏失败",Toast.LENGTH_SHORT).show();
				}
				break;
			case GetSingerList:
				com.solnoro.musicplayer.app.Result<SingerBean> re_singer = (com.solnoro.musicplayer.app.Result<SingerBean>) result;
				if (re_singer.getType() == 1) {
					
					// On page 1 the old musicians are cleared, and a new adapter replaces them
					// only when rows came back, so an empty first page shows the cleared grid.
					if (Integer.parseInt(musiciangridView.getTag().toString()) == 1) {
						if (mMusicSingerAdapter != null) {
							mMusicSingerAdapter.clear();
						}
						if (re_singer.list.size() > 0) {
							mMusicSingerAdapter = new MusicSingerAdapter(getActivity(),re_singer.list);
							musiciangridView.setAdapter(mMusicSingerAdapter);
							mMusicSingerAdapter.notifyDataSetChanged();
						}
						musiciangridView.onRefreshComplete();
					} else {
						if (re_singer.list.size() > 0) {
							mMusicSingerAdapter.addAll(re_singer.list);
							mMusicSingerAdapter.notifyDataSetChanged();
						}
						musiciangridView.onRefreshComplete();
					}
				}else{
					// A failed musician request still ends the refresh spinner but shows no
					// message.
					musiciangridView.onRefreshComplete();
				}
				break;
			case GetSingerType01:
				type01 = (com.solnoro.musicplayer.app.Result<MusicStyle>) result;
				if (type01.getType() == 1) {
					// 全部 gets ID "0" here, so choosing it sets tid back to its start value.
					type01.list.add(0, new MusicStyle("0", "全部", true));
					mGridViewAdapter01 = new GridViewAdapter(getActivity(), type01.list);
					gridView_classify.setAdapter(mGridViewAdapter01);
					Baseactivity.setGridViewHeightBasedOnChildren(gridView_classify, 5);
				}
				break;
				
			case GetSingerType02:
				type02 = (com.solnoro.musicplayer.app.Result<MusicStyle>) result;
				if (type02.getType() == 1) {
					type02.list.add(0, new MusicStyle("0", "全部", true));
					mGridViewAdapter02 = new GridViewAdapter(getActivity(), type02.list);
					gridView_nation.setAdapter(mGridViewAdapter02);
					// Sizes the nation grid's height from its children, passing 5 here, while
					// reopening the popup passes 4.
					Baseactivity.setGridViewHeightBasedOnChildren(gridView_nation, 5);
				}
				break;	
			
			case DoZan_Yes:
				com.solnoro.musicplayer.app.Result<BaseBean> re4 = (com.solnoro.musicplayer.app.Result<BaseBean>) result;
				// On success, the like count of the row captured when the request was made is
				// updated. The server message is shown whether or not the request succeeded.
				if (re4.getType() == 1) {
					zanAdapter.updateNum(zanRow);
				}
				zanAdapter.notifyDataSetChanged();
				toastMsg(re4.getMsg());
				break;
			case DoZan_No:
				com.solnoro.musicplayer.app.Result<BaseBean> re3 = (com.solnoro.musicplayer.app.Result<BaseBean>) result;
				if (re3.getType() == 1) {
					zanAdapter.updateNum(zanRow);
				}
				zanAdapter.notifyDataSetChanged();
				toastMsg(re3.getMsg());
				break;	
			
			default:
				break;
			}
		}

	}
	
}
