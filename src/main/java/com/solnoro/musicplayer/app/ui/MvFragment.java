/*
 * Shows two grids of MV items inside one pull-to-refresh scroll view: a recommended grid fetched
 * once during setup, and a paged grid of all items. Pulling down reloads page 1 of the paged grid
 * and pulling up requests the next page; the page number lives in gridView_all's tag. Neither pull
 * refetches the recommended grid. Results come back through Asyn.onResult, which fills or extends
 * the grids, resizes them to their rows and releases the pull indicator.
 */
package com.solnoro.musicplayer.app.ui;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solnoro.musicplayer.app.AppException;
import com.solnoro.musicplayer.app.AsyncTask;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.BaseFragment;
import com.solnoro.musicplayer.app.Baseactivity;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.adapter.MvAdapter;
import com.solnoro.musicplayer.app.entity.MvBean;

public class MvFragment extends BaseFragment {

	private PullToRefreshScrollView mScrollView;
	private static final int GetTuiJianList = 0;
	private static final int GetMvList = 1;

	private MvAdapter mMvAdapter01;
	private MvAdapter mMvAdapter02;

	/**
	 * gridView_tj holds the recommendations; gridView_all holds the paged list, and its tag is its
	 * current page number.
	 */
	private GridView gridView_all, gridView_tj;

	@Override
	protected void setLayout(Bundle savedInstanceState) {
		setLayoutId(R.layout.fragment_mv);
	}

	@Override
	protected void initView() {
		mScrollView = (PullToRefreshScrollView) getView().findViewById(R.id.id_pullToRefreshScrollView);
		mScrollView.setMode(Mode.BOTH);
		// The listener is set before the grids are looked up; it reads gridView_all only when a
		// pull happens, by which time initView has assigned it.
		mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				gridView_all.setTag("1");
				new Asyn().execute(GetMvList, "1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The tag may be the String "1" or an Integer from an earlier pull-up, hence
				// toString; "1" becomes a request for page 2.
				int page = Integer.parseInt(gridView_all.getTag().toString()) + 1;
				gridView_all.setTag(page);
				new Asyn().execute(GetMvList, String.valueOf(page));
			}
		});

		gridView_tj = (GridView) getView().findViewById(R.id.gridView_tj);
		gridView_all = (GridView) getView().findViewById(R.id.gridView_all);

		// Both requests start at once, and each result releases the refresh indicator on its own.
		new Asyn().execute(GetTuiJianList);
		new Asyn().execute(GetMvList, "1");

	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {

			Object obj = null;
			switch (what) {
			case GetTuiJianList:
				String service1 = PreferenceHelper.getServer(getActivity());
				obj = BaseApplication.mApplication.task.GetMvTjList(service1);
				break;
			case GetMvList:
				String service2 = PreferenceHelper.getServer(getActivity());
				obj = BaseApplication.mApplication.task.GetMvAllList(service2, params);
				break;
			}
			return obj;
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetTuiJianList:
				com.solnoro.musicplayer.app.Result<MvBean> re1 = (com.solnoro.musicplayer.app.Result<MvBean>) result;
				if (re1.getType() == 1) {
					mMvAdapter01 = new MvAdapter(getActivity(), re1.list);
					gridView_tj.setAdapter(mMvAdapter01);
					// The grid sits inside a scroll view, so its height is set from its rows after
					// each data change.
					Baseactivity.setGridViewHeightBasedOnChildren(gridView_tj, 3);
					mMvAdapter01.notifyDataSetChanged();
					mScrollView.onRefreshComplete();
				} else {
					toastMsg(re1.getMsg());
					mScrollView.onRefreshComplete();
				}

				break;

			case GetMvList:
				com.solnoro.musicplayer.app.Result<MvBean> re2 = (com.solnoro.musicplayer.app.Result<MvBean>) result;
				if (re2.getType() == 1) {
					int page = Integer.parseInt(gridView_all.getTag().toString());
					if (page == 1) {
						// Page 1 empties the old adapter first, so an empty first page leaves the
						// grid showing nothing rather than old items.
						if (mMvAdapter02 != null) {
							mMvAdapter02.clear();
						}
						if (re2.list.size() > 0) {
							mMvAdapter02 = new MvAdapter(getActivity(), re2.list);
							gridView_all.setAdapter(mMvAdapter02);
							Baseactivity.setGridViewHeightBasedOnChildren(gridView_all, 3);
							mMvAdapter02.notifyDataSetChanged();
						}
					} else {
						if (re2.list.size() > 0) {
							// Later pages append to the adapter built for page 1, and the grid is
							// resized to the new row count.
							mMvAdapter02.addAll(re2.list);
							Baseactivity.setGridViewHeightBasedOnChildren(gridView_all, 3);
							mMvAdapter02.notifyDataSetChanged();
						}
					}
					mScrollView.onRefreshComplete();
				} else {
					// Failure shows the result's message and still releases the pull indicator.
					toastMsg(re2.getMsg());
					mScrollView.onRefreshComplete();
				}
				break;

			}

		}
	}

}
