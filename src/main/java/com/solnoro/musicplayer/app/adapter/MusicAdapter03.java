/*
 * Binds a list of Music items to rows showing cover art, title, singer, like count and play state.
 * A banner image appears above the first row, and rank numbers appear when flag is "1". getView
 * reuses rows through viewHolder tags and wires four row buttons. Play, like and the dialog button
 * pass the row position to listeners set through the Set… methods. The add button sends a collect
 * request itself through the inner Asyn task, whose reply shows a toast. updateNum raises a like
 * count in the list and redraws the rows.
 */
package com.solnoro.musicplayer.app.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnoro.musicplayer.app.AppException;
import com.solnoro.musicplayer.app.AsyncTask;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.Result;
import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class MusicAdapter03 extends BaseAdapter<Music> {

	/**
	 * Only the value "1" turns on the rank number column; any other non-null value hides it.
	 */
	private String flag;
	/**
	 * The same list is given to the base class; updateNum and the add button index it by row
	 * position, so item changes show after notifyDataSetChanged.
	 */
	List<Music> list = null;
	/**
	 * Banner image address, loaded into adv_img on every bind, though only row 0 shows it.
	 */
	String url;

	public MusicAdapter03(Context activity, List<Music> list, String flag,
			String url) {
		super(activity, list);
		this.list = list;
		this.flag = flag;
		this.url = url;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		viewHolder holder = null;
		final Music bean;
		// A new holder is built only when no recycled view is supplied; otherwise the cached child
		// views come from the tag.
		if (view == null) {
			holder = new viewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_o1, null);
			holder.img = (ImageView) view.findViewById(R.id.image);

			holder.txt_num = (TextView) view.findViewById(R.id.txt_num);
			holder.musicName = (TextView) view.findViewById(R.id.musicName);
			holder.musicSingerAndTime = (TextView) view.findViewById(R.id.MusicAndMusicTime);
			holder.imgPlay = (ImageView) view.findViewById(R.id.paly);
			holder.imageAdd = (ImageView) view.findViewById(R.id.add);
			holder.adv_img = (ImageView) view.findViewById(R.id.adv_img);
			holder.btn_show_dialog = (ImageView) view.findViewById(R.id.btn_show_dialog);
			holder.btn_zan = (ImageView) view.findViewById(R.id.btn_zan);
			holder.zanNum = (TextView) view.findViewById(R.id.zanNum);
			// textZan is set only here, so it points at the like-count view of the row inflated
			// most recently, which need not be the row whose count updateNum changes.
			textZan = holder.zanNum;
			view.setTag(holder);
		} else {
			holder = (viewHolder) view.getTag();
		}
        BaseApplication.mApplication.imageLoader.displayImage(url,holder.adv_img);
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
		// Banner height is (screen width - 10) * 5 / 18 in integer math; a 1080 px wide screen
		// gives 1070 * 5 / 18 = 297 px.
		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (width - 10) * 5 / 18);
		holder.adv_img.setLayoutParams(par);
		// Visibility is set on both branches because a recycled row that was once row 0 would
		// otherwise keep showing the banner.
		if(position == 0)
		{
			holder.adv_img.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.adv_img.setVisibility(View.GONE);
		}
		if (flag.equals("1"))
		{
			holder.txt_num.setVisibility(View.VISIBLE);
			// Rank is one-based: position 0 shows "1".
			holder.txt_num.setText(String.valueOf(position + 1));
		}
		else
		{
			holder.txt_num.setVisibility(View.GONE);
		}

		bean = getItem(position);
		// The stored count is shown wrapped in parentheses, so "12" becomes "(12)".
		holder.zanNum.setText("(" + bean.getTotalZan() + ")");
		try {
			BaseApplication.mApplication.imageLoader.displayImage("http://" + StringUtils.toUTF_8(bean.getMusciCoverImgUrl()), holder.img);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		holder.musicName.setText(bean.getMusicName());
		String uploadTime = bean.getUploadTime().substring(0, bean.getUploadTime().indexOf("T"));
		holder.musicSingerAndTime.setText(bean.getSinger());
		// Odd positions get bg_name01 and even ones bg_name02, giving alternating stripes.
		if((position % 2) == 1)
                view.setBackgroundResource(R.drawable.bg_name01);
            else
                view.setBackgroundResource(R.drawable.bg_name02);
        if(bean.isPlay()){
            holder.imgPlay.setBackgroundResource(R.drawable.ico_stop01);
        }else{
            holder.imgPlay.setBackgroundResource(R.drawable.ico_play);
        }
        // Listeners are replaced on every bind so a recycled row reports its current position, not
        // the one it was created for.
        holder.imgPlay.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(mOnPlayOrPauseListener!=null)
                    mOnPlayOrPauseListener.DoPlayOrPause(position);
            }
        });
        holder.btn_zan.setOnClickListener(new View.OnClickListener() {  
			
			@Override
			public void onClick(View v) {
				if (mOnZanClickListener != null)
					mOnZanClickListener.DoZan(position);
			}
		});
		holder.btn_show_dialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnShowDialog!=null)
					mOnShowDialog.ShowDialog(position);
			}
		});
        holder.imageAdd.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // mOnAddMusicListener only gates the action here; DoAddMusic is not called, and
                // the request goes out through Asyn instead.
                if(mOnAddMusicListener!=null){
                    // A stored hash counts as being logged in; with an empty or null hash a short
                    // toast is shown and no request is made.
                    if(!StringUtils.isEmptyOrNull(PreferenceHelper.getHash(mContext))){
						// Collect sends the call to getMyMusicList. The remaining strings are
						// passed through unchanged as params.
						new Asyn().execute(Collect, PreferenceHelper.getUserId(mActivity), PreferenceHelper.getHash(mActivity), list.get(position).getID(), "add", "1000", "1");
                    }else{
                        Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                    }
                        
                }
            }
        });
		return view;
	}

    public void SetOnPlayOrPauseListener(OnPlayOrPauseListener01 listener){
        mOnPlayOrPauseListener = listener;
    }
    public void SetOnAddMusicListener(OnAddMusicListener01 listener){
        mOnAddMusicListener = listener;
    }
	public void SetOnZanClickListener(OnZanClickListener listener) {
		mOnZanClickListener = listener;
	}
	public void SetOnShowDialog(OnShowDialog listener) {
		mOnShowDialog = listener;
	}
	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

    public interface OnPlayOrPauseListener01{
        public void DoPlayOrPause(int position);
    }
    
    public interface OnAddMusicListener01{
        public void DoAddMusic(int position);
    }
	public interface OnZanClickListener {
		public void DoZan(int position);
	}
	public interface OnShowDialog {
		public void ShowDialog(int position);
	}
    
	
	/**
	 * These stay null until their setters run; each click handler checks for null, so an unset
	 * listener makes its button do nothing.
	 */
	public OnPlayOrPauseListener01 mOnPlayOrPauseListener;
	public OnAddMusicListener01 mOnAddMusicListener;
	public OnZanClickListener mOnZanClickListener;
	public OnShowDialog mOnShowDialog;

	/**
	 * Holds the row's child views and is stored as the view tag, so a recycled row skips
	 * findViewById.
	 */
	class viewHolder {
		private ImageView img;
		private TextView txt_num;
		private ImageView imageAdd;
		private TextView musicName;
		private TextView musicSingerAndTime;
	    private ImageView imgPlay;
	    ImageView adv_img;
	    ImageView btn_show_dialog;
		private ImageView btn_zan;
		TextView zanNum;
	}

	/**
	 * Request code for the collect call, passed first to execute and matched as what in both Asyn
	 * callbacks.
	 */
	private static final int Collect = 1;
	private boolean state;
	TextView textZan;

	/**
	 * Only the entry at position changes, and the count must parse as an integer. For example, a
	 * count of "4" becomes "5" and textZan shows "(5)". A position outside the list changes
	 * nothing. notifyDataSetChanged then rebinds the rows, which sets each zanNum from the list
	 * again.
	 */
	public void updateNum(int position) {
		for (int i = 0; i < list.size(); i++) {
			if (i == position) {
				int num = Integer.valueOf(list.get(i).getTotalZan()) + 1;
				list.get(i).setTotalZan(String.valueOf(num));
				textZan.setText("(" + list.get(i).getTotalZan() + ")");
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Runs the collect request through the app's AsyncTask: doInBackground makes the server call
	 * and onResult handles its reply.
	 */
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Object ob = null;
			switch (what) {
			case Collect:
				// The server address is read from preferences at call time and passed with the
				// params; any code other than Collect returns null.
				String service = PreferenceHelper.getServer(mContext);
				ob = BaseApplication.mApplication.task.getMyMusicList(service, params);
				break;

			}
			return ob;
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case Collect:
				@SuppressWarnings("unchecked")
				Result<Music> re = (Result<Music>) result;
				// Only a result type of 1 gives feedback, a toast; other types are ignored
				// silently.
				if (re.getType() == 1) {
					Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
				}
				break;

			}
		}

	}
}
