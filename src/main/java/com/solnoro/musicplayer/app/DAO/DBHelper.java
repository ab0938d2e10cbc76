package com.solnoro.musicplayer.app.DAO;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database file by name (a bare name or an absolute path). The tables are made per user
 * by ThisMusicDB, so there is nothing to create or upgrade here.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final int VERSION = 1;

	public DBHelper(Context context, String name) {
		super(context, name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
