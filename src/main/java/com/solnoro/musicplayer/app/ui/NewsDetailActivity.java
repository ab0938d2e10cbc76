/*
 * Shows either a news item or a personal message, chosen by the title passed in the intent, and
 * fetches it through the inner Asyn task. A news reply fills the title and formatted date and
 * renders its HTML body in a WebView, and it also enables the share button. A message reply shows
 * its title and renders its HTML body in a plain TextView, with the date hidden.
 */
package com.solnoro.musicplayer.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.solnoro.musicplayer.app.AppException;
import com.solnoro.musicplayer.app.AsyncTask;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.Baseactivity;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.Result;
import com.solnoro.musicplayer.app.entity.MsgBean;
import com.solnoro.musicplayer.app.entity.NewsDetailBean;

public class NewsDetailActivity extends Baseactivity {
	private static final int GetNewsDetail = 0;
	private static final int GetMsgDetail = 1;
	private String title = "";
	private String id;
	private TextView txt_title, txt_time, txt_content;
	private WebView webView;
	/**
	 * Set only by a news reply; the share button checks it, so sharing does nothing until a news
	 * item loads, and on message pages, whose reply uses a local variable, it stays null.
	 */
	NewsDetailBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_layout);
		title = getIntent().getStringExtra("title");
		setRightListener(R.drawable.ico_share, "", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (bean != null) {
					NewsDetailActivity.showShare(NewsDetailActivity.this,bean);
				}
			}
		});
		setTitle(title);
		id = getIntent().getStringExtra("id");
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_content = (TextView) findViewById(R.id.txt_content);
		webView = (WebView) findViewById(R.id.webView);
		// Only the exact title 最新动态 loads a news item by id; any other title loads a message, with
		// the user id and hash sent ahead of the id.
		if (title.equals("最新动态")) {
			new Asyn().execute(GetNewsDetail, id);
		} else {
			new Asyn().execute(GetMsgDetail,PreferenceHelper.getUserId(mContext),PreferenceHelper.getHash(mContext),id);
		}
	}

	/**
	 * Wraps the fragment in a full HTML page and loads it with JavaScript and zoom enabled.
	 */
	public  void loadingWeb(WebView web, String content) {
		final WebSettings webSettings = web.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The viewport fixes the scale at 1, and the CSS caps body and images at the screen width
		// so wide content does not scroll sideways.
		String headHtml = "<html><head><meta name=\"viewport\" content=\"width=device-width,"
				+ "initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\">"
				+ "<style type=\"text/css\">body{max-width:100%;} img{max-width:100%;overflow:hidden;}</style>"
				+ "</head><body style=\"font-size:13px;\">";
		String footHtml = "</body></html>";
		web.setBackgroundColor(getResources().getColor(R.color.webview_color));
		// With a null base URL, relative links in the content have no base to resolve against.
		web.loadDataWithBaseURL(null, headHtml + content + footHtml,
				"text/html", "utf-8", null);
	}

	/**
	 * Static so other screens can share a news item; the title, link, image and site fields all
	 * come from the bean.
	 */
	public static void showShare(Activity mActivity, NewsDetailBean bean) {
		ShareSDK.initSDK(mActivity);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(bean.getTitle());
		oks.setTitleUrl(bean.getNewsURLWap());
		Log.e("setTitleUrl", bean.getNewsURLWap());
		// text是分享文本
		oks.setText(bean.getTitle());
		oks.setImageUrl("http://" + bean.getNewsCover());
		oks.setUrl(bean.getNewsURLWap());
		oks.setSite(mActivity.getString(R.string.app_name));
		oks.setSiteUrl(bean.getNewsURLWap());
		// 令编辑页面显示为Dialog模式
		oks.setDialogMode();
		oks.setSilent(false);
		// 启动分享GUI
		oks.show(mActivity);
	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			// The server address is read once and used by both requests.
			String service = PreferenceHelper.getServer(mContext);
			switch (what) {
			case GetNewsDetail:
				obj = BaseApplication.mApplication.task.GetNewsDetail(service,
						params[0]);
				break;
			case GetMsgDetail:
				obj = BaseApplication.mApplication.task.GetMsgDetail(service,
						params);
				break;
			}
			return obj;
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetNewsDetail:
				Result<NewsDetailBean> response = (Result<NewsDetailBean>) result;
				if (response.getType() == 1) {
					bean = response.list.get(0);
					txt_title.setText(bean.getTitle());
					// Dashes become slashes and the first ten characters are kept, so "YYYY-MM-DD
					// hh:mm" shows as "YYYY/MM/DD".
					txt_time.setText(bean.getCreateDate().replace("-", "/").subSequence(0, 10));
					loadingWeb(webView, bean.getContent());
				}
				break;
			case GetMsgDetail:
				Result<MsgBean> response01 = (Result<MsgBean>) result;
				if (response01.getType() == 1) {
					// This local shadows the field, so a message never becomes shareable.
					MsgBean bean = response01.list.get(0);
					txt_title.setText(bean.getTitle());
					txt_time.setVisibility(View.GONE);
					txt_content.setText(Html.fromHtml(bean.getLetterContent()));
				}
				break;
			}
		}
	}

}
