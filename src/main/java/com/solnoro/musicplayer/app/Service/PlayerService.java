/*
 * Runs music playback as a started service that owns one static MediaPlayer shared with the rest
 * of the app. Commands arrive as start intents carrying an action, a serialized playlist and a
 * position. onStart refreshes the notification, then either resumes, pauses or stops the player,
 * or builds a fresh one through SetBroadCastAndGetMp3Url and playVideo. playVideo attaches
 * listeners: preparation starts playback, completion picks the next track by play mode, and
 * buffering events are broadcast as Music beans. Notification buttons send package-restricted
 * broadcasts whose actions match the filter registered for ServiceReceiver in onCreate, and
 * onDestroy unregisters it.
 */
package com.solnoro.musicplayer.app.Service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.ui.MainActivity;
import com.solnoro.musicplayer.app.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class PlayerService extends Service {
	private WifiManager.WifiLock mWifiLock;
	private WifiManager mWifiManager;
	private ServiceReceiver receiver;
	private String mp3Ulr;
	/**
	 * Static, so other classes can read the player. Each track change releases it, sets it to null
	 * and assigns a new instance, so code holding an older reference must re-read this field.
	 */
	public static MediaPlayer mediaPlayer;
	public static int MediaPlayerHasPre = 0;// MediaPlayer缓冲的百分比
	/**
	 * Set from every start intent's "position" extra and advanced by the completion listener.
	 * SetBroadCast and the info listener index playlist with it, so it must stay within the list's
	 * range.
	 */
	private int position;// 音乐播放的位置
	List<Music> playlist;
	public static final String Service_ACTION_NAME = "服务发送的广播更新UI";
	public static final String Service_ACTION_FINSH = "Service_ACTION_FINSH";
	public static final String ACTION_PREV = "prev";
	public static final String ACTION_PLAY = "play";
	public static final String ACTION_PAUSE = "pause";
	public static final String ACTION_NEXT = "next";
	public static final String ACTION_STOP = "stop";
	public static final String Service_ACTION_HIDE_OR_SHOW = "加载音乐进度条显示或者隐藏";
	public static final String Service_SendBoard_UPDATAUI = "com.solnoro.musicplayer.app";
	public static final String Service_Acition_Updata_Lyric = "Service_Acition_Updata_Lyric";
	private TelephonyManager mTelephonyManager;
	private PhoneStateListener mPhoneStateListener;
	public static final String Service_ACTION_CLEAR = "删除试听列表全部歌曲";
	public static NotificationManager mNotificationManager = null;
	/**
	 * Both displayNotifcation overloads and the cancel in onDestroy use this id, so each call
	 * replaces the single ongoing notification instead of adding another.
	 */
	public static final int NOTIFICATION_NUM = 1392005448;
	private int index_position = -1;
	/**
	 * Holds the ID of the track paused last. ACTION_PLAY resumes the existing player only when the
	 * requested track's ID equals it. ACTION_STOP clears it so that the next play reloads the
	 * track.
	 */
	private String index_Id = "";

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; clients drive the service only through start intents and
		// broadcasts.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new ServiceReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// These six actions are the ones the notification buttons send, so registering them here
		// is what lets button presses reach the service.
		intentFilter.addAction("com.solnoro.musicplayer.app.Service.last");
		intentFilter.addAction("com.solnoro.musicplayer.app.Service.play");
		intentFilter.addAction("com.solnoro.musicplayer.app.Service.pause");
		intentFilter.addAction("com.solnoro.musicplayer.app.Service.next");
		intentFilter.addAction("com.solnoro.musicplayer.app.Service.intent");
		intentFilter.addAction("com.solnoro.musicplayer.app.Service.FINSH");

		registerReceiver(receiver, intentFilter);

		mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		mPhoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				// Any non-idle call state, ringing or off-hook, pauses the player; nothing here
				// resumes it when the call ends.
				if (state != TelephonyManager.CALL_STATE_IDLE) {
					if (mediaPlayer != null) {
						mediaPlayer.pause();
					}
				}
			}
		};
		mTelephonyManager.listen(mPhoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// 创建WifiLock
		mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		mWifiLock = mWifiManager.createWifiLock(BaseApplication.TAG);
		// Not reference-counted, so a single release undoes any number of acquire calls.
		mWifiLock.setReferenceCounted(false);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent is ignored. The extras bundle is read before the action is checked, so
		// every start intent must carry extras, even a stop.
		if (intent != null) {
			String action = intent.getAction();
			Bundle b = intent.getExtras();
			position = b.getInt("position");
			// Stop releases the player and clears index_Id so a later play cannot resume. It then
			// broadcasts the clear action and shows the empty notification.
			if (action.equals(ACTION_STOP)) { // 停止

				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				index_Id = "";
				Intent in = new Intent(Service_ACTION_CLEAR);
				sendBroadcast(in);

				displayNotifcation();

			} else {
				// Every action other than stop makes sure a player instance exists before the
				// branches below use it.
				if (mediaPlayer == null)
					mediaPlayer = new MediaPlayer();

				if (action.equals(ACTION_PAUSE)) { // 暂停
					playlist = (List<Music>) intent
							.getSerializableExtra("playlist");
					// The notification is built from the list as received, so its play/pause
					// button follows the bean's isPlay flag as the sender set it.
					displayNotifcation(playlist, position);
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						// Records the paused track so that a later play of the same ID continues
						// from the current offset instead of reloading.
						index_position = position;
						index_Id = playlist.get(index_position).getID();
						Log.e("pause", "pause-----index_position:"
								+ index_position);
					}
					SetBroadCast();
				} else if (action.equals(ACTION_PLAY)) { // 播放
					playlist = (List<Music>) intent
							.getSerializableExtra("playlist");
					displayNotifcation(playlist, position);
					try {
						// Example: pausing at position 3 stores track 3's ID. A later play for
						// position 3 matches and calls start(), while position 4 has a different
						// ID and goes to a full reload. Any exception in either path is swallowed.
						if (mediaPlayer != null && !mediaPlayer.isPlaying()
								&& StringUtils.isEquals(index_Id, playlist.get(position)
										.getID())) {
							mediaPlayer.start();
							Log.e( "continue","continue");
							SetBroadCast();
						} else {
							SetBroadCastAndGetMp3Url();
						}
					} catch (Exception e) {
					}
				} else if (action.equals(ACTION_NEXT)) { // 下一首
					playlist = (List<Music>) intent
							.getSerializableExtra("playlist");
					// The sender passes the already-advanced position. With 5 tracks, position 5
					// exceeds size minus 1, which is 4, so only a toast is shown.
					if (position > playlist.size() - 1) {
						Toast.makeText(getApplicationContext(), "已经是最后一首歌",
								Toast.LENGTH_SHORT).show();
					} else {
						displayNotifcation(playlist, position);
						SetBroadCastAndGetMp3Url();
						// Storing the index in the application lets the completion listener's
						// notification refresh read the current track.
						BaseApplication.mApplication
								.setIndex_app_position(position);
					}

				} else if (action.equals(ACTION_PREV)) { // 上一首
					playlist = (List<Music>) intent
							.getSerializableExtra("playlist");
					// A position of -1, one before the first track, only shows a toast.
					if (position < 0) {
						Toast.makeText(getApplicationContext(), "已经是第一首歌",
								Toast.LENGTH_SHORT).show();
					} else {
						displayNotifcation(playlist, position);
						SetBroadCastAndGetMp3Url();
						BaseApplication.mApplication
								.setIndex_app_position(position);
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Stops call-state callbacks so the listener does not outlive the service.
		mTelephonyManager.listen(mPhoneStateListener,
				PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(receiver);
		mNotificationManager.cancel(NOTIFICATION_NUM);
		Log.e("onDestroy", "onDestroy");
	}

	/**
	 * 准备和开启播放
	 */
	private void playVideo(final MediaPlayer mediaPlayer, String strPath) {
		try {
			// Shows the loader with Flag_ShowAndHide "1" and cantouch "0". Every failure path, and
			// a successful start, send "0" and "1" to hide it.
			SendMusicLoadingBroadCast("1", "0");
			if (strPath.startsWith("http://")) {
				strPath = StringUtils.toUtf8String(strPath);
			}
			Log.e("-----------", strPath);
			mediaPlayer.setDataSource(strPath);

			mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						public void onPrepared(MediaPlayer mp) {
							// Preparation finishes asynchronously. The loader is hidden only if
							// isPlaying confirms that start succeeded.
							mediaPlayer.start();
							// 正在播放时隐藏加载进度条
							if (mediaPlayer.isPlaying()) {
								SendMusicLoadingBroadCast("0", "1");
							}
						}
					});
			mediaPlayer.prepareAsync();// 准备完成后在onPrepared中开始播放

			// 播放出错时
			mediaPlayer
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						public boolean onError(MediaPlayer mp, int what,
								int extra) {
							Log.e(BaseApplication.TAG,"Error on Listener,what:" + what + "extra:"
									+ extra);
							// Resets the player and returns false. MediaPlayer then also calls the
							// completion listener, so the play-mode logic runs after an error.
							mp.reset();
							return false;
						}
					});

			// 缓冲更新事件
			mediaPlayer
					.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
						// 其中percent该缓冲百分比值，范围为0-100。
						public void onBufferingUpdate(MediaPlayer mp, int percent) {
							// Holds 0 to 100 for whichever player is currently buffering. The
							// value is not reset when the track changes.
							MediaPlayerHasPre = percent;
						}
					});

			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							// 按播放模式播放下一首
							Log.i(BaseApplication.TAG,"mediaPlayer Listener completed");

							// Mode 1 steps forward and wraps, mode 2 picks
							// MainActivity.GetRandomPosition, and mode 3 replays the same
							// position. Example for mode 1: with 4 tracks at position 3, the
							// position becomes 4, which exceeds 3, so it wraps to 0. Any other
							// mode starts nothing but still refreshes the notification.
							switch (BaseApplication.mApplication
									.getMusicPlayMode()) {
							case 1:
								if (playlist.size() > 1) {
									position = position + 1;
									if (position > playlist.size() - 1) {
										position = 0;
										Log.e("Next_positon:",
												"" + position);
										AutomaticallyJumpNext(playlist, 0);
									} else {
										Log.e("Next_positon:",
												"" + position);
										AutomaticallyJumpNext(playlist, position);
									}
								} else {
									position = 0;
									AutomaticallyJumpNext(playlist, position);
								}
								break;
							case 2:
								if (playlist.size() > 1) {
									position = MainActivity.GetRandomPosition();
									AutomaticallyJumpNext(playlist, position);
								} else {
									AutomaticallyJumpNext(playlist, 0);
								}
								break;
							case 3:
								AutomaticallyJumpNext(playlist, position);
								break;
							}
							// Reads the list and index that AutomaticallyJumpNext has just stored
							// in the application.
							displayNotifcation(
									BaseApplication.mApplication.getList(),
									BaseApplication.mApplication
											.getIndex_app_position());
						}
					});
			// 缓冲开始、结束等状态信息
			mediaPlayer
					.setOnInfoListener(new MediaPlayer.OnInfoListener() {
						public boolean onInfo(MediaPlayer mp, int what,
								int extra) {
							Music bean_pause, bean_start;
							switch (what) {
							case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
								Log.e(BaseApplication.TAG,"MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
								break;
							case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
								Log.e(BaseApplication.TAG,"MEDIA_ERROR_SERVER_DIED");
								break;
							case MediaPlayer.MEDIA_ERROR_UNKNOWN:
								Log.e(BaseApplication.TAG,"MEDIA_ERROR_UNKNOWN");
								break;
							// Marks the shared playlist element as not playing and broadcasts it
							// so the UI shows a stalled state. Buffering end restores the flag.
							case MediaPlayer.MEDIA_INFO_BUFFERING_START:
								bean_pause = playlist.get(position);
								bean_pause.setPlay(false);
								SetBroadCast(bean_pause);
								Log.e(BaseApplication.TAG,"MEDIA_INFO_BUFFERING_START");
								break;
							case MediaPlayer.MEDIA_INFO_BUFFERING_END:
								bean_start = playlist.get(position);
								bean_start.setPlay(true);
								SetBroadCast(bean_start);
								Log.e(BaseApplication.TAG,"MEDIA_INFO_BUFFERING_END");
								break;
							}
							return false;
						}
					});
		} catch (IllegalStateException e) {
			// Every failure path hides the loader so the UI is not left waiting.
			SendMusicLoadingBroadCast("0", "1");
			e.printStackTrace();
		} catch (IOException e) {
			SendMusicLoadingBroadCast("0", "1");
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			// Stops and resets the player so that it returns to the idle state after a failed
			// setup.
			SendMusicLoadingBroadCast("0", "1");
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.reset();
			}
			e.printStackTrace();
		} catch (Exception e) {
			SendMusicLoadingBroadCast("0", "1");
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.reset();
			}
			e.printStackTrace();
		}
	}// playVideo()

	/**
	 *
	 * 发送loading进度条是否显示或者隐藏
	 * */
	public void SendMusicLoadingBroadCast(String flag, String cantouch) {
		// Both values are sent as strings, not booleans; receivers must compare against "0" and
		// "1".
		Intent in = new Intent(Service_ACTION_HIDE_OR_SHOW);
		in.putExtra("Flag_ShowAndHide", flag);
		in.putExtra("cantouch", cantouch);
		sendBroadcast(in);
	}

	public void SetOnplayMusic(List<Music> list, int index) {
		// Leaves exactly one element flagged as playing when index is in range. An out-of-range
		// index clears every flag.
		for (int i = 0; i < list.size(); i++) {
			if (i == index) {
				list.get(i).setPlay(true);
			} else {
				list.get(i).setPlay(false);
			}
		}
	}

	/**
	 * 发送消息
	 */
	public void SetBroadCast() {
		// Reads the playlist and position fields, so callers must set both from the intent first.
		Intent in = new Intent(Service_ACTION_NAME);
		in.putExtra("bean", playlist.get(position));
		sendBroadcast(in);
	}

	public void SetBroadCast(Music bean) {
		Intent in = new Intent(Service_ACTION_NAME);
		in.putExtra("bean", bean);
		sendBroadcast(in);
	}

	/**
	 * 发送广播同时拿到对应位置专辑的Mp3地址
	 * */
	public void SetBroadCastAndGetMp3Url() {

		// The UI receives the new track before loading begins.
		SetBroadCast();

		if (mediaPlayer != null) {
			try {
				// stop throws when the player was never prepared; that exception is ignored. A new
				// player is created because playVideo calls setDataSource, which needs an idle
				// player.
				mediaPlayer.stop();

			} catch (Exception e) {
			}
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			mediaPlayer = new MediaPlayer();

			if (playlist.get(position).getMp3Url().contains("56SingPlayer")) {
				playVideo(mediaPlayer, playlist.get(position).getMp3Url());
			} else {
				playVideo(mediaPlayer, "http://"
						+ playlist.get(position).getMp3Url()
								.replace("http://", ""));
			}
		}
	}

	/**
	 * 播放完成自动跳转下一首
	 */
	public void AutomaticallyJumpNext(List<Music> list, int index) {
		Intent in = new Intent(Service_ACTION_NAME);
		// Index 0 and any index past the end both select track 0.
		if (index == 0) {
			in.putExtra("bean", list.get(0));
			SetOnplayMusic(list, 0);
		} else if (index > list.size() - 1) {
			in.putExtra("bean", list.get(0));
			SetOnplayMusic(list, 0);
		} else {
			in.putExtra("bean", list.get(index));
			SetOnplayMusic(list, index);
		}
		sendBroadcast(in);
		// Saves the list with its updated isPlay flags before playback starts.
		BaseApplication.mApplication.SaveList(list);
		if (index > list.size() - 1) {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				mediaPlayer = new MediaPlayer();
				// URLs come from the playlist field, not from the list argument. The completion
				// listener passes that same field.
				if (playlist.get(0).getMp3Url().contains("56SingPlayer")) {
					playVideo(mediaPlayer, playlist.get(0).getMp3Url());
				} else {
					playVideo(mediaPlayer,
							"http://"
									+ playlist.get(0).getMp3Url()
											.replace("http://", ""));
				}
			}
			BaseApplication.mApplication.setIndex_app_position(0);
		} else {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				mediaPlayer = new MediaPlayer();
				if (playlist.get(index).getMp3Url().contains("56SingPlayer")) {
					playVideo(mediaPlayer, playlist.get(index).getMp3Url());
				} else {
					playVideo(mediaPlayer,
							"http://"
									+ playlist.get(index).getMp3Url()
											.replace("http://", ""));
				}
			}
			// Stores the played index so that the notification refresh after completion shows this
			// track.
			BaseApplication.mApplication.setIndex_app_position(index);
		}
	}

	/**
	 *
	 * 初始化通知栏
	 */
	@SuppressWarnings("deprecation")
	public void displayNotifcation(List<Music> list, int index) {
		RemoteViews remoteViews;
		// index must be a valid position in list.
		Music musicBean = list.get(index);
		remoteViews = new RemoteViews(getPackageName(),
				R.layout.notification_layout);

		remoteViews.setTextViewText(R.id.notification_txt,
				musicBean.getSinger() + "-" + musicBean.getMusicName());

		// The "last" action is wired to the notification_before button.
		Intent buttonPlayIntent = new Intent(
				"com.solnoro.musicplayer.app.Service.last");
		buttonPlayIntent.setPackage(getPackageName());
		buttonPlayIntent.putExtra("playlist", (Serializable) list);
		buttonPlayIntent.putExtra("position", index);

		// Every PendingIntent uses request code 0 but a distinct action. FLAG_UPDATE_CURRENT puts
		// this call's extras into an existing PendingIntent for the same action.
		PendingIntent pendButtonPlayIntent = PendingIntent.getBroadcast(this,
				0, buttonPlayIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		remoteViews.setOnClickPendingIntent(R.id.notification_before,
				pendButtonPlayIntent);

		// A playing bean shows the stop icon and sends pause; otherwise the button shows the play
		// icon and sends play.
		if (musicBean.isPlay()) {
			Intent buttonPlayIntent1 = new Intent(
					"com.solnoro.musicplayer.app.Service.pause");
			buttonPlayIntent1.setPackage(getPackageName());
			remoteViews.setImageViewResource(R.id.notification_play,
					R.drawable.ico_stop02);
			buttonPlayIntent1.putExtra("playlist", (Serializable) list);
			buttonPlayIntent1.putExtra("position", index);
			PendingIntent pendButtonPlayIntent1 = PendingIntent.getBroadcast(
					this, 0, buttonPlayIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.notification_play,
					pendButtonPlayIntent1);
		} else {

			Intent buttonPlayIntent1 = new Intent(
					"com.solnoro.musicplayer.app.Service.play");
			buttonPlayIntent1.setPackage(getPackageName());
			remoteViews.setImageViewResource(R.id.notification_play,
					R.drawable.ico_play02);
			buttonPlayIntent1.putExtra("playlist", (Serializable) list);
			buttonPlayIntent1.putExtra("position", index);

			PendingIntent pendButtonPlayIntent1 = PendingIntent.getBroadcast(
					this, 0, buttonPlayIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.notification_play,
					pendButtonPlayIntent1);
		}

		Intent buttonPlayIntent2 = new Intent(
				"com.solnoro.musicplayer.app.Service.next");
		buttonPlayIntent2.setPackage(getPackageName());
		buttonPlayIntent2.putExtra("playlist", (Serializable) list);
		buttonPlayIntent2.putExtra("position", index);
		PendingIntent pendButtonPlayIntent2 = PendingIntent.getBroadcast(this,
				0, buttonPlayIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.notification_next,
				pendButtonPlayIntent2);

		// These two PendingIntents use flags 0 and carry no extras.
		Intent intent01 = new Intent("com.solnoro.musicplayer.app.Service.intent");
		intent01.setPackage(getPackageName());
		PendingIntent pendIntent01 = PendingIntent.getBroadcast(this, 0,
				intent01, 0);
		remoteViews.setOnClickPendingIntent(R.id.img, pendIntent01);

		Intent intent02 = new Intent("com.solnoro.musicplayer.app.Service.FINSH");
		intent02.setPackage(getPackageName());
		PendingIntent pendIntent02 = PendingIntent.getBroadcast(this, 0,
				intent02, 0);
		remoteViews.setOnClickPendingIntent(R.id.finsh, pendIntent02);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				getApplicationContext());
		builder.setContent(remoteViews).setSmallIcon(R.drawable.logo)
				.setOngoing(true);
		mNotificationManager.notify(NOTIFICATION_NUM, builder.build());
	}

	@SuppressWarnings("deprecation")
	public void displayNotifcation() {
		RemoteViews remoteViews;
		remoteViews = new RemoteViews(getPackageName(),
				R.layout.notification_layout);
		remoteViews.setTextViewText(R.id.notification_txt, "");

		Intent intent01 = new Intent("com.solnoro.musicplayer.app.Service.intent");
		intent01.setPackage(getPackageName());
		PendingIntent pendIntent01 = PendingIntent.getBroadcast(this, 0,
				intent01, 0);
		remoteViews.setOnClickPendingIntent(R.id.img, pendIntent01);

		Intent intent02 = new Intent("com.solnoro.musicplayer.app.Service.FINSH");
		intent02.setPackage(getPackageName());
		PendingIntent pendIntent02 = PendingIntent.getBroadcast(this, 0,
				intent02, 0);
		remoteViews.setOnClickPendingIntent(R.id.finsh, pendIntent02);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				getApplicationContext());
		builder.setContent(remoteViews).setSmallIcon(R.drawable.logo)
				.setOngoing(true);
		mNotificationManager.notify(NOTIFICATION_NUM, builder.build());
	}
}
