/*
 * Shows named music groups as an expandable list, with each group's song names as its children.
 * fatherList and childList run in parallel: childList.get(g) holds the songs of fatherList.get(g),
 * so both must have the same length and be changed together. Group rows show the name, a song
 * count and an arrow for the expanded state. The delete buttons on group and child rows only pass
 * positions to listeners set through SetOnAllDeleteListener and SetOnItemDeleteListener; changing
 * the lists is left to those listeners.
 */
package com.solnoro.musicplayer.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.entity.MusicFatherBean;

import java.util.List;

public class OrderExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * One entry per group; its index is the group position used throughout this adapter.
     */
    List<MusicFatherBean> fatherList = null;
    /**
     * Child lists indexed like fatherList; each inner list holds that group's songs in display
     * order.
     */
    List<List<Music>> childList = null;
    Context context = null;

    /** Neither list is copied. */
    public OrderExpandableAdapter(Context context, List<MusicFatherBean> fatherList,
            List<List<Music>> childList) {
        this.context = context;
        this.fatherList = fatherList;
        this.childList = childList;
    }
    
    /**
     * Returns the same value as getGroupCount.
     */
    public int GetParentSize(){
        return fatherList.size();
    }
    
    /**
     * A position outside fatherList throws IndexOutOfBoundsException from List.get.
     */
    public MusicFatherBean getParentItemBean(int position){
        return fatherList.get(position);
    }
    
    /**
     * Returns the inner list itself, so changes to it alter what the group shows once the adapter
     * is notified.
     */
    public List<Music> getItemChildList(int position){
        return childList.get(position);
    }

    @Override
    public Music getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    /**
     * Ids are plain positions, which is why hasStableIds returns false: after a delete the same id
     * can name a different song.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        // A new child row is inflated only when none is recycled; otherwise the holder in the tag
        // supplies the views.
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child, null);
            holder.txtName = (TextView) convertView.findViewById(R.id.childName);
            holder.delete_item = (ImageView) convertView.findViewById(R.id.delete_item);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        holder.txtName.setText(childList.get(groupPosition).get(childPosition).getMusicName());
        // Replaced on each bind so a recycled child row reports its current group and child
        // positions.
        holder.delete_item.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(mOnItemDeleteListener!=null)
                    mOnItemDeleteListener.DoDeleteItem(groupPosition, childPosition);
            }
        });
        return convertView;
    }

    /**
     * Throws if groupPosition has no matching entry in childList.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return fatherList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return fatherList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fother, null);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            holder.textName = (TextView) convertView.findViewById(R.id.fatherName);
            holder.textNum = (TextView) convertView.findViewById(R.id.music_num);
            holder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
            holder.delete_all = (ImageView) convertView.findViewById(R.id.delete_all);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // ico_point01 marks an expanded group and ico_point02 a collapsed one; it is set on every
        // bind because recycled rows keep the previous icon.
        if (isExpanded) {
            holder.img_arrow.setImageResource(R.drawable.ico_point01);
        } else {
            holder.img_arrow.setImageResource(R.drawable.ico_point02);
        }
        holder.delete_all.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(mOnAllDeleteListener!=null)
                    mOnAllDeleteListener.DoDeleteAll(groupPosition);
            }
        });
        holder.textName.setText(fatherList.get(groupPosition).getName());
        // The count comes from the group bean's getNum, not from the child list size, so the two
        // can differ; it is shown in parentheses followed by a unit character.
        holder.textNum.setText("(" + fatherList.get(groupPosition).getNum() + "首)");
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ChildHolder {
        private TextView txtName;
        private ImageView delete_item;
    }

    class GroupHolder {
        private TextView textName;
        private TextView textNum;
        private RelativeLayout layout;
        private ImageView img_arrow;
        private ImageView delete_all;
    }
    
    public interface OnItemDeleteListener{
        public void DoDeleteItem(int groupPosition,int childPosition);
    }
    
    public interface OnAllDeleteListener{
        public void DoDeleteAll(int groupPosition);
    }
    
    /**
     * Null until set; the click handlers check for null, so without a listener the delete buttons
     * do nothing.
     */
    public OnItemDeleteListener mOnItemDeleteListener;
    public OnAllDeleteListener mOnAllDeleteListener;
    
    public void SetOnItemDeleteListener(OnItemDeleteListener listener){
        mOnItemDeleteListener = listener;
    }
    public void SetOnAllDeleteListener(OnAllDeleteListener listener){
        mOnAllDeleteListener = listener;
    }
}
