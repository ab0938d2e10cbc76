/*
 * Shows singer lists grouped by category, with a row of scrollable tabs above a ViewPager whose
 * pages are pull-to-refresh lists. When the network preference reads "1", it fetches the
 * categories and puts a "全部" entry with ID "0" first. It then builds one tab and one list per
 * category and loads the first page for ID "0"; otherwise it shows an error layout that retries
 * when tapped. Tabs and pages share indices, and index_position and typeid track the category on
 * screen, so refresh and paging requests go to that category. Each list's tag holds the last page
 * number it asked for, and the result handler reads it to decide between replacing and appending
 * rows.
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
import com.solnoro.musicplayer.app.adapter.MusicianAdapter;
import com.solnoro.musicplayer.app.adapter.MyPagerAdapter;
import com.solnoro.musicplayer.app.entity.MusicianBean;
import com.solnoro.musicplayer.app.entity.MusicianClassifyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌手
 * 
 * @ClassName: MusicianFragment
 */
public class MusicianFragment extends BaseFragment {

	/**
	 * Request codes passed to Asyn.execute as what, and switched on in doInBackground and
	 * onResult.
	 */
	private static final int GetMusicianClassify = 0;
	private static final int GetList = 1;

	private HorizontalScrollView horizontalScrollView;
	private ViewPager mViewPager;
	private LinearLayout mHorizontalTitleLayout;
	private RelativeLayout loading;
	private MusicianAdapter mMusicianAdapter;
	private MyPagerAdapter mPageAdapter;
	/**
	 * Categories from the last successful classify result, with the "全部" entry at index 0; each
	 * entry's index is also the index of its tab and its page.
	 */
	private List<MusicianClassifyBean> list;
	private LinearLayout layoutMain, layoutError;
	com.solnoro.musicplayer.app.Result<MusicianClassifyBean> re_classify;
	/**
	 * Screen width in pixels; each tab is a quarter of it wide.
	 */
	int screenWidth;

	/** 顶部标签和内容列表按下标一一对应 */
	private List<TextView> mMusicianViewList = new ArrayList<TextView>();
	private List<PullToRefreshListView> mMusicianListViewList = new ArrayList<PullToRefreshListView>();
	/** 标记动画位移，当前的index位置 */
	private int index_position = 0;

	/**
	 * Category ID of the selected tab, read by the refresh listeners and sent as the first request
	 * parameter.
	 */
	private String typeid = "0";
	/**
	 * Category IDs whose first page has already been requested, so selecting such a tab again does
	 * not reload it. Entries may repeat, since only membership is checked.
	 */
	private List<String> hasVisit = new ArrayList<String>();

	@Override
	protected void setLayout(Bundle savedInstanceState) {
		setLayoutId(R.layout.fragment_musician);
	}

	@Override
	protected void initView() {
		layoutMain = (LinearLayout) view.findViewById(R.id.layoutMain);
		layoutError = (LinearLayout) view.findViewById(R.id.layoutError);
		horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.hscrollview);
		mHorizontalTitleLayout = (LinearLayout) view.findViewById(R.id.musician_title_bar);
		loading = (RelativeLayout) view.findViewById(R.id.loading);
		mViewPager = (ViewPager) view.findViewById(R.id.musicianPager);
		WindowManager wm = (WindowManager) this.getActivity().getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		// A network preference of "1" loads the categories; any other value shows the error layout
		// instead.
		if (PreferenceHelper.getNet(getActivity()).equals("1")) {
			createView();
		} else {
			createErrorView();
		}
	}

	/** 顶部和内容填充数据 */
	public void initTopAndContentView() {
		// Clearing here lets a later classify result rebuild the pager from scratch. The tab views
		// are still appended to mHorizontalTitleLayout, which the error-layout paths empty before
		// a retry.
		mMusicianViewList.clear();
		mMusicianListViewList.clear();
		hasVisit.clear();
		// A rebuild shows "全部" (page 0) again, as at the start.
		index_position = 0;
		typeid = "0";
		for (int i = 0; i < list.size(); i++) {
			if (list != null) {
				addTitleTextView(list.get(i).getTypename(), list.get(i).getID());
			}
		}
		// Every list starts at page "1" and accepts pulls in both directions.
		for (int i = 0; i < mMusicianListViewList.size(); i++) {
			mMusicianListViewList.get(i).setTag("1");
			mMusicianListViewList.get(i).setMode(Mode.BOTH);
		}

		final List<TextView> textViewList = mMusicianViewList;
		final List<PullToRefreshListView> listViewList = mMusicianListViewList;
		mPageAdapter = new MyPagerAdapter(listViewList, 0);
		for (int i = 0; i < textViewList.size(); i++) {
			// Four tabs fill the screen width; for example, a 1080-pixel screen gives 270-pixel
			// tabs.
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(screenWidth / 4, LinearLayout.LayoutParams.FILL_PARENT);
			textViewList.get(i).setLayoutParams(ll);
			// 标题栏监听
			textViewList.get(i).setOnClickListener(mOnClickListener);
			// listView监听
			listViewList.get(i).setOnRefreshListener(new OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// The listener reads index_position and typeid at pull time, which name the
					// page being pulled; resetting its tag to "1" makes the result replace the
					// adapter rather than append to it.
					if (PreferenceHelper.getNet(getActivity()).equals("1")) {
						mMusicianListViewList.get(index_position).setTag("1");
						new Asyn().execute(GetList, typeid, "10", "1");
					} else {
						createErrorView();
					}
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					if (PreferenceHelper.getNet(getActivity()).equals("1")) {
						// The tag is the String "1" at first and an Integer after paging, so it is
						// read through toString; from "1" this requests page 2, then page 3.
						int page = Integer.parseInt(mMusicianListViewList.get(index_position).getTag().toString()) + 1;
						mMusicianListViewList.get(index_position).setTag(page);
						new Asyn().execute(GetList, typeid, "10", String.valueOf(page));
					} else {
						createErrorView();
					}
				}
			});
			// 绑定子标题到组布局
			mHorizontalTitleLayout.addView(textViewList.get(i));
		}
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Clicking a tab sets index_position before setCurrentItem, so the page change
				// that follows fails this check and does not rerun the click handler. A swipe
				// passes the check and runs the handler, so the tab highlight, scroll position and
				// loading follow the page.
				if (index_position != arg0) {
					index_position = arg0;
					mOnClickListener.onClick(mMusicianViewList.get(arg0));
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

	/** 添加子标题 */
	public void addTitleTextView(String Typename, String id) {
		// Each call appends a tab and a newly inflated list together, which keeps the two lists
		// index-aligned.
		mMusicianViewList.add(getTextView(Typename, id));
		mMusicianListViewList.add((PullToRefreshListView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_pulltorefreshlistview, null));
	}

	/** 获得要显示的TextView */
	private TextView getTextView(String title, String id) {
		TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.musician_part_textview, null);
		tv.setText(title);
		tv.setTag(id);
		// Only the "全部" tab, ID "0", starts highlighted, matching page 0 being shown first.
		if (id.equals("0")) {
			tv.setTextColor(tv.getResources().getColor(R.color.yello));
			tv.setBackgroundResource(R.drawable.bg_title_enter);
		}
		return tv;
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ModifyTextColor(v);
			index_position = mMusicianViewList.indexOf(v);
			mViewPager.setCurrentItem(index_position);
			// Scrolling by one tab width per index puts the selected tab at the left edge; for
			// example, index 3 on a 1080-pixel screen scrolls to 810.
			horizontalScrollView.scrollTo((screenWidth / 4) * index_position, 0);
		}
	};

	/** 选中响应 */
	private void ModifyTextColor(View v) {
		// Walks every tab: the clicked one is highlighted and becomes the current category, and
		// the rest are reset to white on the split background.
		List<TextView> textViewList = mMusicianViewList;
		for (int i = 0; i < textViewList.size(); i++) {
			if (v == textViewList.get(i)) {
				textViewList.get(i).setTextColor(textViewList.get(i).getResources().getColor(R.color.yello));
				textViewList.get(i).setBackgroundResource(R.drawable.bg_title_enter);
				typeid = textViewList.get(i).getTag().toString();
				index_position = i;
				// Only the first visit to a category loads page 1 here; later visits show what the
				// list already holds. The ID is recorded after the request is started.
				if (RequestOrNot(hasVisit, typeid)) {
					new Asyn().execute(GetList, typeid, "10", "1");
				}
				hasVisit.add(typeid);
			} else {
				textViewList.get(i).setTextColor(v.getResources().getColor(R.color.white));
				textViewList.get(i).setBackgroundResource(R.drawable.split);
			}
		}
	}

	/**
	 * 判断是否需要重新请求,如果在集合中不存在则需要重新请求
	 * 
	 * @param strList
	 *            需要判断的集合
	 * @param str
	 *            要检查的Key(歌手分类ID)
	 * @return 标示是否需要重新请求
	 */
	private boolean RequestOrNot(List<String> strList, String str) {
		// Returns true when str is absent, including when the list is empty; any equal entry makes
		// it false.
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
		/** The page shown when the task is made: a list's answer goes there, whatever is shown by then. */
		int pageIndex = index_position;

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// The overlay shows only for a category not yet recorded in hasVisit, so refreshing a
			// category that is already loaded keeps its rows visible.
			if (RequestOrNot(hasVisit, typeid)) {
				loading.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Object obj = null;
			switch (what) {
			case GetMusicianClassify:
				// Both requests go to the server address stored in preferences; list requests pass
				// on the category ID, "10" and the page number in the order given to execute.
				obj = BaseApplication.mApplication.task.getMusicianStyle(PreferenceHelper.getServer(getActivity()));
				break;
			case GetList:
				obj = BaseApplication.mApplication.task.getMusicianList(PreferenceHelper.getServer(getActivity()), params);
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// isSuccess is not checked, so the overlay is hidden after success and failure alike.
			loading.setVisibility(View.GONE);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetMusicianClassify:
				re_classify = (com.solnoro.musicplayer.app.Result<MusicianClassifyBean>) result;
				// Any other type leaves the pager unbuilt, and the overlay has already been hidden
				// by onPreResult.
				if (re_classify.getType() == 1) {
					MusicianClassifyBean bean = new MusicianClassifyBean();
					bean.setID("0");
					bean.setTypename("全部");
					re_classify.list.add(0, bean);
					list = re_classify.list;
					initTopAndContentView();
					// Added after initTopAndContentView, which clears hasVisit, so selecting the
					// "全部" tab later does not reload it.
					hasVisit.add("0");
					new Asyn().execute(GetList, typeid, "10", "1");
				}
				break;
			case GetList:
				com.solnoro.musicplayer.app.Result<MusicianBean> re = (com.solnoro.musicplayer.app.Result<MusicianBean>) result;
				if (re.getType() == 1) {
					// The page number comes from the list that was shown when the task was made,
					// so a result that arrives after a swipe still updates its own list.
					int page = Integer.parseInt(mMusicianListViewList.get(pageIndex).getTag().toString());
					if (page == 1) {
						// An empty first page keeps whatever adapter the list already had.
						if (re.list.size() > 0) {
							mMusicianAdapter = new MusicianAdapter(getActivity(), re.list);
							mMusicianListViewList.get(pageIndex).setAdapter(mMusicianAdapter);
							mMusicianAdapter.notifyDataSetChanged();
						}
						mMusicianListViewList.get(pageIndex).onRefreshComplete();
					} else {
						if (re.list.size() > 0) {
							// mMusicianAdapter is the page loaded last; the next page goes to this page's own
							mMusicianAdapter = (MusicianAdapter) ((HeaderViewListAdapter) mMusicianListViewList.get(
									pageIndex).getRefreshableView().getAdapter()).getWrappedAdapter();
							mMusicianAdapter.addAll(re.list);
							mMusicianAdapter.notifyDataSetChanged();
						}
						mMusicianListViewList.get(pageIndex).onRefreshComplete();
					}
				}else{
					// A failed request only releases the pull indicator; the list keeps its rows.
					mMusicianListViewList.get(pageIndex).onRefreshComplete();
				}
				break;
			}
		}
	}
	
	/**
	 * 加载正常布局
	 */
	private void createView(){
		layoutMain.setVisibility(View.VISIBLE);
		layoutError.setVisibility(View.GONE);
		// The classify result builds the tabs and pages and then starts the first list request.
		new Asyn().execute(GetMusicianClassify);
	}
	
	/**
	 * 加载错误布局
	 */
	private void createErrorView(){
		layoutMain.setVisibility(View.GONE);
		layoutError.setVisibility(View.VISIBLE);
		// The tabs are cleared here and again before a retry, so a rebuild does not add a second
		// set beside the old one.
		mHorizontalTitleLayout.removeAllViews();
		layoutError.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (PreferenceHelper.getNet(getActivity()).equals("1")) {
					if(mHorizontalTitleLayout.getChildCount()!= 0){
						mHorizontalTitleLayout.removeAllViews();
					}
					createView();
				}else{
					layoutError.setVisibility(View.VISIBLE);
					layoutMain.setVisibility(View.GONE);
					toastMsg("无网络连接");
					mHorizontalTitleLayout.removeAllViews();
				}
			}
		});
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Returning to the fragment with the network preference at "0" switches to the error
		// layout; any other value leaves the current view as it is.
		if (PreferenceHelper.getNet(getActivity()).equals("0")) {
			createErrorView();
		}
	}

	/** 显示或隐藏状态变化时调用 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
}
