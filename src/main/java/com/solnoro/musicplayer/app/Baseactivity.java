/*
 * Wraps every subclass layout in a shared frame with a title bar, and does common setup for each
 * screen. onCreate records the screen size and the status-bar offset into static fields, registers
 * the activity with AppManager and registers a connectivity receiver, which onDestroy undoes. The
 * overridden setContentView must run before any title-bar method, because initItems looks up the
 * views those methods use. Static helpers size list and grid views to their content, check login
 * and VIP state from PreferenceHelper, and open a quality-picking dialog that hands the chosen URL
 * to DownloadHelper through the static downloadUlr.
 */
package com.solnoro.musicplayer.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.ui.PayOrderActivity;
import com.solnoro.musicplayer.app.util.StringUtils;

import java.util.List;

public class Baseactivity extends Activity {
	/**
	 * This static field and the next three are shared by all activities and are overwritten in
	 * each onCreate, so they hold values from the most recently created activity.
	 */
	public static View contentView;
	/**
	 * Taken from the top of the decor view's visible display frame at onCreate time.
	 */
	public static int state_height;
	public static int displayWidth;
	public static int displayHeight;
	private LinearLayout mStandardLayout;
	protected LinearLayout mTitleLayout;
	/**
	 * Static and reassigned in each onCreate, so showText toasts through the most recently created
	 * activity's context, which may not be this one.
	 */
	protected static Context mContext;
	protected Activity mActivity;

	private TextView mTitleTv;
	public TextView buRight;
	public RelativeLayout Left_Layout;
	public LinearLayout Right_Layout;
	public LinearLayout mLeftLayout;
	public ImageView buLfet;
	/**
	 * Shared by ShowMusicDialog's listeners. Each call resets it to the standard-quality URL, and
	 * a radio choice changes it before download.
	 */
	static String downloadUlr = "";
	/**
	 * The receiver is registered in onCreate and unregistered in onDestroy, so the two calls must
	 * stay paired.
	 */
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires; the title bar comes from the
		// baseview layout instead.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Paired with finishActivity in onDestroy, so AppManager tracks only live activities.
		AppManager.getAppManager().addActivity(this);
		mContext = this;
		mActivity = Baseactivity.this;
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		contentView = getWindow().getDecorView();

		// 获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		state_height = frame.top;
		// 注册网络监听器
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mReceiver, mFilter);
	}

	@Override
	public void setContentView(int layoutResID) {
		LayoutInflater inflater = this.getLayoutInflater();
		RelativeLayout rootLayout = (RelativeLayout) inflater.inflate(
				R.layout.baseview, null);
		mStandardLayout = (LinearLayout) rootLayout
				.findViewById(R.id.standardview_abstract);
		mTitleLayout = (LinearLayout) rootLayout
				.findViewById(R.id.titlelayout_abstract);
		View v = inflater.inflate(layoutResID, null);
		LinearLayout.LayoutParams params = null;

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
		} else {
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
		}
		params.setMargins(0, 0, 0, 0);
		mStandardLayout.addView(v, params);
		super.setContentView(rootLayout);
		// Runs after super.setContentView because findViewById only searches the content already
		// installed. Until this runs, every title-bar field is null.
		initItems();
	}

	/**
	 * Binds the title-bar views. By default the left area finishes the activity, and
	 * setLeftListener replaces that listener.
	 */
	private void initItems() {
		mTitleTv = (TextView) findViewById(R.id.TitleText_Abstract);
		Left_Layout = (RelativeLayout) findViewById(R.id.Left_Layout);// 左图标,返回处理区
		Right_Layout = (LinearLayout) findViewById(R.id.Right_Layout);// 右图标,右侧信息
		buLfet = (ImageView) findViewById(R.id.imageBtnBack);// 左图标
		buRight = (TextView) findViewById(R.id.btn_img);// 右图标,右侧信息
		// 设置全局返回键功能
		Left_Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * 右边点击区域显示图片和监听功能
	 * 
	 * @param id
	 *            图片id
	 * @param content
	 *            文字
	 * @param listener
	 *            监听
	 */
	public void setRightListener(int id, String content,
			View.OnClickListener listener) {
		// The id is used as the background of the right text view, and the click listener goes on
		// the whole right layout rather than the text.
		Right_Layout.setVisibility(View.VISIBLE);
		buRight.setBackgroundResource(id);
		buRight.setText(content);
		Right_Layout.setOnClickListener(listener);
	}

	public void setRightHide() {
		Right_Layout.setVisibility(View.GONE);
	}

	/***
	 * 标题栏返回区域显示功能
	 * 
	 * @param id
	 *            图片id
	 * @param content
	 *            文字
	 * @param listener
	 *            监听
	 */
	public void setLeftListener(int id, String content, View.OnClickListener listener) {
		// Replaces the default finish() listener, so the back area no longer closes the screen
		// unless the new listener does it.
		buLfet.setBackgroundResource(id);
		Left_Layout.setOnClickListener(listener);
	}

	public void setLeftButtonHide() {

		Left_Layout.setVisibility(View.GONE);
	}

	public final void setTitleBarHide() {
		mTitleLayout.setVisibility(View.GONE);
	}

	public final void setTitleBarShow() {
		mTitleLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void setTitle(CharSequence title) {
		mTitleTv.setText(title);
	}

	@Override
	public final void setTitle(int titleId) {
		mTitleTv.setText(titleId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
		unregisterReceiver(mReceiver);
	}

	public void showText(String txt) {
		Toast.makeText(mContext, txt, Toast.LENGTH_SHORT).show();
	}

	public void showText(int resId) {
		String txt = getText(resId).toString();
		showText(txt);
	}

	/**
	 * Sums each item's natural height plus one divider between each pair of items. For example, 3
	 * items of 50 px with a 2 px divider give 150 + 2 × 2 = 154 px.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// A null convertView builds a fresh view for each item. measure(0, 0) passes
			// UNSPECIFIED specs, so the item reports its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Adds the row heights, top and bottom padding, and spacing between rows. For example, 4 rows
	 * of 100 px with 8 px spacing and 5 px padding on each side give 400 + 24 + 10 = 434 px.
	 */
	@SuppressLint("NewApi")
	public static void setGridViewHeightBasedOnChildren(GridView gridview,
			int horizontal_num) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = gridview.getAdapter();

		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// The loop runs once per row but measures adapter item i. For example, 10 items at 3 per
		// row give 4 rows, and items 0 to 3 are summed, plus padding and the spacing between rows.
		for (int i = 0, len = GetLength(listAdapter.getCount(), horizontal_num); i < len; i++) {// 按行数遍历
			View listItem = listAdapter.getView(i, null, gridview);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = gridview.getLayoutParams();

		params.height = totalHeight + gridview.getPaddingBottom()
				+ gridview.getPaddingTop()
				+ (gridview.getVerticalSpacing() * (GetLength(listAdapter.getCount(), horizontal_num) - 1));// 设置Grid总高度
		gridview.setLayoutParams(params);
	}

	/**
	 * Does the same sum as setGridViewHeightBasedOnChildren but leaves out padding. It assigns the
	 * result to the grid's existing LayoutParams object without calling setLayoutParams, then
	 * returns it.
	 */
	@SuppressLint("NewApi")
	public static int GetGridViewHight(GridView gridview, int horizontal_num) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = gridview.getAdapter();

		if (listAdapter == null) {
			return 0;
		}
		int totalHeight = 0;
		for (int i = 0, len = GetLength(listAdapter.getCount(), horizontal_num); i < len; i++) {// 按行数遍历
			View listItem = listAdapter.getView(i, null, gridview);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = gridview.getLayoutParams();

		params.height = totalHeight
				+ (gridview.getVerticalSpacing() * (GetLength(listAdapter.getCount(), horizontal_num) - 1));// 设置Grid总高度
		return params.height;
	}

	/**
	 * Returns the number of rows, rounding up. For example, 10 items at 3 per row give 3 + 1 = 4,
	 * and 9 items give 3. A horizontal_num of 0 throws ArithmeticException.
	 */
	public static int GetLength(int num, int horizontal_num) {
		if (num % horizontal_num == 0) {
			return num / horizontal_num;
		} else {
			return num / horizontal_num + 1;
		}
	}

	/**
	 * 判断用户是否为登录状态
	 * 
	 * @param context
	 *            上下文
	 * @return true已登录，false未登录
	 */
	public static boolean isLogin(Context context) {
		// A non-empty stored hash counts as logged in. Otherwise the method toasts a not-logged-in
		// message and returns false.
		if (!StringUtils.isEmptyOrNull(PreferenceHelper.getHash(context))) {
			return true;
		} else {
			Toast.makeText(context, "用户未登录", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	/**
	 * 
	 * 判断是否vip
	 */

	public static boolean isVip(Context context) {
		// When the user is not VIP, this toasts and starts PayOrderActivity, then returns the
		// stored flag by reading it again.
		if (!PreferenceHelper.GetIsVip(context)) {
			Toast.makeText(context, "您不是会员！", Toast.LENGTH_SHORT).show();
			Intent in = new Intent(context, PayOrderActivity.class);
			context.startActivity(in);
		}
		return PreferenceHelper.GetIsVip(context);
	}

	/**
	 * 
	 * 显示切换歌曲音质对话框
	 */
	public static void ShowMusicDialog(final Context context,
			final int position, final List<Music> list) {
		final Dialog MusciDialog = new Dialog(context,
				R.style.MyDialogStyleBottom);
		MusciDialog.setContentView(R.layout.layout_musicdialog);
		MusciDialog.setCanceledOnTouchOutside(true);
		Button downLoad = (Button) MusciDialog.findViewById(R.id.downLoad);
		ImageView btn_dism = (ImageView) MusciDialog
				.findViewById(R.id.btn_dismiss);
		RadioGroup musicgroup = (RadioGroup) MusciDialog
				.findViewById(R.id.musicgroup);
		// Defaults to standard quality so a download works even if no radio button is touched.
		downloadUlr = list.get(position).getMp3Url();
		musicgroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup arg0, int id) {
						// 参数即选中的RadioButton的ID
						if (id == R.id.Mp3UrlHigh) {
							downloadUlr = list.get(position).getMp3UrlHigh();
							Log.e("downloadUlr", "Mp3UrlHigh:" + downloadUlr);
						} else if (id == R.id.Mp3UrlMiddle) {
							downloadUlr = list.get(position).getMp3UrlMiddle();
							Log.e("downloadUlr", "Mp3UrlMiddle:" + downloadUlr);
						} else if (id == R.id.Mp3Url) {
							downloadUlr = list.get(position).getMp3Url();
							Log.e("downloadUlr", "Mp3Url:" + downloadUlr);
						}
					}
				});
		downLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty URL for the chosen quality keeps the dialog open and shows a toast.
				// Otherwise the download is queued and then the dialog is dismissed.
				if (StringUtils.isEmptyOrNull(downloadUlr)) {
					Toast.makeText(context, "此品质暂缺", Toast.LENGTH_SHORT).show();
				} else {
					DownloadHelper helper = new DownloadHelper();
					helper.doDownload(context, downloadUlr, list.get(position));
					Log.e("end", downloadUlr);
					MusciDialog.dismiss();
				}
			}
		});
		btn_dism.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MusciDialog.dismiss();
			}
		});
		MusciDialog.show();
	}

}
