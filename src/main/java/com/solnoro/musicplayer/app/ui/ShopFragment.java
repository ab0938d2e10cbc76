/*
 * Shows shop goods in tabs, one per shop category fetched from the server. initView starts a
 * GetShopType request. On success, initTopAndContentView builds a title TextView and a
 * pull-to-refresh list for each category and wires them to a ViewPager, and goods for typeid "0"
 * are loaded. Tapping a title or swiping the pager goes through mOnClickListener and
 * ModifyTextColor. These highlight the tab, set typeid and index_position, and request page 1 only
 * the first time a category is shown, as tracked in hasVisit. Each list keeps its page number in
 * its tag: pull-down resets it to 1 and replaces the adapter, and pull-up increments it and
 * appends.
 */
package com.solnoro.musicplayer.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.HeaderViewListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.musicplayer.app.AppException;
import com.solnoro.musicplayer.app.AsyncTask;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.BaseFragment;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.Result;
import com.solnoro.musicplayer.app.adapter.MyPagerAdapter;
import com.solnoro.musicplayer.app.adapter.ShopGoodsAdapter;
import com.solnoro.musicplayer.app.entity.ShopGoodsBean;
import com.solnoro.musicplayer.app.entity.ShopTypeBean;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends BaseFragment {
	private HorizontalScrollView horizontalScrollView;
	private LinearLayout mHorizontalTitleLayout;
	private RelativeLayout loading;
	private ViewPager mViewPager;
	/**
	 * Width in pixels; each title tab is a fifth of it, and tab scrolling uses the same unit.
	 */
	int screenWidth;
	/**
	 * Parallel lists: the title at index i and the list view at index i belong to the same
	 * category, and the pager pages follow that order.
	 */
	private List<TextView> mMusicianViewList = new ArrayList<TextView>();
	private List<PullToRefreshListView> mMusicianListViewList = new ArrayList<PullToRefreshListView>();
	private MyPagerAdapter mPageAdapter;
	private ShopGoodsAdapter mAdapter;
	private static final int GetShopType = 0;
	private static final int GetShopGoodsList = 1;
	/**
	 * Index of the selected tab, shared by the pager listener, the click listener and the refresh
	 * callbacks.
	 */
	private int index_position = 0;
	private String typeid = "0";
	private List<ShopTypeBean> list;
	/**
	 * Category ids already requested at page 1; an id may appear more than once since only
	 * membership is checked.
	 */
	private List<String> hasVisit = new ArrayList<String>();

	@Override
	protected void setLayout(Bundle savedInstanceState) {
		setLayoutId(R.layout.fragment_shop);
	}

	@Override
	protected void initView() {
		horizontalScrollView = (HorizontalScrollView) view
				.findViewById(R.id.hscrollview);
		mHorizontalTitleLayout = (LinearLayout) view
				.findViewById(R.id.musician_title_bar);
		loading = (RelativeLayout) view.findViewById(R.id.loading);
		mViewPager = (ViewPager) view.findViewById(R.id.musicianPager);
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		initData();
	}

	private void initData() {
		new Asyn().execute(GetShopType);
	}

	private void initTopAndContentView() {
		// 顶部栏初始化
		for (int i = 0; i < list.size(); i++) {
			if (list != null) {
				addTitleTextView(list.get(i).getName(), list.get(i).getID());
			}
		}
		// The tag holds the page last requested for that list. It starts as "1" and is read back
		// with parseInt(toString()), which works whether it holds this String or the Integer set
		// on pull-up.
		for (int i = 0; i < mMusicianListViewList.size(); i++) {
			mMusicianListViewList.get(i).setTag("1");
			mMusicianListViewList.get(i).setMode(Mode.BOTH);
		}
		final List<TextView> textViewList = mMusicianViewList;
		final List<PullToRefreshListView> listViewList = mMusicianListViewList;

		mPageAdapter = new MyPagerAdapter(listViewList, 0);
		for (int i = 0; i < textViewList.size(); i++) {
			// For example, a 1080-pixel screen gives 216-pixel tabs, so five fit across.
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					screenWidth / 5, LinearLayout.LayoutParams.MATCH_PARENT);
			textViewList.get(i).setLayoutParams(ll);
			textViewList.get(i).setOnClickListener(mOnClickListener);
			listViewList.get(i).setOnRefreshListener(
					new OnRefreshListener2<ListView>() {

						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Resets the current list to page 1, so the result replaces its
							// adapter instead of appending.
							mMusicianListViewList.get(index_position).setTag(
									"1");
							new Asyn().execute(GetShopGoodsList, typeid, "1");

						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// For example, tag "1" becomes 2 and page "2" is requested; its result
							// is appended to this list.
							int page = Integer.parseInt(mMusicianListViewList
									.get(index_position).getTag().toString());
							page = page + 1;
							mMusicianListViewList.get(index_position).setTag(
									page);
							new Asyn().execute(GetShopGoodsList, typeid,
									String.valueOf(page));
						}
					});
			mHorizontalTitleLayout.addView(textViewList.get(i));

		}
		mViewPager.setAdapter(mPageAdapter);// 设置适配器
		mViewPager.setCurrentItem(0);// 设置当前要显示的页面，为第一个
		// 页面切换监听
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// onClick sets index_position before calling setCurrentItem, so the page change it
				// causes matches here and does not re-enter onClick; only swipes pass this check.
				if (index_position != position) {

					index_position = position;
					mOnClickListener.onClick(mMusicianViewList.get(position));

				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	public void addTitleTextView(String Typename, String id) {
		// 添加顶部栏
		mMusicianViewList.add(getTextView(Typename, id));
		mMusicianListViewList.add((PullToRefreshListView) LayoutInflater.from(
				getActivity()).inflate(R.layout.layout_pulltorefreshlistview,
				null));
	}

	OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ModifyTextColor(v);
			// indexOf relies on v being the same TextView instance that is stored in
			// mMusicianViewList.
			index_position = mMusicianViewList.indexOf(v);
			// 播放切换动画
			mViewPager.setCurrentItem(index_position);
			// For example, with 216-pixel tabs, selecting index 3 scrolls to x 648, so the chosen
			// tab starts at the left edge.
			horizontalScrollView.scrollTo(screenWidth / 5 * index_position, 0);

		}
	};

	private TextView getTextView(String title, String id) {
		TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(
				R.layout.musician_part_textview, null);
		tv.setText(title);
		tv.setTag(id);
		// Id "0" matches the initial typeid, so that tab starts highlighted before any click.
		if (id.equals("0")) {
			tv.setTextColor(tv.getResources().getColor(R.color.yello));
			tv.setBackgroundResource(R.drawable.bg_title_enter);
		}
		return tv;
	}

	private void ModifyTextColor(View v) {
		List<TextView> textViewList = mMusicianViewList;

		for (int i = 0; i < textViewList.size(); i++) {
			if (v == textViewList.get(i)) {
				textViewList.get(i).setTextColor(
						textViewList.get(i).getResources()
								.getColor(R.color.yello));
				textViewList.get(i).setBackgroundResource(
						R.drawable.bg_title_enter);
				typeid = textViewList.get(i).getTag().toString();
				index_position = i;
				// Page 1 is requested only on the first visit to a category; returning to it keeps
				// the list as already loaded, including appended pages.
				if (RequestOrNot(hasVisit, typeid)) {
					new Asyn().execute(GetShopGoodsList, typeid, "1");
				}
				hasVisit.add(typeid);

			} else {
				textViewList.get(i).setTextColor(
						v.getResources().getColor(R.color.white));
				textViewList.get(i).setBackgroundResource(R.drawable.split);
			}

		}

	}

	/**
	 * Returns true when str is not yet in strList, meaning a request should be made; an empty list
	 * gives true.
	 */
	private boolean RequestOrNot(List<String> strList, String str) {
		boolean boolhasVisit = true;
		for (int i = 0; i < strList.size(); i++) {
			if (strList.get(i).equals(str)) {
				boolhasVisit = false;
				break;
			}

		}

		return boolhasVisit;
	}

	class Asyn extends AsyncTask<String, Object> {
		// the page that asked: the user may have turned to another before the answer
		private final int position = index_position;

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// The spinner shows only while the current category is unvisited. For example, the
			// first GetShopType runs with hasVisit empty and typeid "0", so it shows.
			if (RequestOrNot(hasVisit, typeid)) {
				loading.setVisibility(View.VISIBLE);
			}
		}

		protected Object doInBackground(int what, String... params)
				throws AppException {

			Object obj = null;
			switch (what) {
			case GetShopType:
				obj = BaseApplication.mApplication.task
						.GetShopType(PreferenceHelper
								.getServer(getActivity()));
				break;

			case GetShopGoodsList:
				obj = BaseApplication.mApplication.task.GetShopGoodsList(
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
			// Hides the spinner whatever the outcome, since isSuccess is not checked.
			loading.setVisibility(View.GONE);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);

			switch (what) {
			case GetShopType:
				Result<ShopTypeBean> re = (Result<ShopTypeBean>) result;
				// On any type other than 1 the tabs are never built and no goods are requested.
				if (re.getType() == 1) {
					list = re.list;

					initTopAndContentView();
					// Marks "0" visited before its first load, so selecting its tab later does not
					// request page 1 again.
					hasVisit.add("0");
					new Asyn().execute(GetShopGoodsList, typeid, "1");
				}
				break;

			case GetShopGoodsList:
				Result<ShopGoodsBean> re1 = (Result<ShopGoodsBean>) result;
				if (re1.getType() == 1) {
					// Uses the captured position, not index_position, so the reply lands in the
					// list that asked for it.
					int page = Integer.parseInt(mMusicianListViewList.get(
							position).getTag().toString());
					// Page 1 replaces the list's adapter, but an empty page 1 leaves the previous
					// adapter in place; every branch ends with onRefreshComplete to stop the pull
					// indicator.
					if (page == 1) {
						if (re1.list.size() > 0) {
							mAdapter = new ShopGoodsAdapter(getActivity(),
									re1.list);
							mMusicianListViewList.get(position)
									.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
						mMusicianListViewList.get(position)
								.onRefreshComplete();
					} else {
						if (re1.list.size() > 0) {
							// mAdapter is the page loaded last; the next page goes to this page's own
							mAdapter = (ShopGoodsAdapter) ((HeaderViewListAdapter) mMusicianListViewList.get(
									position).getRefreshableView().getAdapter()).getWrappedAdapter();
							mAdapter.addAll(re1.list);
							mAdapter.notifyDataSetChanged();
						}
						mMusicianListViewList.get(position)
								.onRefreshComplete();
					}

				} else {
					// A failed reply still ends the refresh so the list's pull indicator does not
					// keep spinning.
					mMusicianListViewList.get(position)
							.onRefreshComplete();
				}
				break;

			default:
				break;
			}

		}

	}

}
