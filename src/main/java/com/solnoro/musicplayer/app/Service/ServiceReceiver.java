/*
 * Handles playback broadcasts from the notification. On each broadcast it reads the shared
 * playlist and saved index from BaseApplication and chooses a target track for previous, play,
 * pause or next. It then updates the row state through MainActivity.SetPlayOrPause and starts
 * PlayerService with the playlist, the index and an action string. In play mode 2, previous and
 * next take a random index from MainActivity instead of stepping. The image action brings
 * MainActivity forward, and the finish action relays a separate broadcast.
 */
package com.solnoro.musicplayer.app.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.ui.MainActivity;

import java.io.Serializable;
import java.util.List;

public class ServiceReceiver extends BroadcastReceiver {

    /**
     * Both fields are reloaded from BaseApplication at the start of every onReceive, so no value
     * carries over from one broadcast to the next.
     */
    List<Music> list;
    private int position;

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        list= BaseApplication.mApplication.getList() ;
        position= BaseApplication.mApplication.getIndex_app_position();
        // A saved index of -1 means no track is selected, and every branch except the finish
        // action is skipped in that case.
        if(position != -1 && action.equals(NOTIFICATION_ITEM_BUTTON_LAST)){
            // With one track or none there is nothing to step back to, so only a toast is shown
            // and the service is not started.
            if(list.size()>1){
                // Play mode 2 does not use the current index; it asks MainActivity for a random
                // one and sends that with the "prev" action.
                if(BaseApplication.mApplication.getMusicPlayMode()==2){
                    int index= MainActivity.GetRandomPosition();
                    MainActivity.SetPlayOrPause(list, index);
                    Intent in2 = new Intent(context, PlayerService.class);
                    in2.putExtra("playlist", (Serializable)BaseApplication.mApplication.getList());
                    in2.putExtra("position", index);
                    in2.setAction("prev");
                    context.startService(in2);
                }else {
                    // The step changes only this receiver's copy of the index; from position 0 it
                    // becomes -1, which shows the toast and starts nothing.
                    position--;
                    if (position < 0) {
                        Toast.makeText(context, "当前已是第一首", Toast.LENGTH_SHORT).show();
                    } else {
                        if(list.size() == 1){
                            MainActivity.SetPlayOrPause(list, 0);
                            Intent in = new Intent(context, PlayerService.class);
                            in.putExtra("playlist", (Serializable)BaseApplication.mApplication.getList());
                            in.putExtra("position", 0);
                            in.setAction("prev");
                            context.startService(in);
                        } else {
                            // SetPlayOrPause updates the play state for the chosen row before
                            // PlayerService is given the same list and index.
                            MainActivity.SetPlayOrPause(list, position);
                            Intent in = new Intent(context, PlayerService.class);
                            in.putExtra("playlist", (Serializable)BaseApplication.mApplication.getList());
                            in.putExtra("position", position);
                            in.setAction("prev");
                            context.startService(in);
                        }
                    }
                }
            }else{
                Toast.makeText(context, "当前已是第一首", Toast.LENGTH_SHORT).show();
            }
            // Logs the stepped local index beside the index saved in BaseApplication, so the two
            // can be compared.
            Log.e("后台操作POSTION的值：",position+"保存的Position："+BaseApplication.mApplication.getIndex_app_position());
        }else if(position != -1 &&action.equals(NOTIFICATION_ITEM_BUTTON_PLAY)){
            // Play and pause both resend the current index unchanged; only the action string given
            // to PlayerService tells them apart.
            MainActivity.SetPlayOrPause(list, position);
            Intent intnet=new Intent(context, PlayerService.class);
            intnet.putExtra("playlist", (Serializable)BaseApplication.mApplication.getList());
            intnet.putExtra("position", position);
            intnet.setAction("play");
            context.startService(intnet);//通知播放音乐
            Log.e("后台操作POSTION的值：",""+position);
        }else if(position != -1 &&action.equals(NOTIFICATION_ITEM_BUTTON_PAUSE)){

            MainActivity.SetPlayOrPause(list, position);
            Intent in1 = new Intent(context, PlayerService.class);
            in1.putExtra("playlist", (Serializable)BaseApplication.mApplication.getList());
            in1.putExtra("position", position);
            in1.setAction("pause");
            context.startService(in1);
            Log.e("后台操作POSTION的值：",position+"保存的Position："+BaseApplication.mApplication.getIndex_app_position());
        }else if(position != -1 &&action.equals(NOTIFICATION_ITEM_BUTTON_NEXT)){
            // Next mirrors previous: with 3 tracks at position 2 and a non-random mode, the index
            // becomes 3, which is past the end, so only a toast appears.
            if(list.size()>1){
                if(BaseApplication.mApplication.getMusicPlayMode()==2){
                    int index= MainActivity.GetRandomPosition();
                    MainActivity.SetPlayOrPause(list, index);
                    Intent in2 = new Intent(context, PlayerService.class);
                    in2.putExtra("playlist", (Serializable)BaseApplication.mApplication.getList());
                    in2.putExtra("position", index);
                    in2.setAction("next");
                    context.startService(in2);
                }else {
                    position++;
                    if (position > list.size() - 1) {
                        Toast.makeText(context, "当前已是最后一首", Toast.LENGTH_SHORT).show();
                    } else {
                        if(list.size() == 1){
                            MainActivity.SetPlayOrPause(list, 0);
                            Intent in = new Intent(context, PlayerService.class);
                            in.putExtra("playlist", (Serializable)BaseApplication.mApplication.getList());
                            in.putExtra("position", 0);
                            in.setAction("next");
                            context.startService(in);
                        } else {
                            MainActivity.SetPlayOrPause(list, position);
                            Intent in2 = new Intent(context, PlayerService.class);
                            in2.putExtra("playlist", (Serializable)BaseApplication.mApplication.getList());
                            in2.putExtra("position", position);
                            in2.setAction("next");
                            context.startService(in2);
                        }
                    }
                }
            }else{
                Toast.makeText(context, "当前已是最后一首", Toast.LENGTH_SHORT).show();
            }
            Log.e("后台操作POSTION的值：",position+"保存的Position："+BaseApplication.mApplication.getIndex_app_position());
        }else if(position != -1 &&action.equals(NOTIFICATION_ITEM_IMAGE_INTENT)){
            // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK,
            // and CLEAR_TOP brings an existing MainActivity forward instead of stacking another
            // copy.
            Intent intent01 = new Intent(BaseApplication.mApplication,MainActivity.class);
            intent01.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent01.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            BaseApplication.mApplication.startActivity(intent01);
            Log.e("TAG","跳转");
        }else if (action.equals(NOTIFICATION_ITEM_IMAGE_FINSH)) {
            final Intent inten02 = new Intent("Service_ACTION_FINSH");
            BaseApplication.mApplication.sendBroadcast(inten02);
        }
    }
    /**
     * onReceive compares the incoming action with these strings using equals, so senders must use
     * them exactly.
     */
    public static final String NOTIFICATION_ITEM_BUTTON_LAST = "com.solnoro.musicplayer.app.Service.last";
    public static final String NOTIFICATION_ITEM_BUTTON_PLAY = "com.solnoro.musicplayer.app.Service.play";
    public static final String NOTIFICATION_ITEM_BUTTON_PAUSE = "com.solnoro.musicplayer.app.Service.pause";
    public static final String NOTIFICATION_ITEM_BUTTON_NEXT = "com.solnoro.musicplayer.app.Service.next";

    public static final String NOTIFICATION_ITEM_IMAGE_INTENT = "com.solnoro.musicplayer.app.Service.intent";
    public static final String NOTIFICATION_ITEM_IMAGE_FINSH = "com.solnoro.musicplayer.app.Service.FINSH";
}
