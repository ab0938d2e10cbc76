/*
 * Shows a user's profile page: a detail pane with avatar, name, type and introduction, and a paged
 * pull-to-refresh list of that user's songs, with a radio group switching between the two. Every
 * network call goes through the inner Asyn task, which picks a request by its integer code in
 * doInBackground and applies the reply in onResult. The list view's tag holds the current page
 * number: the refresh listeners write it, and a GetList reply reads it back to decide between
 * replacing and appending rows. Tapping a song toggles its play flag and hands the app-wide
 * playlist to PlayerService, while a long press opens a dialog with play, add, download, collect
 * and share actions.
 */
package com.solnoro.musicplayer.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.solnoro.musicplayer.app.adapter.BaseAdapter;
import com.solnoro.musicplayer.app.adapter.SingerMusicAdapter;
import com.solnoro.musicplayer.app.entity.BaseBean;
import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.entity.MusicianBean;
import com.solnoro.musicplayer.app.util.StringUtils;
import com.solnoro.musicplayer.app.widget.RoundImageView;

import java.io.Serializable;
import java.util.List;

public class MycenterActivity extends Baseactivity implements
		SingerMusicAdapter.OnZanClickListener, SingerMusicAdapter.OnShareClickListener {
	private PullToRefreshListView mListView;
	private SingerMusicAdapter mAdapter;
	/**
	 * Position of the last song whose like button was pressed; a DoZan reply bumps the count at
	 * whatever position this holds when the reply arrives.
	 */
	int Zannum;
	private ScrollView scrollView;
	private RoundImageView mycenter_img01;
	private TextView mycenter_name, mycenter_details,txt_type;
	private RadioGroup radioGroup;
	private RelativeLayout loading;

	/**
	 * userid selects whose profile and songs are fetched; displayName is only logged.
	 */
	private String userid, displayName;
	/**
	 * Request codes passed as the first argument of Asyn.execute; GetDetail and GetList also match
	 * the radio buttons' tags, which onCheckedChanged parses to pick the visible pane.
	 */
	private static final int GetDetail = 0;
	private static final int GetList = 1;
	private static final int DoZan_Yes = 2;
	private static final int DoZan_No = 3;
	public static final int AddMusic = 4;
	private static final int DoCollection = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycenter);
		setTitle("个人主页");
		setRightHide();
		userid = getIntent().getStringExtra("userid");
		displayName = getIntent().getStringExtra("displayName");
		Log.e("displayName:", displayName);
		initView();
		initData();
		// Each radio button's tag is parsed as an integer and matched against GetDetail (0) or
		// GetList (1); only the call for the newly checked button acts, so the unchecked callback
		// from the same switch changes nothing.
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			final View v = radioGroup.getChildAt(i);
			if (v instanceof RadioButton) {
				((RadioButton) v)
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								int page = Integer.parseInt(buttonView.getTag().toString());
								if (isChecked) {
									switch (page) {
									case GetDetail:
										scrollView.setVisibility(View.VISIBLE);
										mListView.setVisibility(View.GONE);
										break;
									case GetList:
										scrollView.setVisibility(View.GONE);
										mListView.setVisibility(View.VISIBLE);
										break;
									}
								}
							}
						});
			}
		}
	}

	private void initView() {
		loading = (RelativeLayout) findViewById(R.id.loading);
		mycenter_img01 = (RoundImageView) findViewById(R.id.mycenter_img01);
		mycenter_name = (TextView) findViewById(R.id.mycenter_name);
		txt_type=(TextView) findViewById(R.id.txt_type);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		mycenter_details = (TextView) findViewById(R.id.mycenter_details);

		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		mListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<android.widget.ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<android.widget.ListView> refreshView) {
						// Pull-down restarts from page 1, which also sends the reply down the
						// replace path in onResult.
						mListView.setTag("1");
						new Asyn().execute(GetList, userid, "1");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<android.widget.ListView> refreshView) {
						// Pull-up asks for the page after the one in the tag, e.g. tag "1"
						// requests page 2; the tag holds a String after pull-down and an Integer
						// here, and both parse through toString.
						int page = Integer.parseInt(mListView.getTag()
								.toString()) + 1;
						mListView.setTag(page);
						new Asyn().execute(GetList, userid, String.valueOf(page));
					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// the pull-to-refresh header takes the first row
				StartServiceAndUpDataUi(MusicLibFragment.GetList(mAdapter),
						mAdapter, position - 1);
			}
		});
		mListView.getRefreshableView()
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// The inner ListView also counts the header row, so the position is
						// shifted by one here too.
						SetDialog(MycenterActivity.this, position - 1, mAdapter,
								MusicLibFragment.GetList(mAdapter));
						return true;
					}
				});
	}

	private void initData() {
		// Both requests start together; the list request uses page 1 so its reply replaces the
		// adapter.
		new Asyn().execute(GetDetail);
		new Asyn().execute(GetList, userid, "1");
	}

	@Override
	public void DoShare(int position) {
		MainActivity.showShare(MycenterActivity.this, mAdapter.getItem(position));
	}

	@Override
	public void DoZan(int position) {
		Zannum = position;
		// A non-empty stored hash counts as logged in: DoZan_Yes sends the song id with user id
		// and hash, otherwise DoZan_No sends the song id alone.
		if (!StringUtils.isEmptyOrNull(PreferenceHelper.getHash(mContext))) {
			new Asyn().execute(DoZan_Yes,
					mAdapter.getItem(position).getID(),
					PreferenceHelper.getUserId(mContext),
					PreferenceHelper.getHash(mContext));
		} else {
			new Asyn().execute(DoZan_No, mAdapter.getItem(position).getID());
		}

	}

	public void StartServiceAndUpDataUi(List<Music> list,
			BaseAdapter<Music> mAdapter, int index) {
		// Songs are matched by ID, not position: the chosen song's play flag flips and every other
		// song's flag is cleared.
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
		MainActivity.AddMusic(index, mAdapter, MycenterActivity.this);
		// The service receives the whole app-wide list and is pointed at its last entry; an empty
		// list would give index -1.
		List<Music> list01 = BaseApplication.mApplication.getList();
		BaseApplication.mApplication.setIndex_app_position(list01.size() - 1);
		int positionIndex = BaseApplication.mApplication
				.getIndex_app_position();
		Intent intent = new Intent(this, PlayerService.class);
		intent.putExtra("playlist", (Serializable) list01);
		intent.putExtra("position", positionIndex);
		// The action follows the flag just toggled: a song that was playing now reads false and is
		// sent "pause", a stopped one is sent "play".
		if (list.get(index).isPlay()) {
			intent.setAction("play");
		} else {
			intent.setAction("pause");
		}
		startService(intent);
	}

	/**
	 * Builds a bottom-styled dialog for the song at position in list; every action button
	 * dismisses the dialog after its handler runs, whether or not the action went ahead.
	 */
	public void SetDialog(final Activity mActivity, final int position,
			final BaseAdapter<Music> mAdapter, final List<Music> list) {
		final Dialog dialog = new Dialog(mActivity,
				R.style.MyDialogStyleBottom);
		dialog.setContentView(R.layout.dialog_layout);
		TextView txt_name = (TextView) dialog.findViewById(R.id.txt_music_name);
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
		TextView btn_download = (TextView) dialog
				.findViewById(R.id.btn_download);
		TextView btn_collection = (TextView) dialog
				.findViewById(R.id.btn_collection);
		TextView btn_share = (TextView) dialog.findViewById(R.id.btn_share);

		btn_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StartServiceAndUpDataUi(list, mAdapter, position);
				dialog.dismiss();
			}
		});
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-empty stored hash is the login check; the song is added locally through
				// MainActivity.AddMusic and the same addition is sent to the server under the
				// AddMusic code.
				if (!StringUtils
						.isEmptyOrNull(PreferenceHelper.getHash(mActivity))) {
					MainActivity.AddMusic(position, mAdapter, mActivity);
					new Asyn().execute(AddMusic,
							PreferenceHelper.getUserId(mActivity),
							PreferenceHelper.getHash(mActivity),
							list.get(position).getID(), "add", "1000", "1");
				} else {
					Toast.makeText(mActivity, "用户未登录", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		});
		btn_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Download needs login, VIP status and the song's own download flag; the "cannot
				// download" toast only appears once the first two checks pass.
				if (isLogin(mActivity) && isVip(mActivity)) {
					if (list.get(position).isIsDownload()) {
						Baseactivity.ShowMusicDialog(mActivity, position, list);
					} else {
						Toast.makeText(mActivity, "当前歌曲不能下载！",
								Toast.LENGTH_SHORT).show();
					}
				}
				dialog.dismiss();
			}
		});

		btn_collection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collecting uses the same login check and argument list as adding, but only sends
				// the server request, with no local list change.
				if (!StringUtils
						.isEmptyOrNull(PreferenceHelper.getHash(mActivity))) {
					new Asyn().execute(DoCollection,
							PreferenceHelper.getUserId(mActivity),
							PreferenceHelper.getHash(mActivity),
							list.get(position).getID(), "add", "1000", "1");
				} else {
					Toast.makeText(mActivity, "用户未登录", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		});
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.showShare(mActivity, position, list);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * onPreExecute shows the loading overlay and onPreResult hides it, so the overlay tracks
	 * whichever task last started or finished.
	 */
	class Asyn extends
			AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			// A code not listed below falls through and returns null.
			Object obj = null;
			switch (what) {
			case GetDetail:
				// The profile request reads the userid field and ignores params.
				obj = BaseApplication.mApplication.task.GetMusicianDetail(
						PreferenceHelper.getServer(mContext), userid);
				break;
			case GetList:
				// params arrive exactly as passed to execute: user id, then page number.
				obj = BaseApplication.mApplication.task.GetSingerMusicList(
						PreferenceHelper.getServer(mContext), params);
				break;
			case DoZan_Yes:
				obj = BaseApplication.mApplication.task.DoZanYes(
						PreferenceHelper.getServer(mContext), params);
				break;
			case DoZan_No:
				obj = BaseApplication.mApplication.task.DoZanNo(
						PreferenceHelper.getServer(mContext), params);
				break;
			case AddMusic:
				// Add and collect pass their full argument list (user id, hash, song id and the
				// fixed trailing values) straight to the server call.
				String server=PreferenceHelper.getServer(MycenterActivity.this);
				obj = BaseApplication.mApplication.task
				.getMyMusicList(server,params);
				break;
			case DoCollection:
				String server01=PreferenceHelper.getServer(MycenterActivity.this);
				obj = BaseApplication.mApplication.task
				.getMyColectionList(server01,params);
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
			case GetDetail:
				Result<MusicianBean> response = (Result<MusicianBean>) result;
				// A type of 1 is treated as success in every case below; any other type leaves the
				// profile views unchanged.
				if (response.getType() == 1) {
					MusicianBean bean = response.list.get(0);
					BaseApplication.mApplication.imageLoader.displayImage(
							"http://" + bean.getHeadImageURL(),
							mycenter_img01);
					mycenter_name.setText(bean.getDisplayName());
					txt_type.setText(bean.getType());
					mycenter_details
							.setText(StringUtils.fromHtml(bean.getIntroduce()));
				}
				break;
			case GetList:
				Result<Music> listResponse = (Result<Music>) result;
				if (listResponse.getType() == 1) {
					// The page number comes from the list's tag, not from the request, so it
					// reflects the last refresh gesture.
					int page = Integer.parseInt(mListView.getTag().toString());
					if (page == 1) {
						// A non-empty first page swaps in a new adapter, so the share and like
						// listeners must be registered again on it; an empty first page keeps the
						// old rows.
						if (listResponse.list.size() > 0) {
							if (mAdapter != null) {
								mAdapter.clear();
							}
							mAdapter = new SingerMusicAdapter(mActivity,
									listResponse.list);
							mListView.setAdapter(mAdapter);
							mAdapter.SetOnShareClickListener(MycenterActivity.this);
							mAdapter.SetOnZanClickListener(MycenterActivity.this);
							mAdapter.notifyDataSetChanged();
						}
						// Every branch ends the refresh, so the pull indicator stops even on
						// failure or an empty page.
						mListView.onRefreshComplete();
					} else {
						if (listResponse.list.size() > 0) {
							mAdapter.addAll(listResponse.list);
							mAdapter.notifyDataSetChanged();
						}
						mListView.onRefreshComplete();
					}
				} else {
					mListView.onRefreshComplete();
				}
				break;
			case DoZan_Yes:
				Result<BaseBean> result_01 = (Result<BaseBean>) result;
				if (result_01.getType() == 1) {
					// The count only changes on success, but the list is redrawn and the server's
					// message shown either way.
					mAdapter.updateNum(Zannum);
				}
				mAdapter.notifyDataSetChanged();
				showText(result_01.getMsg());
				break;
			case DoZan_No:
				Result<BaseBean> result_02 = (Result<BaseBean>) result;
				if (result_02.getType() == 1) {
					mAdapter.updateNum(Zannum);
				}
				mAdapter.notifyDataSetChanged();
				showText(result_02.getMsg());
				break;
			case AddMusic:
				Result<Music> addResponse = (Result<Music>) result;
				// Only success is reported; a failed add gives no message.
				if (addResponse.getType() == 1) {
					Toast.makeText(MycenterActivity.this, "添加成功",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case DoCollection:
				Result<Music> collectResponse = (Result<Music>) result;
				if (collectResponse.getType() == 1) {
					Toast.makeText(MycenterActivity.this, "收藏成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MycenterActivity.this, "收藏失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
}
