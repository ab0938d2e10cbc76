/*
 * Searches an online music library: a list of popular keywords loads first, and a keyword that is
 * typed, picked from that list or sent with the Enter key runs a paged search whose results fill a
 * pull-to-refresh list. Every network call goes through the inner Asyn task, whose first argument
 * selects the request in doInBackground and the handling in onResult, with a loading dialog shown
 * around it. The current keyword lives in str and the current page in the result list's tag, so a
 * search must reset the page to one before a pull-up can count upward. Playing a result toggles
 * play flags and hands the shared application playlist to PlayerService.
 */
package com.solnoro.musicplayer.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
import com.solnoro.musicplayer.app.adapter.HotAdapter;
import com.solnoro.musicplayer.app.adapter.MusicAdapter;
import com.solnoro.musicplayer.app.adapter.MusicAdapter.OnAddMusicListener;
import com.solnoro.musicplayer.app.adapter.MusicAdapter.OnPlayOrPauseListener;
import com.solnoro.musicplayer.app.adapter.MusicAdapter.OnShowDialog;
import com.solnoro.musicplayer.app.adapter.MusicAdapter.OnZanClickListener;
import com.solnoro.musicplayer.app.entity.BaseBean;
import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class SearchActivity extends Activity {
	/**
	 * Request codes passed as the first argument to Asyn; doInBackground and onResult both switch
	 * on them, so each value must stay distinct.
	 */
	private final static  int GetHotList= 0;
	private final static int GetSearchList=1;
	private static final int DoCollection=4;
	private final static int DoZan_Yes=6;
	private final static int DoZan_No=7;
	public static final  int AddMusic =3;
    private TextView ico_back;
    /**
     * Loading dialog created in Asyn.onPreExecute and dismissed in onPreResult; the action sheet
     * built in SetDialog uses a local variable of the same name instead.
     */
    Dialog dialog;
    private TextView ico_menu;
    private EditText edit_content;
    private LinearLayout layoutError;
	private PullToRefreshListView musicList;
    /**
     * 热门推荐的列表
     */
    private ListView listView;
    /**
     * 搜索按钮
     */
   private ImageView btn_search;
   /**
    * 存储从网络获取的数据
    */
   String []dataList;
   /**
    * 存放歌名的字符串
    */
   String str="";
   /**
    * 适配器
    */
   HotAdapter adapter;
   /**
    * 音乐适配器
    */
   MusicAdapter musicAdapter;
   /**
    * 搜索列表与推荐列表的布局
    */
   private LinearLayout layout_hotrecment,layout_result;
   /**
    * 记录那一项点赞了
    */
   int ZanNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search);
		initView();
	}
	private void initView() {
		ico_back = (TextView)findViewById(R.id.btn_back);
		ico_menu = (TextView)findViewById(R.id.btn_menu);
		edit_content = (EditText)findViewById(R.id.edit_content);
		listView = (ListView)findViewById(R.id.hotList);
		layout_hotrecment  = (LinearLayout)findViewById(R.id.layout_hotrecment);
	    layout_result  = (LinearLayout)findViewById(R.id.layout_result);
	    musicList=(PullToRefreshListView)findViewById(R.id.musicList);
	    // BOTH lets a pull-down restart the search at page one and a pull-up fetch the next page.
	    musicList.setMode(Mode.BOTH);
        musicList.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase refreshView) {
				// Resets the page counter kept in the tag; onResult treats page 1 as a fresh
				// result and replaces the adapter.
				musicList.setTag("1");
		        new Asyn().execute(GetSearchList,"musicname",str,"10","1");				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				 // Reads the current page from the tag and requests the next one; for example tag
				 // "1" gives page 2, and onResult appends those rows, or takes the tag back to 1
				 // if that page is empty or fails.
				 int page=Integer.parseInt(musicList.getTag().toString())+1;
				 musicList.setTag(page);
			       new Asyn().execute(GetSearchList,"musicname",str,"10",String.valueOf(page));			
			}
        });
        musicList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Subtracting one turns the clicked row into an adapter index, because the
				// pull-to-refresh list counts its header row first.
				StartServiceAndUpDataUi(MusicLibFragment.GetList(musicAdapter),musicAdapter, position-1);		
			}
		});
    // A long press opens the action sheet for the same adapter index, and returning true keeps it
    // from also counting as a click.
    musicList.getRefreshableView().setOnItemLongClickListener(new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			SetDialog(SearchActivity.this, position-1,musicAdapter,MusicLibFragment.GetList(musicAdapter));
			return true;
		}
	});
	layoutError=(LinearLayout)findViewById(R.id.layoutError);
    btn_search = (ImageView)findViewById(R.id.btn_search);
    btn_search.setOnClickListener(new OnClickListener() {	
		@Override
		public void onClick(View v) {
			str = edit_content.getText().toString();
			// A blank keyword shows a toast and sends no request.
			if(!StringUtils.isEmptyOrNull(str)){
				musicList.setTag("1");
				new Asyn().execute(GetSearchList,"musicname",str,"10","1");
			    }else{
		       Toast.makeText(SearchActivity.this, "关键字不能为空", Toast.LENGTH_SHORT).show();	
			}
		}	
	});

			

    listView.setOnItemClickListener(new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Picking a popular keyword copies it into the field and into str, moves the cursor to
			// its end and requests the first page of results for it.
			edit_content.setText(dataList[position]);
			str = dataList[position];
			edit_content.setSelection(edit_content.getText().length());
			musicList.setTag("1");
	    	new Asyn().execute(GetSearchList,"musicname",dataList[position],"10","1");
		}
	});

    ico_back.setOnClickListener(new OnClickListener() {	
		@Override
		public void onClick(View arg0) {
			finish();	
		}
	});
   //判断网路是否连接
    if(PreferenceHelper.getNet(this).equals("1")){
    	listView.setVisibility(View.VISIBLE);
    	layoutError.setVisibility(View.GONE);
    	new Asyn().execute(GetHotList);//请求数据
    }else{
       listView.setVisibility(View.GONE);
   	   layoutError.setVisibility(View.VISIBLE);
  }
//    当没有网络的时候，点击重新加载
    layoutError.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if(PreferenceHelper.getNet(SearchActivity.this).equals("1")){
			listView.setVisibility(View.VISIBLE);
			layoutError.setVisibility(View.GONE);
			new Asyn().execute(GetHotList);//请求数据
		}else{
			layoutError.setVisibility(View.VISIBLE);
		    listView.setVisibility(View.GONE);
		    Toast.makeText(SearchActivity.this, "无网络连接", Toast.LENGTH_SHORT).show();
		 }		
		}
	});
       //搜索栏文字改变
        edit_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				// Only a field cleared to zero length reacts here: old results are cleared and the
				// popular list is shown and requested again; typing other text starts no search.
				int index=edit_content.length();
				if(index==0){
				if(musicAdapter!=null){
				musicAdapter.clear();
				}
				layout_hotrecment.setVisibility(View.VISIBLE);
				layout_result.setVisibility(View.GONE);
				new Asyn().execute(GetHotList);//请求数据
				if(adapter!=null){
				adapter.notifyDataSetChanged();
				}
			  }		
				
			}
		});
        // The Enter key on the soft keyboard is handled by onkeylistener below.
        edit_content.setOnKeyListener(onkeylistener);
 }
	/**
	 * Toggles play for the tapped song and starts the player. Each entry whose ID equals the
	 * tapped item's is flipped (playing becomes paused and the reverse) and every other entry is
	 * marked not playing. The song then goes to MainActivity.AddMusic, the application's play
	 * position is set to the last entry of the shared list, and that whole list goes to
	 * PlayerService with action play or pause taken from the tapped entry's new flag, so tapping a
	 * playing song sends pause. The list and mAdapter must hold songs in the same order, because
	 * index is used in both.
	 */
	public void StartServiceAndUpDataUi(List<Music>list,BaseAdapter<Music> mAdapter,int index) {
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
		MainActivity.AddMusic(index,mAdapter, this);
		List<Music> list01 = BaseApplication.mApplication.getList();
		// The play position is set after MainActivity.AddMusic has run, so it points at the last
		// entry of the list as it stands after that call.
		BaseApplication.mApplication.setIndex_app_position(list01.size()-1);
		int position_index = BaseApplication.mApplication.getIndex_app_position();
		Intent in = new Intent(this, PlayerService.class);
		in.putExtra("playlist", (Serializable) list01);
		in.putExtra("position", position_index);
		if (list.get(index).isPlay()) {
			in.setAction("play");
		} else {
			in.setAction("pause");
		}
		startService(in);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Connectivity is checked again when the screen returns; a stored flag of "0" hides the
		// popular list, but nothing is reloaded here.
		if(PreferenceHelper.getNet(SearchActivity.this).equals("0")){
			layoutError.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
			}
	/**
	 * Shows a bottom sheet for the song at position in list, with play, add, download, collect and
	 * share actions; each action closes the sheet. The local dialog shadows the activity's
	 * loading-dialog field, so onPreResult never closes this sheet.
	 */
	public void SetDialog(final Activity mActivity,final int position,final BaseAdapter<Music> mAdapter,final List<Music> list){
		final Dialog dialog = new Dialog(mActivity,R.style.MyDialogStyleBottom);//自定义主题
		dialog.setContentView(R.layout.dialog_layout);//自定义提示框
		TextView txt_name = (TextView)dialog.findViewById(R.id.txt_music_name);//歌名
		ImageView btn_dism = (ImageView)dialog.findViewById(R.id.btn_dism);
		txt_name.setText(list.get(position).getMusicName());//设置歌名
		btn_dism.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			dialog.dismiss();	
			}
		});
		
		TextView btn_play = (TextView)dialog.findViewById(R.id.btn_play);
		TextView btn_add = (TextView)dialog.findViewById(R.id.btn_add);
		TextView btn_download = (TextView)dialog.findViewById(R.id.btn_download);
		TextView btn_collection = (TextView)dialog.findViewById(R.id.btn_collection);
		TextView btn_share = (TextView)dialog.findViewById(R.id.btn_share);
		btn_play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StartServiceAndUpDataUi(list,mAdapter,position);
				dialog.dismiss();		
			}
		});
		btn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// A non-empty stored hash stands for a logged-in user; only then is the song
					// added locally and also sent to the server with the AddMusic request.
					if(!StringUtils.isEmptyOrNull(PreferenceHelper.getHash(mActivity)))
					{
					MainActivity.AddMusic(position, mAdapter,mActivity);
			    	new Asyn().execute(AddMusic,PreferenceHelper.getUserId(mActivity),PreferenceHelper.getHash(mActivity),list.get(position).getID(),"add","1000","1");
					}else
					{
					Toast.makeText(mActivity, "用户未登录", Toast.LENGTH_SHORT).show();			
					}
				dialog.dismiss();	
			}
		});
		btn_download.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Download needs both login and VIP status; if either check fails, this code shows
				// no message and just closes the sheet.
				if(Baseactivity.isLogin(mActivity)&&
						Baseactivity.isVip(mActivity))
				{
				    if(list.get(position).isIsDownload())//如果能下载，再判断是否下载过
					   Baseactivity.ShowMusicDialog(mActivity,position,list);
					else
						Toast.makeText(mActivity, "当前歌曲不能下载！", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();	
			}
		});
		btn_collection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!StringUtils.isEmptyOrNull(PreferenceHelper.getHash(mActivity)))
				{
		    	new Asyn().execute(DoCollection,PreferenceHelper.getUserId(mActivity),PreferenceHelper.getHash(mActivity),list.get(position).getID(),"add","1000","1");
			    }else{
			    Toast.makeText(mActivity, "用户未登录", Toast.LENGTH_SHORT).show();		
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
	 * 网络请求异步
	 *
	 */
	class Asyn extends AsyncTask<String,Object>
	{
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Each request puts a new loading dialog into the shared field, one that a touch
			// outside does not close; onPreResult dismisses whichever dialog the field holds at
			// that time.
			dialog = new Dialog(SearchActivity.this,R.style.Theme_Dialog);
			dialog.setContentView(LayoutInflater.from(SearchActivity.this).inflate(R.layout.loading_dialog, null));
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		};
		/**
		 * 执行网络线程的方法
		 * @param what：
		 * 0表示获取热门推荐
		 * 1表示进行搜索任务
		 * 3表示获取添加到我的音乐
		 */
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			// Each branch reads the server address from preferences and passes the remaining
			// execute arguments to the matching task call; an unknown code returns null.
			switch (what) {
			case GetHotList://获取热门推荐歌曲的数据
				String service =	PreferenceHelper.getServer(SearchActivity.this);//获取服务器名
			    return BaseApplication.mApplication.task.getHotSearchList(service);
			case GetSearchList:
			    String service1 =	PreferenceHelper.getServer(SearchActivity.this);//获取服务器名
				return BaseApplication.mApplication.task.getMusicLibList(service1,params);
			case DoCollection://添加到我的收藏
			    String service2 =	PreferenceHelper.getServer(SearchActivity.this);//获取服务器名
				return BaseApplication.mApplication.task.getMyColectionList(service2, params);
				
			case AddMusic://添加到我的音乐
			    String service3 =	PreferenceHelper.getServer(SearchActivity.this);//获取服务器名
				return BaseApplication.mApplication.task.getMyMusicList(service3,params);
			
			case DoZan_Yes://点赞
	       	 return BaseApplication.mApplication.task.DoZanYes(PreferenceHelper.getServer(SearchActivity.this),params);
			case DoZan_No://取消点赞
		   	 return BaseApplication.mApplication.task.DoZanNo(PreferenceHelper.getServer(SearchActivity.this),params);
		
			}
			return null;
		}
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// Runs before onResult whether or not the request succeeded, so the loading dialog
			// closes on failure too.
			if(dialog!=null){
			dialog.dismiss();
			}
		}
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetHotList:
				@SuppressWarnings("unchecked")
                Result<BaseBean> re=(Result<BaseBean>)result;
                if(re.getType()==1)
                {
                // The popular list arrives as one bracketed, quoted, comma-separated string; for
                // example ["a","b"] loses its outer brackets and its quotes and splits into a and
                // b.
                String list=re.getListString().substring(1, re.getListString().length()-1).replace("\"", "");
                dataList=list.split(",");
                adapter = new HotAdapter(SearchActivity.this,dataList);
                listView.setAdapter(adapter);
             }			    
				break;
			case GetSearchList:
				@SuppressWarnings("unchecked")
				Result<Music>rq=(Result<Music>)result;
				if(rq.getType()==1)
				{
				// An empty result shows a toast, ends the refresh, takes a raised page back and
				// returns before the views or listeners change.
				if(rq.list==null||rq.list.size()==0){
			    Toast.makeText(SearchActivity.this, "没有搜索到你要的内容", Toast.LENGTH_SHORT).show();
				musicList.onRefreshComplete();
				if(StringUtils.toInt(musicList.getTag())>1) musicList.setTag(StringUtils.toInt(musicList.getTag())-1);
				return;
				}
 			    layout_hotrecment.setVisibility(View.GONE);
			    layout_result.setVisibility(View.VISIBLE);
		    	// Page 1 replaces the adapter with a new one; later pages append to the existing
		    	// adapter, which therefore has to come from an earlier page-1 result.
		    	if(StringUtils.toInt(musicList.getTag())==1&&rq.list.size()>0)
			    {
		    		if(musicAdapter!=null){
		    			musicAdapter.clear();
		    	    }
				musicAdapter = new MusicAdapter(SearchActivity.this,rq.list,"0");
				musicList.setAdapter(musicAdapter);
				if(BaseApplication.mApplication.getIndex_app_position()!=-1){
				MusicLibFragment.UpDataUiAfterLoadMore(musicAdapter);
				}
				musicAdapter.notifyDataSetChanged();
				musicList.onRefreshComplete();
			  }
			else
			{
				if(rq.list.size()>0)
				{
					musicAdapter.addAll(rq.list);
					if(BaseApplication.mApplication.getIndex_app_position()!=-1){
					MusicLibFragment.UpDataUiAfterLoadMore(musicAdapter);
					}
				}
				musicAdapter.notifyDataSetChanged();
				musicList.onRefreshComplete();
			}	
				// The listeners are set again after each non-empty page, so they always act on the
				// current musicAdapter.
				musicAdapter.SetOnPlayOrPauseListener(new OnPlayOrPauseListener() {
				@Override
				public void DoPlayOrPause(int position) {
				StartServiceAndUpDataUi(MusicLibFragment.GetList(musicAdapter),musicAdapter, position);
			   }
			   });
			musicAdapter.SetOnAddMusicListener(new OnAddMusicListener() {
			@Override
			public void DoAddMusic(int position) {
				MainActivity.AddMusic(position, musicAdapter,SearchActivity.this);
			    }
		    });
			musicAdapter.SetOnShowDialog(new OnShowDialog() {
				@Override
				public void ShowDialog(int position) {
					SetDialog(SearchActivity.this, position,musicAdapter,MusicLibFragment.GetList(musicAdapter));
				}
			});
			musicAdapter.SetOnZanClickListener(new OnZanClickListener() {
				@Override
				public void DoZan(int position) {
					// ZanNum records the row so that the result handler updates that row's count.
					// With a stored hash the like request sends the song ID, user ID and hash;
					// without one the DoZan_No request sends only the song ID.
					ZanNum=position;
					if(!StringUtils.isEmptyOrNull(PreferenceHelper.getHash(SearchActivity.this))){
				      new Asyn().execute(DoZan_Yes,musicAdapter.getItem(position).getID(),PreferenceHelper.getUserId(SearchActivity.this),PreferenceHelper.getHash(SearchActivity.this));
				     }else{
				      new Asyn().execute(DoZan_No,musicAdapter.getItem(position).getID());
				     }
				}
			});
	}else{
		// A failed search shows the server's message and, as with an empty result, takes a raised
		// page back by one.
		Toast.makeText(SearchActivity.this, rq.getMsg(), Toast.LENGTH_SHORT).show();		
		musicList.onRefreshComplete();
		if(StringUtils.toInt(musicList.getTag())>1) musicList.setTag(StringUtils.toInt(musicList.getTag())-1);
	}
	break;	
	case AddMusic:
		@SuppressWarnings("unchecked")
		Result<Music>rs=(Result<Music>)result;
		if(rs.getType()==1)
		Toast.makeText(SearchActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
		break;	
	case DoCollection:
		@SuppressWarnings("unchecked")
		Result<Music>rc=(Result<Music>)result;
		if(rc.getType()==1)
		Toast.makeText(SearchActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
		else
        Toast.makeText(SearchActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
		break;	
	case DoZan_Yes:
		@SuppressWarnings("unchecked")
		Result<BaseBean>re_yes=(Result<BaseBean>)result;
		if(re_yes.getType()==1){
			// updateNum is applied to the row saved in ZanNum only on success; the server's
			// message is shown either way.
			musicAdapter.updateNum(ZanNum);
			}
		musicAdapter.notifyDataSetChanged();
		Toast.makeText(SearchActivity.this, re_yes.getMsg(), Toast.LENGTH_SHORT).show();
		break;	
	case DoZan_No:
		@SuppressWarnings("unchecked")
		Result<BaseBean>re_no=(Result<BaseBean>)result;
		if(re_no.getType()==1)
		{
			musicAdapter.updateNum(ZanNum);
			}
		musicAdapter.notifyDataSetChanged();
		Toast.makeText(SearchActivity.this, re_no.getMsg(), Toast.LENGTH_SHORT).show();		
		break;

			}	
		}		
	}
	/** 
     * 软件盘的监听事件 
     */  
    public OnKeyListener onkeylistener=new OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			
            // Returning true only for Enter consumes that key; other keys reach the field as
            // usual.
            boolean flag=false;  
            // Checking ACTION_DOWN alone keeps the key release from searching a second time.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {  
                //隐藏键盘  
                 InputMethodManager imm = (InputMethodManager)         
                           getSystemService(Context.INPUT_METHOD_SERVICE);  
                  if (imm.isActive()) {  
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);  
                    }  
                if(!StringUtils.isEmptyOrNull(((EditText)v).getText().toString())){
				// Kept in the field, so that pull refreshes query the same keyword.
				str = ((EditText)v).getText().toString();
        	    musicList.setTag("1");

				new Asyn().execute(GetSearchList,"musicname",str,"10","1");
                }else
                  {	  
				  Toast.makeText(SearchActivity.this, "关键字不能未空", Toast.LENGTH_SHORT).show();
			      }
                  flag=true;  
            }  
			return flag;        
        }  
       }; 
}
