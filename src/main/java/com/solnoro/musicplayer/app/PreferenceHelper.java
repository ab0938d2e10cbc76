/*
 * Reads and writes the app's settings and the signed-in user's details as key-value pairs in one
 * private SharedPreferences file named by LOGIN_PREFERENCE_NAME. Each getter opens that file and
 * returns a fixed default when its key is absent, so a caller gets "" or a set boolean rather than
 * null for a missing value. Each setter opens the file again and writes one key with commit(),
 * which finishes the write before returning. Keys are independent of each other, so getters and
 * setters can be called in any order.
 */
package com.solnoro.musicplayer.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
	
	/**
	 * Name of the single preferences file every method here opens; changing it leaves all
	 * previously saved values unreachable.
	 */
	public static final String LOGIN_PREFERENCE_NAME = "MusicPlayer";
	public static final String Server = "Server";
	public static final String isFrist = "isfrist";
	/**
	 * Unlike the other keys this one is private, so outside code reaches the user id only through
	 * getUserId and saveUserId.
	 */
	private final static String UserId = "userid";
	public static final String UserName = "userName";
	public static final String UserPwd = "userPwd";
	public static final String HeadImageURL = "HeadImageURL";
	public static final String Hash = "hash";
	public static final String Email = "email";
	public static final String DisplayName = "DisplayName";
	public static final String isVip = "isVip";
	/**
	 * Key for the string "1" or "0" that NetReceiver writes on each connectivity change.
	 */
	public static final String CheckNet = "CheckNet";
	
	public static boolean GetIsVip(Context context){
		SharedPreferences sp =  context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Activity.MODE_PRIVATE);
		// Defaults to false, so a user counts as non-VIP until SaveIsVip has stored true.
		return sp.getBoolean(isVip, false);
	}
	
	public static void SaveIsVip(Context context,Boolean isBoolean){
		SharedPreferences sp =  context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Activity.MODE_PRIVATE);
		// putBoolean takes a primitive, so a null isBoolean throws NullPointerException on
		// unboxing before anything is written.
		sp.edit().putBoolean(isVip, isBoolean).commit();
	}
	
	/**
	 * 获取设置信息
	 */
	public static String getServer(Context context){
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Activity.MODE_PRIVATE);
		// An empty string means no server address has been saved yet; Welcome fills it from the
		// result of its getServer request.
		return sp.getString(Server, "");

	}
	
	/**
	 * 保存设置信息
	 * @param service
	 */
	public static void saveServer(Context context,String service){
		SharedPreferences sp =  context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Activity.MODE_PRIVATE);
		sp.edit().putString(Server, service).commit();
	}
	
	/**
	 * 获取应用是否是初次启动
	 * @param context
	 */
	public static boolean IsFristInApp(Context context){
		SharedPreferences sp =  context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Activity.MODE_PRIVATE);
		// Defaults to true, so a fresh install reads as a first launch until
		// saveIsFristInApp(false) runs, which Welcome does after its one-time setup.
		return sp.getBoolean(isFrist, true);
	}
	
	public static void saveIsFristInApp(Context context,Boolean isBoolean){
		SharedPreferences sp =  context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Activity.MODE_PRIVATE);
		sp.edit().putBoolean(isFrist, isBoolean).commit();
	}
	
	/**
	 * 获取用户id
	 */
	public static String getUserId(Context context){
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Activity.MODE_PRIVATE);
		return sp.getString(UserId, "");

	}
	
	/**
	 * 保存用户id
	 * @param userid
	 */
	public static void saveUserId(Context context,String userid){
		SharedPreferences sp =  context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Activity.MODE_PRIVATE);
		sp.edit().putString(UserId, userid).commit();
	}

	/**
	 * 获取用户name
	 */
	public static String getUserName(Context context){
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Activity.MODE_PRIVATE);
		return sp.getString(UserName, "");

	}
	
	/**
	 * 保存用户name
	 * @param userName
	 */
	public static void saveUserName(Context context,String userName){
		SharedPreferences sp =  context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Activity.MODE_PRIVATE);
		sp.edit().putString(UserName, userName).commit();
	}
	
	/**
	 * 获取用户Pwd
	 */
	public static String getUserPwd(Context context){
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Activity.MODE_PRIVATE);
		return sp.getString(UserPwd, "");

	}
	
	/**
	 * 保存用户Pwd
	 * @param userPwd
	 */
	public static void saveUserPwd(Context context,String userPwd){
		SharedPreferences sp =  context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Activity.MODE_PRIVATE);
		sp.edit().putString(UserPwd, userPwd).commit();
	}
	
	/**
	 * 获取用户头像地址
	 */
	public static String getHeadImageURL(Context context){
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Activity.MODE_PRIVATE);
		return sp.getString(HeadImageURL, "");

	}
	
	/**
	 * 保存用户头像地址
	 * @param headimageURL
	 */
	public static void saveHeadImageURL(Context context,String headimageURL){
		SharedPreferences sp =  context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Activity.MODE_PRIVATE);
		sp.edit().putString(HeadImageURL, headimageURL).commit();
	}
	

	/**
	 * 获取用户hash
	 */
	public static String getHash(Context context){
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Activity.MODE_PRIVATE);
		return sp.getString(Hash, "");

	}
	
	/**
	 * 保存用户hash
	 * @param hash
	 */
	public static void saveHash(Context context,String hash){
		SharedPreferences sp =  context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Activity.MODE_PRIVATE);
		sp.edit().putString(Hash, hash).commit();
	}
	
	/**
	 * 获取用户邮箱
	 */
	public static String getEmail(Context context){
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Activity.MODE_PRIVATE);
		return sp.getString(Email, "");

	}
	
	/**
	 * 保存用户邮箱
	 * @param email
	 */
	public static void saveEmail(Context context,String email){
		SharedPreferences sp =  context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Activity.MODE_PRIVATE);
		sp.edit().putString(Email, email).commit();
	}
	
	/**
	 * 保存网络连接状态
	 * @param context
	 */
	public static void saveNet(Context context,String net){
		SharedPreferences sp =  context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Activity.MODE_PRIVATE);
		// commit() writes synchronously and its boolean success result is dropped here, so a
		// failed write is not reported to the caller.
		sp.edit().putString(CheckNet, net).commit();
	}
	
	public static String getNet(Context context){
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Activity.MODE_PRIVATE);
		// Returns "" until the first connectivity broadcast has been handled, which is distinct
		// from "0" for disconnected.
		return sp.getString(CheckNet, "");
	}
}
