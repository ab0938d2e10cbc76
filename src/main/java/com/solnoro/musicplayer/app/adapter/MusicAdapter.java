/*
 * Binds Music items to list rows, reusing recycled views through viewHolder tags. Each row shows
 * an optional row number, like count, cover, name, singer, an alternating background and a play or
 * stop icon taken from isPlay. The play, like and dialog buttons pass the row position to
 * listeners that callers register with the Set methods. The add button sends a request through
 * Asyn when an add listener is set and a hash is stored. updateNum raises a stored like count and
 * refreshes the list.
 */
package com.solnoro.musicplayer.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnoro.musicplayer.app.AppException;
import com.solnoro.musicplayer.app.AsyncTask;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class MusicAdapter extends BaseAdapter<Music> {
    /**
     * Holds the same list reference given to the base class; updateNum and the add handler read
     * and change items through it.
     */
    List<Music> list = null;
    /**
     * Row numbers are shown only when this equals "1".
     */
    private String flag;

    public MusicAdapter(Context activity, List<Music> list, String flag) {
        super(activity, list);
        this.list = list;
        this.flag = flag;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        viewHolder holder = null;
        // A row is inflated only when no recycled view is passed in. Otherwise the holder comes
        // back from the tag, so every field below must be set again on each bind, which is why
        // each condition has an else branch.
        if (convertView == null) {
            holder = new viewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list, null);

            holder.img = (ImageView) convertView.findViewById(R.id.image);
            holder.txt_num = (TextView) convertView.findViewById(R.id.txt_num);
            holder.musicName = (TextView) convertView.findViewById(R.id.musicName);
            holder.musicSingerAndTime = (TextView) convertView.findViewById(R.id.MusicAndMusicTime);

            holder.imgPlay = (ImageView) convertView.findViewById(R.id.paly);

            holder.imageAdd = (ImageView) convertView.findViewById(R.id.add);
            holder.btn_zan = (ImageView) convertView.findViewById(R.id.btn_zan);
            holder.btn_show_dialog = (ImageView) convertView.findViewById(R.id.btn_show_dialog);

            holder.zanNum = (TextView) convertView.findViewById(R.id.zanNum);
            // textZan ends up pointing at the count view of the row inflated most recently, and
            // updateNum writes to it.
            textZan=holder.zanNum;

            convertView.setTag(holder);

        } else {
            holder = (viewHolder) convertView.getTag();
        }

        //仅当 flag 为 "1" 时显示序号
        if(flag.equals("1")) {
            holder.txt_num.setVisibility(View.VISIBLE);
            // Numbers start at 1, so position 0 shows "1".
            holder.txt_num.setText(String.valueOf(position + 1));
        } else {
            holder.txt_num.setVisibility(View.GONE);
        }

        final Music bean = getItem(position);

        // The like count is wrapped in parentheses, so "12" shows as "(12)".
        holder.zanNum.setText("(" + bean.getTotalZan() + ")");
        // 加载图片
        try {
            BaseApplication.mApplication.imageLoader.displayImage("http://" + StringUtils.toUTF_8(bean.getMusciCoverImgUrl()), holder.img);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        holder.musicName.setText(bean.getMusicName());

        bean.getUploadTime().substring(0, bean.getUploadTime().indexOf("T"));
        holder.musicSingerAndTime.setText(bean.getSinger());
        // Even rows use bg_name02 and odd rows bg_name01, set on every bind so recycled views
        // don't keep another row's background.
        if (position % 2 == 1) {
            convertView.setBackgroundResource(R.drawable.bg_name01);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_name02);
        }

        if (bean.isPlay()) {
            holder.imgPlay.setBackgroundResource(R.drawable.ico_stop01);
        } else {
            holder.imgPlay.setBackgroundResource(R.drawable.ico_play);
        }

        // Listeners are attached again on each bind and capture the final position, so a recycled
        // view reports the row it now shows.
        holder.imgPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnPlayOrPauseListener != null) {
                    mOnPlayOrPauseListener.DoPlayOrPause(position);
                }
            }
        });
        //点赞
        holder.btn_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnZanClickListener != null) {
                    mOnZanClickListener.DoZan(position);
                    // Records the row that was liked last.
                    index=position;
                }
            }
        });
        //按钮弹出框
        holder.btn_show_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnShowDialog != null) {
                    mOnShowDialog.ShowDialog(position);
                }
            }
        });

        //添加歌曲
        holder.imageAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mOnAddMusicListener != null) {
                    // A non-empty stored hash is treated as logged in; otherwise a toast is shown
                    // and no request is made.
                    if(!StringUtils.isEmptyOrNull(PreferenceHelper.getHash(mContext))) {

                        // The values reach doInBackground as params in this order: user id, hash,
                        // track ID, then "add", "1000" and "1".
                        new Asyn().execute(PreferenceHelper.getUserId(mActivity), PreferenceHelper.getHash(mActivity), (list.get(position).getID()),
                                "add", "1000", "1");
                    }else{
                        Toast.makeText(mContext, "请先登录",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        return convertView;
    }

    /**
     * Runs the add request in the background using the server address from PreferenceHelper.
     * onResult casts the reply to Result<Music> and shows a toast only when its type is 1; any
     * other type stays silent.
     */
    class Asyn extends com.solnoro.musicplayer.app.AsyncTask<String, Object> {
        @Override
        protected Object doInBackground(int what, String... params) throws AppException {
            String service2 = PreferenceHelper.getServer(mContext);
            return BaseApplication.mApplication.task.getMyMusicList(service2, params);
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);
            com.solnoro.musicplayer.app.Result<Music> re = (com.solnoro.musicplayer.app.Result<Music>) result;

            if (re.getType() == 1) {
                Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class viewHolder {

        private ImageView img;
        private TextView txt_num;
        private TextView musicName;
        private TextView musicSingerAndTime;
        private ImageView imgPlay;
        private ImageView imageAdd, btn_zan;
        ImageView btn_show_dialog;
        TextView zanNum;
    }


    /**
     * Each listener is null until its Set method is called, and each click handler checks for null
     * before calling it.
     */
    public OnPlayOrPauseListener mOnPlayOrPauseListener;
    public OnAddMusicListener mOnAddMusicListener;
    public OnZanClickListener mOnZanClickListener;
    public OnShowDialog mOnShowDialog;
    TextView textZan;
    int index;

    public void SetOnPlayOrPauseListener(OnPlayOrPauseListener onPlayOrPauseListener) {
        this.mOnPlayOrPauseListener = onPlayOrPauseListener;
    }

    public void SetOnAddMusicListener(OnAddMusicListener onAddMusicListener) {
        this.mOnAddMusicListener = onAddMusicListener;
    }

    public void SetOnZanClickListener(OnZanClickListener onZanClickListener) {
        this.mOnZanClickListener = onZanClickListener;
    }

    public void SetOnShowDialog(OnShowDialog onShowDialog) {
        this.mOnShowDialog = onShowDialog;
    }


    public interface OnShowDialog {
        public void ShowDialog(int position);
    }

    public interface OnPlayOrPauseListener {
        public void DoPlayOrPause(int position);
    }

    public interface OnAddMusicListener {
        public void DoAddMusic(int position);
    }

    public interface OnZanClickListener {
        public void DoZan(int position);
    }

    /**
     * Scans for the matching index and increments the parsed like count, so "7" becomes "8" and
     * textZan shows "(8)". notifyDataSetChanged then rebinds the visible rows from the beans. A
     * position out of range changes nothing, and a non-numeric count makes Integer.valueOf throw
     * NumberFormatException.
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
}
