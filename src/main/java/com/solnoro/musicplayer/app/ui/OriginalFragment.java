/*
 * Shows songs filtered by one of three category tabs, plus a fourth tab that lists musicians
 * filtered by two category grids. initView finds the views and wires the tabs and grids. If the
 * network preference is "1", createView starts the first Asyn requests; otherwise the error layout
 * is shown. Every request is an Asyn task keyed by an int code: doInBackground calls the matching
 * server method, and onResult fills the shared lists, adapters and selection flags. Each
 * pull-to-refresh view keeps its current page in its tag, where "1" means replace and a higher
 * page means append. Playing a song flips play flags, adds it to the app playlist and starts
 * PlayerService, while a broadcast receiver copies play state back into the list.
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
import com.solnoro.musicplayer.app.Result;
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

/**
 * Most fields are shared between the click listeners and Asyn.onResult, so a grid, its lists and
 * its adapter are only usable after that grid's category result has arrived.
 */
public class OriginalFragment extends BaseFragment {
	private LinearLayout layoutError, layoutMain;
	private RadioGroup tab_rg;
	private GridView gridView_nation, gridView_classify;

	/**
	 * gridView01, gridView02 and gridView03 filter the song list by "style", "language" and
	 * "nation" in that order, and adapterNN and popadapterNN are their inline and pop-up adapters.
	 */
	GridView gridView01, gridView02, gridView03;
	GridViewAdapter adapter01, adapter02, adapter03, popadapter01,
			popadapter02, popadapter03;
	/**
	 * Adapters for the musician tab: 01 backs gridView_classify from type01, and 02 backs
	 * gridView_nation in the pop-up from type02.
	 */
	private GridViewAdapter mGridViewAdapter01, mGridViewAdapter02;
	/**
	 * listPopNN holds the category entries after the first five, shown in the pop-up grid. listNN
	 * holds the first five, shown inline. Both hold the same MusicStyle objects as reNN.list, so a
	 * checked flag set through one shows in the others.
	 */
	List<MusicStyle> listPop01 = new ArrayList<MusicStyle>();
	List<MusicStyle> listPop02 = new ArrayList<MusicStyle>();
	List<MusicStyle> listPop03 = new ArrayList<MusicStyle>();
	List<MusicStyle> list03 = new ArrayList<MusicStyle>();
	List<MusicStyle> list01 = new ArrayList<MusicStyle>();
	List<MusicStyle> list02 = new ArrayList<MusicStyle>();
	/**
	 * reNN keeps the full category result behind grid NN, including the prepended "全部" entry.
	 * type01 and type02 do the same for the musician category grids.
	 */
	Result<MusicStyle> re01, re02, re03, type01, type02;
	PopupWindow pop01, pop02, pop03, pop04;
	ImageView img01, img02, img03;
	LinearLayout layout01, layout02, layout03, layout_four;
	/**
	 * Request codes read by Asyn.doInBackground and Asyn.onResult to choose the server call and
	 * the result handling. Each code must stay unique across both constant groups.
	 */
	public static final int MusicStyle01 = 1, MusicList = 2, MusicStyle02 = 3,
			MusicStyle03 = 4, AddMusic = 5;
	private static final int DoCollection = 6,
			GetSingerList = 7, GetSingerType01 = 8, GetSingerType02 = 9,
			DoZan_Yes = 10, DoZan_No = 11;
	PullToRefreshListView listView;
	MusicAdapter musicAdapter;
	/**
	 * Row of the song list whose like button was tapped last. Each Asyn copies it when it is
	 * created, so a later tap cannot redirect an earlier request's result.
	 */
	int Zanindex;
	private MusicSingerAdapter mMusicSingerAdapter;
	/**
	 * Current song filter, sent as the first two parameters of every MusicList request, including
	 * pull-to-refresh pages. Tab changes and grid taps overwrite it.
	 */
	private String type = "style", keyword = "0";
	private ImageView btn_more04;

	@Override
	protected void setLayout(Bundle savedInstanceState) {
		this.setLayoutId(R.layout.fragment_musiclist);
	}

	/**
	 * Wires every view and listener once, then picks the main or error layout from the network
	 * preference. Data loading starts only in createView.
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
		layout03 = (LinearLayout) view.findViewById(R.id.layout03);
		listView = (PullToRefreshListView) view.findViewById(R.id.musicList);
		// BOTH turns on pull-down (reload page 1) and pull-up (next page). The listeners for both
		// are set in createView.
		listView.setMode(Mode.BOTH);
		initLinster();

		// A network preference of exactly "1" counts as online. Any other value shows the error
		// layout, which can retry later.
		String net = PreferenceHelper.getNet(getActivity());
		if (net.equals("1")) {
			createView();
		} else {
			creatErrorView();
		}

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// The list's click position counts a leading header row, so subtracting one gives
				// the adapter index. For example, the first song arrives as position 1 and becomes
				// index 0.
				StartServiceAndUpDataUi(GetList(musicAdapter), musicAdapter,
						position - 1);
			}
		});
		listView.getRefreshableView().setOnItemLongClickListener(
				new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View itemView, int position, long id) {
						// Same header offset as the item click. Returning true uses up the long
						// press, so lifting the finger does not also tap (play) the row.
						SetDialog(getActivity(), position - 1, musicAdapter,
								GetList(musicAdapter));
						return true;
					}
				});
		gridView01.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// gridView01 shows list01, the first five entries of re01.list in the same order,
				// so a grid position is also a re01.list index. Looping over all of re01.list also
				// unchecks the pop-up entries, since they share the same objects.
				for (int i = 0; i < re01.list.size(); i++) {
					if (i == position) {
						re01.list.get(i).setChecked(true);
						keyword = re01.list.get(i).getID();
						// Setting the tag back to "1" makes the MusicList result replace the list
						// instead of appending to it.
						listView.setTag("1");
						// Parameters are type, category ID, "10" and page number. Only the page
						// number changes on pull-up.
						new Asyn().execute(MusicList,
								"style", re01.list.get(i).getID(), "10", "1");
					} else {
						re01.list.get(i).setChecked(false);
					}
				}
				adapter01.notifyDataSetChanged();
			}
		});
		// Same single-selection and reload as gridView01, but over re03 with the "nation" filter.
		gridView03.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				for (int i = 0; i < re03.list.size(); i++) {
					if (i == position) {
						re03.list.get(i).setChecked(true);
						keyword = re03.list.get(i).getID();
						listView.setTag("1");

						new Asyn().execute(MusicList, "nation",
								re03.list.get(i).getID(), "10", "1");
					} else {
						re03.list.get(i).setChecked(false);
					}
				}
				adapter03.notifyDataSetChanged();
			}
		});
		// Same single-selection and reload as gridView01, but over re02 with the "language"
		// filter.
		gridView02.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				for (int i = 0; i < re02.list.size(); i++) {
					if (i == position) {
						re02.list.get(i).setChecked(true);
						keyword = re02.list.get(i).getID();
						listView.setTag("1");

						new Asyn().execute(
								MusicList,
								"language", re02.list.get(i).getID(), "10", "1");
					} else {
						re02.list.get(i).setChecked(false);
					}
				}
				adapter02.notifyDataSetChanged();
			}
		});

		// ----------------------------音乐人----------------------------
		musiciangridView = (PullToRefreshGridView) view
				.findViewById(R.id.musiciangridView);
		// Musician paging works like the song list: the tag holds the page, and tid and nid hold
		// the two category filters.
		musiciangridView.setMode(Mode.BOTH);
		musiciangridView
				.setOnRefreshListener(new OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Pull-down restarts at page 1 so that onResult replaces the grid
						// contents.
						musiciangridView.setTag("1");
						new Asyn().execute(GetSingerList, tid,
								nid, "1");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// The tag can be the String "1" or an Integer stored by an earlier
						// pull-up, and toString handles both. For example, "1" becomes page 2 and
						// is stored as 2, so the next pull reads "2" and loads page 3.
						int page = Integer.parseInt(musiciangridView.getTag()
								.toString());
						musiciangridView.setTag(++page);
						new Asyn().execute(GetSingerList, tid,
								nid, String.valueOf(page));
					}
				});
		musiciangridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// A plain GridView position has no header row, so it indexes the adapter directly,
				// unlike the song list's position - 1.
				SingerBean bean = mMusicSingerAdapter.getItem(position);
				startActivity(new Intent(getActivity(), MycenterActivity.class)
						.putExtra("userid", bean.getID()).putExtra(
								"displayName", bean.getDisplayName()));
			}
		});
		gridView_classify = (GridView) view.findViewById(R.id.gridView_classify);
		gridView_classify.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Marks only the tapped classify entry as checked. The first entry is the "全部"
				// item with ID "0", the same as tid's starting value.
				UpDataGridViewUi(position, type01,
						mGridViewAdapter01);

				MusicStyle bean = mGridViewAdapter01.getItem(position);
				// Changing tid restarts paging, and the current nid filter is kept.
				tid = bean.getID();
				musiciangridView.setTag("1");

				new Asyn().execute(GetSingerList,
						tid, nid, "1");
			}
		});

		layout_four = (LinearLayout) view.findViewById(R.id.layout_four);
		btn_more04 = (ImageView) view.findViewById(R.id.btn_more04);
		// Toggles the musician nation pop-up. A pop-up that is already showing is dismissed, and
		// otherwise a new one is built and shown by initPopWindow04.
		btn_more04.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(pop04!=null&&pop04.isShowing()){
					pop04.dismiss();
					Log.e("Tag----", "111111111111111");
					}else{
						initPopWindow04();
					Log.e("Tag----", "222222222222222");
					}
			}
		});

	}

	/**
	 * Gives each RadioButton in tab_rg a listener. The button's tag must parse as the tab index 0
	 * to 3, or parseInt throws.
	 */
	private void initLinster() {
		for (int i = 0; i < tab_rg.getChildCount(); i++) {
			View v = tab_rg.getChildAt(i);
			if (v instanceof RadioButton) {
				((RadioButton) v)
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton button, boolean isChecked) {
								int page = Integer.parseInt(button.getTag().toString());
								// RadioGroup also reports the button being unchecked, so only the
								// newly checked button acts, which sends one request per tab
								// change.
								if (isChecked) {
									// Switching tabs drops any category selection, and the reload
									// below asks for the new type with an empty keyword.
									keyword = "";
									switch (page) {
									case 0:
										type = "style";
										// The first argument is the layout to show. The other two
										// category layouts are hidden, the song list is shown and
										// the musician section is hidden.
										SetGridViewShowOrHide(layout01, layout02, layout03, listView);
										listView.setTag("1");
										new Asyn().execute(MusicList, type, "", "10", "1");
										// Index 0 is the "全部" entry prepended in onResult, so the
										// inline grid goes back to showing that entry as selected.
										for (int i = 0; i < list01.size(); i++) {
											if (i == 0) {
												list01.get(i).setChecked(
														true);
											} else {
												list01.get(i).setChecked(
														false);
											}
										}

										if (adapter01 != null) {
											adapter01.notifyDataSetChanged();
										}
										// Overflow entries live only in the pop-up, so all of them
										// are unchecked. The pop-up adapter exists only after the
										// pop-up has been opened once.
										if (popadapter01 != null) {
											for (int i = 0; i < listPop01
													.size(); i++) {
												listPop01.get(i).setChecked(
														false);
											}
											popadapter01
													.notifyDataSetChanged();
										}
										break;
									case 1:
										type = "language";
										SetGridViewShowOrHide(layout02, layout01, layout03,listView);
										listView.setTag("1");
										new Asyn().execute(MusicList, type, "", "10", "1");
										for (int i = 0; i < list02.size(); i++) {
											if (i == 0) {
												list02.get(i).setChecked(
														true);
											} else {
												list02.get(i).setChecked(
														false);
											}
										}
										if (adapter02 != null) {
											adapter02.notifyDataSetChanged();
										}
										if (popadapter02 != null) {
											for (int i = 0; i < listPop02
													.size(); i++) {
												listPop02.get(i).setChecked(
														false);
											}
											popadapter02
													.notifyDataSetChanged();
										}
										break;
									case 2:
										type = "nation";
										SetGridViewShowOrHide(layout03, layout01, layout02,listView);
										listView.setTag("1");
										new Asyn().execute(MusicList, type, "", "10", "1");
										for (int i = 0; i < list03.size(); i++) {
											if (i == 0) {
												list03.get(i).setChecked(
														true);
											} else {
												list03.get(i).setChecked(
														false);
											}
										}
										if (adapter03 != null) {
											adapter03.notifyDataSetChanged();
										}
										if (popadapter03 != null) {
											for (int i = 0; i < listPop03
													.size(); i++) {
												listPop03.get(i).setChecked(
														false);
											}
											popadapter03
													.notifyDataSetChanged();
										}
										break;
									// The musician tab only swaps visibility. Its data was
									// requested in createView and reloads through its own grids
									// and pull-to-refresh.
									case 3:
								     layout01.setVisibility(View.GONE);
								     layout02.setVisibility(View.GONE);
								     layout03.setVisibility(View.GONE);
								     listView.setVisibility(View.GONE);
								     layout_four.setVisibility(View.VISIBLE);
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

	/**
	 * Used by tabs 0 to 2. The musician section is always hidden here, so exactly one section is
	 * visible after each tab change.
	 */
	public void SetGridViewShowOrHide(LinearLayout bean01,
			LinearLayout bean02, LinearLayout bean03, PullToRefreshListView LIstview) {
		bean01.setVisibility(View.VISIBLE);
		bean02.setVisibility(View.GONE);
		bean03.setVisibility(View.GONE);
		LIstview.setVisibility(View.VISIBLE);
		layout_four.setVisibility(View.GONE);
	}

	/**
	 * Single-selection marking. position must index re.list, which holds because the adapter
	 * passed in was built from that same list. For example, tapping position 2 of 6 checks entry 2
	 * and unchecks the other five.
	 */
	private void UpDataGridViewUi(int position,
			Result<MusicStyle> re, GridViewAdapter adapter) {
		for (int i = 0; i < re.list.size(); i++) {
			if (i == position) {
				re.list.get(i).setChecked(true);
			} else {
				re.list.get(i).setChecked(false);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds a new list of the adapter's items in adapter order. Callers set play flags on these
	 * entries and then refresh the adapter.
	 */
	public static List<Music> GetList(BaseAdapter<Music> mAdapter) {
		List<Music> list = new ArrayList<Music>();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			list.add(mAdapter.getItem(i));
		}
		return list;
	}

	/**
	 * After a page is appended, any row with the same ID as the app's current song takes that
	 * song's play flag. Other rows keep their flags.
	 */
	public static void UpDataUiAfterLoadMore(BaseAdapter<Music> mAdapter) {
		List<Music> list = OriginalFragment.GetList(mAdapter);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getID().equals(getOnplayBean().getID())) {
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
	 * Reads the app playlist at the app's current index, and the new Music created first is
	 * replaced by that entry. The index must be valid, which is why the load-more path skips this
	 * when it is -1.
	 */
	public static Music getOnplayBean() {
		Music bean = new Music();
		List<Music> list = BaseApplication.mApplication.getList();
		int index = BaseApplication.mApplication.getIndex_app_position();
		bean = list.get(index);
		Log.e("-----", "Index:" + index + "---Id:" + bean.getID() + "---IsPlay:"
				+ bean.isPlay());
		return bean;
	}

	/**
	 * Toggles play for the tapped song, adds it to the app playlist, and tells PlayerService to
	 * play or pause. index is an adapter index with no header offset, so list and adapter must be
	 * in the same order.
	 */
	public void StartServiceAndUpDataUi(List<Music> list,
			BaseAdapter<Music> mAdapter, int index) {
		// Rows are matched by ID, so every row sharing the tapped song's ID toggles. Every other
		// row is set to not playing, which leaves at most one song shown as playing.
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
		mAdapter.notifyDataSetChanged();

		// The song goes into the app playlist first, so the service below receives a playlist that
		// includes it.
		MainActivity.AddMusic(index, mAdapter, getActivity());
		List<Music> list01 = BaseApplication.mApplication.getList();
		// The app's current index then points at the playlist's last entry, and that index is sent
		// to the service as "position".
		BaseApplication.mApplication.setIndex_app_position(list01.size() - 1);
		int position_index = BaseApplication.mApplication
				.getIndex_app_position();
		Intent in = new Intent(getActivity(), PlayerService.class);
		// The cast needs the app list's runtime class to implement Serializable, or it throws
		// before the service is started.
		in.putExtra("playlist", (Serializable) list01);
		in.putExtra("position", position_index);
		// The action follows the flag just toggled. Tapping a song that was playing sets it false
		// and sends "pause", and tapping any other song sends "play".
		if (list.get(index).isPlay()) {
			in.setAction("play");
		} else {
			in.setAction("pause");
		}
		getActivity().startService(in);
	}

	/**
	 * Receives two broadcast actions registered in registerBoradcastReceiver: a service update
	 * carrying the changed song as "bean", and clearing of the trial list. musicAdapter is null
	 * until the first song list result arrives, so both are skipped before that.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("服务发送的广播更新UI")) {
				Music musicbean = (Music) intent.getSerializableExtra("bean");
				if (musicAdapter != null) {
					ReceiverAndUpDataUi(GetList(musicAdapter), musicbean,
							musicAdapter);
				}
			} else if (intent.getAction().equals("删除试听列表全部歌曲")) {
				// Clearing is handled by HomeFragment.ReceiverClear on a snapshot of this
				// fragment's rows.
				if (musicAdapter != null) {
					HomeFragment.ReceiverClear(GetList(musicAdapter),
							musicAdapter);
				}
			}
		}
	};

	/**
	 * Called from createView, so broadcasts reach this fragment only once the online layout has
	 * been built.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("服务发送的广播更新UI");
		myIntentFilter.addAction("删除试听列表全部歌曲");
		getActivity().registerReceiver(receiver, myIntentFilter);
	}

	/**
	 * The row whose ID matches bean gets bean's play flag, and all others are set to not playing.
	 * This keeps the list in step with what the service reports.
	 */
	public static void ReceiverAndUpDataUi(List<Music> list, Music bean,
			BaseAdapter<Music> mAdapter) {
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
		try {
			getActivity().unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// the receiver is only registered once createView() has run
		}
	}

	/**
	 * Builds the online state: sets the song list's pull listeners, then starts six requests for
	 * the three song category grids, the first song page, the musician categories and the first
	 * musician page. It also registers the broadcast receiver and sets the empty-list view.
	 */
	private void createView() {
		layoutError.setVisibility(View.GONE);
		layoutMain.setVisibility(View.VISIBLE);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String net = PreferenceHelper.getNet(getActivity());
				if (net.equals("1")) {
					// Pull-down reloads page 1 with the current type and keyword, so a tab or
					// category filter survives a refresh.
					listView.setTag("1");
					new Asyn().execute(MusicList, type, keyword,
							"10", "1");
				} else {
					creatErrorView();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String net = PreferenceHelper.getNet(getActivity());
				if (net.equals("1")) {
					// StringUtils.toInt reads the tag whether it holds "1" or an Integer from an
					// earlier pull. For example, 3 becomes 4, which is stored and requested.
					int page = StringUtils.toInt(listView.getTag());
					page++;
					listView.setTag(page);
					new Asyn().execute(MusicList, type, keyword,
							"10", String.valueOf(page));
				} else {
					creatErrorView();
				}
			}
		});
		// The category requests carry no parameters, because doInBackground supplies each
		// request's fixed type argument itself.
		new Asyn().execute(MusicStyle01);
		new Asyn().execute(MusicStyle02);
		new Asyn().execute(MusicStyle03);
		new Asyn().execute(MusicList, type, keyword, "10", "1");
		new Asyn().execute(GetSingerType01);
		new Asyn().execute(GetSingerList, tid, nid, "1");
		registerBoradcastReceiver();
		// The inflated empty view takes the song list's place whenever the list adapter has no
		// rows.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.emptyview, null);
		listView.setEmptyView(view);

	}

	/**
	 * Shows the error layout, and tapping it rechecks the network preference. When it reads "1",
	 * createView runs again, re-setting listeners and repeating every initial request.
	 */
	private void creatErrorView() {
		layoutError.setVisibility(View.VISIBLE);
		layoutMain.setVisibility(View.GONE);
		layoutError.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String net = PreferenceHelper.getNet(getActivity());
				if (net.equals("1")) {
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
	 * One Asyn is created per request and executed once. execute takes the request code first,
	 * followed by that request's string parameters.
	 */
	class Asyn extends AsyncTask<String, Object> {
		/** The song list and row liked last when the task is made: a like's result counts there. */
		MusicAdapter zanAdapter = musicAdapter;
		int zanRow = Zanindex;

		/**
		 * Every request shows the loading dialog here, and onPreResult closes it before onResult
		 * handles the result.
		 */
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showLoadingDiloag();
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			// Stays null for an unknown request code. Each known code reads the server address
			// from preferences and passes params through unchanged, or a fixed type argument for
			// category requests.
			Object obj = null;
			switch (what) {
			case MusicStyle01:
				String server = PreferenceHelper.getServer(getActivity());
				obj = BaseApplication.mApplication.task.getMusicStyle(server,
						"4");
				break;
			case MusicList:
				obj = BaseApplication.mApplication.task.getOriginalList(
						PreferenceHelper.getServer(getActivity()), params);
				break;
			case MusicStyle02:
				obj = BaseApplication.mApplication.task.getMusicStyle(
						PreferenceHelper.getServer(getActivity()), "5");
				break;
			case MusicStyle03:
				obj = BaseApplication.mApplication.task.getMusicStyle(
						PreferenceHelper.getServer(getActivity()), "6");
				break;
			case AddMusic:
				server = PreferenceHelper.getServer(getActivity());
				obj = BaseApplication.mApplication.task.getMyMusicList(server,
						params);
				break;
			case DoCollection:
				server = PreferenceHelper.getServer(getActivity());
				obj = BaseApplication.mApplication.task.getMyColectionList(
						server, params);
				break;
			case GetSingerList:
				obj = BaseApplication.mApplication.task
						.GetMusicSingerList01(
								PreferenceHelper.getServer(getActivity()),
								params);
				break;
			case GetSingerType01:
				obj = BaseApplication.mApplication.task
						.GetSingerTypeList(PreferenceHelper
								.getServer(getActivity()), "1");
				break;
			case GetSingerType02:
				obj = BaseApplication.mApplication.task
						.GetSingerTypeList(PreferenceHelper
								.getServer(getActivity()), "2");
				break;
			case DoZan_Yes:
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

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case MusicStyle01:
				re01 = (Result<MusicStyle>) result;
				// A type of 1 is treated as success, and any other value shows the server's
				// message.
				if (re01.getType() == 1) {
					// Prepends a checked "全部" entry with an empty ID. Tapping it sends an empty
					// keyword, like the tab-change reload does.
					re01.list.add(0, new MusicStyle("", "全部", true));
					list01.clear();
					listPop01.clear();
					// The first five entries stay inline and the rest go to the pop-up, with the
					// expand icon shown only when there is overflow. For example, 8 server entries
					// plus "全部" make 9: indices 0 to 4 go inline and 5 to 8 go to listPop01, 4
					// entries.
					if (re01.list.size() > 5) {
						img01.setVisibility(View.VISIBLE);
						for (int i = 0; i < 5; i++) {
							list01.add(re01.list.get(i));
						}
						for (int j = 5; j < re01.list.size(); j++) {
							listPop01.add(re01.list.get(j));
						}
					} else {
						img01.setVisibility(View.GONE);
						for (int i = 0; i < re01.list.size(); i++) {
							list01.add(re01.list.get(i));
						}
					}
					adapter01 = new GridViewAdapter(getActivity(), list01);
					gridView01.setAdapter(adapter01);
					// Each tap on the icon builds a new pop-up over listPop01 and shows it below
					// the tabs.
					img01.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							initPopWindow01();
							pop01.showAsDropDown(tab_rg);
						}
					});
				} else {
					toastMsg(re01.getMsg());
				}
				break;
			case MusicList:
				Result<Music> re = (Result<Music>) result;
				if (re.getType() == 1) {
					// A tag of 1 means a fresh load, such as the first page, a pull-down, a tab
					// change or a category tap. The adapter is then rebuilt, and a higher page
					// appends instead.
					if (StringUtils.toInt(listView.getTag()) == 1) {
						// Clears the old adapter before swapping in the new one, so both do not
						// show stale rows.
						if (musicAdapter != null) {
							musicAdapter.clear();
						}
						musicAdapter = new MusicAdapter(getActivity(),
								re.list, "0");
						listView.setAdapter(musicAdapter);
						musicAdapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					} else {
						if (re.list.size() > 0) {
							musicAdapter.addAll(re.list);
							// An app index of -1 is skipped because getOnplayBean would index the
							// app playlist with it.
							if (BaseApplication.mApplication
									.getIndex_app_position() != -1) {
								UpDataUiAfterLoadMore(musicAdapter);
							}
						}
						musicAdapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
					// The row callbacks are set again after every result, so they always act on
					// the current musicAdapter. The positions they receive are adapter indices
					// with no header offset.
					musicAdapter
							.SetOnPlayOrPauseListener(new OnPlayOrPauseListener() {

								@Override
								public void DoPlayOrPause(int position) {
									StartServiceAndUpDataUi(
											GetList(musicAdapter),
											musicAdapter, position);
								}
							});
					musicAdapter
							.SetOnAddMusicListener(new OnAddMusicListener() {

								@Override
								public void DoAddMusic(int position) {
									MainActivity.AddMusic(position, musicAdapter,
											getActivity());
								}
							});
					musicAdapter.SetOnShowDialog(new OnShowDialog() {

						@Override
						public void ShowDialog(int position) {
							SetDialog(getActivity(), position, musicAdapter,
									GetList(musicAdapter));
						}
					});
					musicAdapter.SetOnZanClickListener(new OnZanClickListener() {

						@Override
						public void DoZan(int position) {
							// The result arrives later in the Asyn callback, so the tapped row is
							// kept here for updateNum; each request keeps its own (Asyn.zanRow).
							Zanindex = position;
							// A saved hash counts as logged in, and the like request then also
							// carries the user ID and hash. Otherwise only the song ID is sent.
							if (!StringUtils
									.isEmptyOrNull(PreferenceHelper
											.getHash(getActivity()))) {
								new Asyn().execute(DoZan_Yes,
										musicAdapter.getItem(position).getID(),
										PreferenceHelper.getUserId(getActivity()),
										PreferenceHelper.getHash(getActivity()));
							} else {
								new Asyn().execute(DoZan_No,
										musicAdapter.getItem(position)
												.getID());
							}
						}
					});
				} else {
					toastMsg(re.getMsg());
				}
				break;
			case MusicStyle02:
				re02 = (Result<MusicStyle>) result;
				// Same split as the style categories, for the language grid.
				if (re02.getType() == 1) {
					re02.list.add(0, new MusicStyle("", "全部", true));
					list02.clear();
					listPop02.clear();
					if (re02.list.size() > 5) {
						img02.setVisibility(View.VISIBLE);
						for (int i = 0; i < 5; i++) {
							list02.add(re02.list.get(i));
						}
						for (int j = 5; j < re02.list.size(); j++) {
							listPop02.add(re02.list.get(j));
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
						public void onClick(View arg0) {
							initPopWindow02();
							pop02.showAsDropDown(tab_rg);
						}
					});
				} else {
					toastMsg(re02.getMsg());
				}
				break;
			case MusicStyle03:
				re03 = (Result<MusicStyle>) result;
				if (re03.getType() == 1) {
					// Same split again for the nation grid, except that its "全部" entry is created
					// unchecked.
					re03.list.add(0, new MusicStyle("", "全部", false));
					list03.clear();
					listPop03.clear();
					if (re03.list.size() > 5) {
						img03.setVisibility(View.VISIBLE);
						for (int i = 0; i < 5; i++) {
							list03.add(re03.list.get(i));
						}
						for (int j = 5; j < re03.list.size(); j++) {
							listPop03.add(re03.list.get(j));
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
						public void onClick(View arg0) {
							initPopWindow();
							pop03.showAsDropDown(tab_rg);
						}
					});
				} else {
					toastMsg(re03.getMsg());
				}
				break;
			// Only success is reported, and a failed add shows nothing.
			case AddMusic:
				Result<Music> addResult = (Result<Music>) result;
				if (addResult.getType() == 1) {
					Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case DoCollection:
				Result<Music> collectResult = (Result<Music>) result;
				if (collectResult.getType() == 1) {
					Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// For musicians, a tag of 1 clears the grid and builds a new adapter only when the
			// page has rows. An empty first page therefore leaves the cleared adapter in place.
			case GetSingerList:
				Result<SingerBean> re_singer = (Result<SingerBean>) result;
				if (re_singer.getType() == 1) {
					if (Integer.parseInt(musiciangridView.getTag().toString()) == 1) {
						if (mMusicSingerAdapter != null) {
							mMusicSingerAdapter.clear();
						}
						if (re_singer.list.size() > 0) {
							mMusicSingerAdapter = new MusicSingerAdapter(
									getActivity(), re_singer.list);
							musiciangridView.setAdapter(mMusicSingerAdapter);
							mMusicSingerAdapter.notifyDataSetChanged();
						}
						musiciangridView.onRefreshComplete();
					} else {
						// Appending needs mMusicSingerAdapter from an earlier page 1 result that
						// had rows.
						if (re_singer.list.size() > 0) {
							mMusicSingerAdapter.addAll(re_singer.list);
							mMusicSingerAdapter.notifyDataSetChanged();
						}
						musiciangridView.onRefreshComplete();
					}
				} else {
					// onRefreshComplete runs on every path, so the pull indicator stops even when
					// the server reports failure.
					musiciangridView.onRefreshComplete();
				}
				break;
			case GetSingerType01:
				type01 = (Result<MusicStyle>) result;
				if (type01.getType() == 1) {
					// The prepended "全部" entry has ID "0", the same value tid starts with, so its
					// checked state matches the first request.
					type01.list.add(0, new MusicStyle("0",
							"全部", true));
					mGridViewAdapter01 = new GridViewAdapter(getActivity(),
							type01.list);
					gridView_classify.setAdapter(mGridViewAdapter01);
					Baseactivity.setGridViewHeightBasedOnChildren(
							gridView_classify, 5);
				}
				break;
			case GetSingerType02:
				// This result fills gridView_nation, which exists only after initPopWindow04 has
				// inflated the pop-up. That is the only place this request is sent.
				type02 = (Result<MusicStyle>) result;
				if (type02.getType() == 1) {
					type02.list.add(0, new MusicStyle("0",
							"全部", true));
					mGridViewAdapter02 = new GridViewAdapter(getActivity(),
							type02.list);
					gridView_nation.setAdapter(mGridViewAdapter02);
					Baseactivity.setGridViewHeightBasedOnChildren(
							gridView_nation, 5);
				}
				break;
			case DoZan_Yes:
				Result<BaseBean> zanResult = (Result<BaseBean>) result;
				if (zanResult.getType() == 1) {
					// The count is updated only on success, but the list is refreshed and the
					// server message shown either way. zanAdapter and zanRow are the values
					// captured when this task was made.
					zanAdapter.updateNum(zanRow);
				}
				zanAdapter.notifyDataSetChanged();
				toastMsg(zanResult.getMsg());
				break;
			case DoZan_No:
				zanResult = (Result<BaseBean>) result;
				if (zanResult.getType() == 1) {
					zanAdapter.updateNum(zanRow);
				}
				zanAdapter.notifyDataSetChanged();
				toastMsg(zanResult.getMsg());
				break;
			default:
				break;
			}
		}
	}

	
	/**
	 * Builds the nation overflow pop-up: a new view and adapter over listPop03 each time it is
	 * called, and the caller shows it.
	 */
	private void initPopWindow() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popwindow, null);
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		// The pop-up is the screen width minus 20 pixels. Unlike the style and language pop-ups,
		// it fills the parent's height.
		int width = wm.getDefaultDisplay().getWidth();
		pop03 = new PopupWindow(view, width - 20, LayoutParams.MATCH_PARENT);
		pop03.setFocusable(true);
		GridView grid = (GridView) view.findViewById(R.id.gridView);
		ImageView img = (ImageView) view.findViewById(R.id.imgView);
		popadapter03 = new GridViewAdapter(getActivity(), listPop03);
		grid.setAdapter(popadapter03);
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pop03.dismiss();
			}
		});
		// Pop-up positions index listPop03 directly. Choosing one sets the keyword, reloads page 1
		// with "nation", unchecks every inline entry and closes the pop-up.
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				for (int i = 0; i < listPop03.size(); i++) {
					if (i == position) {
						listPop03.get(i).setChecked(true);
						keyword = listPop03.get(i).getID();
						listView.setTag("1");

						new Asyn().execute(
								MusicList,
								"nation", listPop03.get(i).getID(), "10", "1");
						// Inline entries are unchecked because the selection now lives in the
						// overflow list, so exactly one entry appears chosen across both grids.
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
	 * Same pop-up as initPopWindow, over the style overflow entries and with content height.
	 */
	private void initPopWindow01() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popwindow, null);
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		pop01 = new PopupWindow(view, width - 20, LayoutParams.WRAP_CONTENT);
		pop01.setFocusable(true);
		GridView grid = (GridView) view.findViewById(R.id.gridView);
		ImageView img = (ImageView) view.findViewById(R.id.imgView);
		popadapter01 = new GridViewAdapter(getActivity(), listPop01);
		grid.setAdapter(popadapter01);
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pop01.dismiss();
			}
		});
		// Selecting an overflow style reloads page 1 with that ID, clears the inline selection and
		// closes the pop-up.
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				for (int i = 0; i < listPop01.size(); i++) {
					if (i == position) {
						listPop01.get(i).setChecked(true);
						keyword = listPop01.get(i).getID();
						listView.setTag("1");

						new Asyn().execute(
								MusicList,
								"style", listPop01.get(i).getID(), "10", "1");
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
	 * Same pop-up again, over the language overflow entries.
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
		popadapter02 = new GridViewAdapter(getActivity(), listPop02);
		grid.setAdapter(popadapter02);
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pop02.dismiss();
			}
		});
		// Selecting an overflow language reloads page 1 with that ID, clears the inline selection
		// and closes the pop-up.
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				for (int i = 0; i < listPop02.size(); i++) {
					if (i == position) {
						listPop02.get(i).setChecked(true);
						keyword = listPop02.get(i).getID();
						listView.setTag("1");

						new Asyn().execute(MusicList,
								"language", listPop02.get(i).getID(), "10", "1");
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

	/**
	 * Only a preference of "0" switches to the error layout on resume. initView treats any value
	 * other than "1" as offline.
	 */
	@Override
	public void onResume() {
		super.onResume();
		String net = PreferenceHelper.getNet(getActivity());
		if (net.equals("0")) {
			creatErrorView();
		}
	}

	PullToRefreshGridView musiciangridView;
	/**
	 * Musician filters, classify and nation in that order, sent with the page number in every
	 * GetSingerList request. Their starting value "0" matches the ID of each grid's "全部" entry.
	 */
	private String tid = "0", nid = "0";

	// 音乐人类别弹窗
	
	private void initPopWindow04() {
		// Builds and shows the musician nation pop-up. A new grid is inflated each time, so its
		// listener and adapter are set again on every open.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_musician, null);
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		pop04 = new PopupWindow(view, width - 20, LayoutParams.WRAP_CONTENT);
		pop04.setFocusable(true);
		// The pop-up is shown before its grid is filled, and the grid gets its rows either
		// straight away below or when GetSingerType02 returns.
		pop04.showAsDropDown(tab_rg);
		gridView_nation = (GridView) view.findViewById(R.id.gridView_nation);
		// Marks the tapped nation, keeps the current classify filter, restarts paging at page 1
		// and closes the pop-up.
		gridView_nation.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				UpDataGridViewUi(position, type02,
						mGridViewAdapter02);

				MusicStyle bean = mGridViewAdapter02.getItem(position);
				nid = bean.getID();
				musiciangridView.setTag("1");

				new Asyn().execute(GetSingerList,
						tid, nid, "1");
				pop04.dismiss();
			}
		});

		// Once the nation categories are loaded, a new adapter over the same type02.list is
		// attached to the new grid. Earlier selections stay checked because the flags live on
		// those entries.
		if (mGridViewAdapter02 != null) {
			mGridViewAdapter02 = new GridViewAdapter(
					getActivity(), type02.list);
			gridView_nation.setAdapter(mGridViewAdapter02);
			Baseactivity.setGridViewHeightBasedOnChildren(
					gridView_nation, 4);
		} else {
			new Asyn().execute(GetSingerType02);
		}
		ImageView btn_dis = (ImageView) view.findViewById(R.id.btn_dis);
		btn_dis.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pop04.dismiss();
			}

		});
	}

	// 点击更多弹出Dialog
	
	public void SetDialog(final Activity mActivity, final int position,
			final BaseAdapter<Music> mAdapter, final List<Music> list) {
		// Opens a bottom dialog for the song at position in list. position must already be an
		// adapter index: the long press subtracts the header row, and the adapter's own callback
		// passes it directly.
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
		TextView btn_download = (TextView) dialog
				.findViewById(R.id.btn_download);
		TextView btn_collection = (TextView) dialog
				.findViewById(R.id.btn_collection);
		TextView btn_share = (TextView) dialog.findViewById(R.id.btn_share);

		// Plays or pauses through the same path as tapping the row.
		btn_play.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				StartServiceAndUpDataUi(list, mAdapter, position);
				dialog.dismiss();
			}

		});
		// A saved hash counts as logged in. The song is added to the local playlist, and an
		// AddMusic request is sent with user ID, hash, song ID and fixed arguments.
		btn_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!StringUtils.isEmptyOrNull(PreferenceHelper
						.getHash(getActivity()))) {
					MainActivity.AddMusic(position, mAdapter, mActivity);
					new Asyn()
							.execute(
									AddMusic,
											PreferenceHelper
													.getUserId(mActivity),
											PreferenceHelper.getHash(mActivity),
											list.get(position).getID(), "add",
											"1000", "1");
				} else {
					Toast.makeText(getActivity(), "用户未登录", Toast.LENGTH_SHORT)
							.show();
				}
				dialog.dismiss();
			}

		});

		btn_download.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both the login check and the VIP check must pass. The song's own download flag
				// then decides between the download dialog and a toast.
				if (Baseactivity.isLogin(getActivity())
						&& Baseactivity.isVip(getActivity())) {
					if (list.get(position).isIsDownload()) {
						Baseactivity.ShowMusicDialog(getActivity(), position,
								list);
					} else {
						Toast.makeText(getActivity(), "当前歌曲不能下载！",
								Toast.LENGTH_SHORT).show();
					}
				}
				dialog.dismiss();
			}

		});
		// Collection needs the same saved hash, and the toast for success or failure comes from
		// the DoCollection result.
		btn_collection.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!StringUtils.isEmptyOrNull(PreferenceHelper
						.getHash(getActivity()))) {
					new Asyn()
							.execute(
									DoCollection,
											PreferenceHelper
													.getUserId(getActivity()),
											PreferenceHelper
													.getHash(getActivity()),
											list.get(position).getID(), "add",
											"1000", "1");
				} else {
					Toast.makeText(getActivity(), "用户未登录", Toast.LENGTH_SHORT)
							.show();
				}
				dialog.dismiss();
			}

		});
		// Sharing is handed to MainActivity with the same position and list, and every button
		// closes the dialog after acting.
		btn_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MainActivity.showShare(mActivity, position, list);
				dialog.dismiss();
			}

		});
		dialog.show();
	}

}
