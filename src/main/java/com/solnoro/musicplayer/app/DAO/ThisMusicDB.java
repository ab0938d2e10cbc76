/*
 * Stores Music records in SQLite tables whose names are the given name with a leading underscore.
 * The constructor picks where the database file lives, opens it through DBHelper and makes sure
 * its table exists. The save, list and delete methods each get the writable database, run one
 * statement and close it again. The last table name passed to a constructor is kept in a static
 * field that all instances share, and DropAndCreateTable uses it, while the other methods take the
 * table name as an argument.
 */
package com.solnoro.musicplayer.app.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.solnoro.musicplayer.app.entity.Music;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class ThisMusicDB {

    private Context mContext;
    private SQLiteDatabase db;
    private DBHelper dbHelper;
    private String DbLogTag = "DbLogTag";
    /**
     * Static, so every new instance overwrites it for all existing instances too.
     */
    private static String TableName; //表名称
    private static final String DATABASE_NAME = "56SingMusic.db"; //数据库名称
    public static final String APP_DIR_MAIN = "MusicDB";//DB存放文件夹名称
    public static final  String strCreateSql = "CREATE TABLE IF NOT EXISTS _"
            + TableName
            + "( ( auto_id integer primary key autoincrement,"
            + "ID varchar(50),"
            + "Mp3Url varchar(50),"
            + "MusicName varchar(50),"
            + "LyricFileURL varchar(50),"
            + "Singer varchar(50))";

    public ThisMusicDB(Context context,String strTableName)  {
        this.mContext = context;
        TableName = strTableName;
        String sdPath;
        String databaseFilename = DATABASE_NAME;
        File root = Environment.getExternalStorageDirectory();
        // If external storage is writable, the file goes into a MusicDB folder there: a root of
        // /storage/emulated/0 gives /storage/emulated/0/MusicDB/56SingMusic.db. Otherwise only the
        // bare file name is passed to DBHelper.
        if (root.canWrite()) {
            //优先存储到SD卡，不存在SD卡才存储到内部
            String  FilePath = root.getAbsolutePath() + File.separator + APP_DIR_MAIN
                    + File.separator;
            File file = new File(FilePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            sdPath = FilePath;
            databaseFilename = sdPath + databaseFilename;
        } else {
            databaseFilename  = DATABASE_NAME;
        }
        Log.i(DbLogTag, "DB PATH:" + databaseFilename);
        dbHelper = new DBHelper(mContext,databaseFilename);
        db = dbHelper.getWritableDatabase();
        // Ensures the table for this instance's name exists before any save or read.
        CreateTable(strTableName);
    }

    /**
     * 创建表名_tableName
     * @param tableName     表名
     */
    public void CreateTable(String tableName)
    {
        String strSQL =  "CREATE TABLE IF NOT EXISTS  _"
                + tableName
                + " ( auto_id integer primary key autoincrement,"
                + "ID varchar(50),"
                + "Mp3Url varchar(50),"
                + "MusicName varchar(50),"
                + "LyricFileURL varchar(50),"
                + "Singer varchar(50))";
        // Any exception in here is swallowed, so the constructor still finishes even if the table
        // could not be created.
        try
        {
            // 执行查询时建表语句即被执行
            Cursor cursor = db.rawQuery(strSQL,null);
            if(cursor.moveToNext())
            {
                int count =cursor.getInt(0);
                if((count ==0))
                {
                    db.execSQL(strSQL);
                }
            }
            cursor.close();
        }
        catch(Exception ex)
        {
        }
    }

    //删除后新建表名
    public void DropAndCreateTable()
    {
        // This uses the shared static name, not a parameter. The data methods close the database,
        // so it is fetched from dbHelper again.
        db = dbHelper.getWritableDatabase();
        // Removes the table together with all its rows, so the recreated table starts empty.
        db.execSQL("DROP TABLE IF EXISTS _"  + TableName);
        CreateTable(TableName);
    }

    /**
     * 关闭数据库连接
     */
    public void close() {
        // Closes whatever database the helper has open. Later calls that fetch the database from
        // dbHelper open it again.
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /** 根据表名称、表字段Mp3Url是否存在数据库删除数据 **/
    public void deleteTableByDBName(String tableName,String Mp3Url) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Deletes every row whose Mp3Url equals the argument. A null argument becomes the text
            // "null" through String.valueOf, so it only matches rows holding that literal text.
            db.delete("_"+tableName, "Mp3Url= ? ",
                    new String[] { String.valueOf(Mp3Url) });

        } catch (Exception e) {
        } finally {
            db.close();
        }
    }

    /** 根据表名称删除表数据 **/
    public void deleteTable(String tableName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Deletes all rows but keeps the table, unlike DropAndCreateTable.
            db.delete("_"+tableName, null, null);

        } catch (Exception e) {
        } finally {
            db.close();
        }
    }

    /** 根据不同表创建保存数据方法 **/
    public void saveMsg(String tableName, Music entity) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Values are bound as arguments rather than joined into the SQL. auto_id is left for
            // SQLite to assign, so saving the same Music twice stores two rows. If the insert
            // fails, the failure is only logged.
            db.execSQL(
                    "insert into _"
                            +tableName
                            + " (ID,Mp3Url,MusicName,LyricFileURL,Singer) values(?,?,?,?,?)",
                    new Object[] {entity.getID(), entity.getMp3Url(), entity.getMusicName(), entity.getLyricFileURL(), entity.getSinger() });
        } catch (Exception e) {
            Log.i("db", "新增数据失败");
        } finally {
            db.close();
        }
    }

    /** 获取对应表所有数据方法 **/
    public List<Music> getList(String tableName) {
        List<Music> list = new LinkedList<Music>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();  //开始事务
        try {
            String strSQL = "select * from _" + tableName;
            Cursor cursor = db.rawQuery(strSQL,null);

            // Reads each row by position. An empty table gives an empty list.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                Music bean = new Music();
                // Columns are looked up by name, so the order of columns in the table does not
                // matter here.
                bean.setID(cursor.getString(cursor.getColumnIndex("ID")));
                bean.setMp3Url(cursor.getString(cursor.getColumnIndex("Mp3Url")));
                bean.setMusicName(cursor.getString(cursor.getColumnIndex("MusicName")));
                bean.setLyricFileURL(cursor.getString(cursor.getColumnIndex("LyricFileURL")));
                bean.setSinger(cursor.getString(cursor.getColumnIndex("Singer")));
                list.add(bean);
            }
            cursor.close();

            db.setTransactionSuccessful();
        } catch(Exception ex)
        {
            // On an error the list is still returned, holding only the rows read before the
            // failure.
            Log.i(DbLogTag,ex.getMessage());
        }
        finally {
            db.endTransaction();
            db.close();
        }
        return list;
    }

    /**
     * Maps the same five columns that saveMsg inserts into a ContentValues, keyed by column name.
     */
    private ContentValues MakeValues(Music bean) {

        ContentValues values = new ContentValues();
        values.put("ID", bean.getID());
        values.put("Mp3Url", bean.getMp3Url());
        values.put("MusicName", bean.getMusicName());
        values.put("LyricFileURL",bean.getLyricFileURL());
        values.put("Singer",bean.getSinger());

        return values;

    }
}
