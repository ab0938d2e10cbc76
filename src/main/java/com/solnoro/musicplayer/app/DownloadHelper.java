/*
 * Queues an MP3 download with DownloadManager and writes a text record of the song beside it. Once
 * a download finishes, InsetInSql turns it into a Music entry in ThisMusicDB. Both halves rely on
 * the record format "id,singer,name,lyricURL,url;" and on the .mp3 and .txt files sharing a base
 * name, so doDownload must have written the record before InsetInSql runs for that download.
 */
package com.solnoro.musicplayer.app;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.solnoro.musicplayer.app.DAO.ThisMusicDB;
import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.util.StringUtils;

import java.io.File;
import java.io.RandomAccessFile;

public class DownloadHelper {
	/**
	 * Static, and replaced on every doDownload call.
	 */
	public static DownloadManager manager;// 下载管理器

	/**
	 * 单音乐下载
	 * 
	 * @param context
	 *            上下文
	 * @param Mp3File
	 *            下载路径（不含http://）
	 * @param bean
	 *            歌曲信息
	 */
	public void doDownload(Context context, String Mp3File, Music bean) {
		manager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request down = new DownloadManager.Request(
				Uri.parse(StringUtils.toUtf8String("http://" + Mp3File)));
		Log.e("mp3File", "http://" + Mp3File);
		down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI); // 设置下载的网络Type
		down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); // 下载中及下载完成后都显示通知
		down.setTitle(bean.getMusicName() + ".mp3"); // 标题
		down.setDescription("来自56Sing");
		// Replaces slashes and backslashes so a song name cannot create subdirectories. For
		// example, "A/B" becomes "A_B", and a null name becomes "null".
		String baseName = toFileName(bean.getMusicName());
		down.setDestinationInExternalPublicDir("56SingPlayer", baseName + ".mp3");
		// InsetInSql reads fields back by splitting on commas, so a comma inside any field shifts
		// every later field.
		String record = bean.getID() + "," + bean.getSinger() + ","
				+ bean.getMusicName() + "," + bean.getLyricFileURL() + ","
				+ Mp3File + ";";
		// InsetInSql finds this record by swapping .mp3 for .txt in the downloaded file's path.
		// That works only when the record and the MP3 share this directory and base name.
		String filePath = "/sdcard/56SingPlayer/";
		String fileName = baseName + ".txt";
		writeTxtToFile(record, filePath, fileName);
		// enqueue returns the download id, which is discarded here; InsetInSql later takes that id
		// as its argument.
		manager.enqueue(down); // 加入下载队列
	}

	private static String toFileName(String name) {
		return String.valueOf(name).replace('/', '_').replace('\\', '_');
	}

	/**
	 * Appends one line ending in CRLF. Seeking to the current length before writing adds to the
	 * end instead of overwriting, and "rwd" mode writes content synchronously. Errors are only
	 * logged.
	 */
	public void writeTxtToFile(String strcontent, String filePath,
			String fileName) {
		// 生成文件夹之后，再生成文件，不然会出错
		makeFilePath(filePath, fileName);

		String strFilePath = filePath + fileName;
		// 每次写入时，都换行写
		String strContent = strcontent + "\r\n";
		try {
			File file = new File(strFilePath);
			if (!file.exists()) {
				Log.d("TestFile", "Create the file:" + strFilePath);
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			RandomAccessFile raf = new RandomAccessFile(file, "rwd");
			raf.seek(file.length());
			raf.write(strContent.getBytes());
			raf.close();
		} catch (Exception e) {
			Log.e("TestFile", "Error on write File:" + e);
		}
	}

	// 生成文件
	public File makeFilePath(String filePath, String fileName) {
		File file = null;
		makeRootDirectory(filePath);
		try {
			file = new File(filePath + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	// 生成文件夹
	public static void makeRootDirectory(String filePath) {
		File file = null;
		try {
			file = new File(filePath);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
			Log.i("error:", e + "");
		}
	}
/**
 * Looks up a finished download by id and reads the song record written by doDownload. It then
 * saves a Music whose Mp3Url is the local file path into the current user's ThisMusicDB.
 */
public static void InsetInSql(Context context, long downId) {
		
		/* Query the download manager about downloads that have been requested. */
		DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
		myDownloadQuery.setFilterById(downId);

		String fileName ="";
		String localPath = "";
		Cursor myDownload = ((DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE)).query(myDownloadQuery);
		// When no row matches the id, fileName stays empty and the record read below uses an empty
		// path.
		if (myDownload.moveToFirst()) {
			int fileNameIdx = myDownload
					.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
			int fileUriIdx = myDownload
					.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
			fileName = myDownload.getString(fileNameIdx);
			String fileUri = myDownload.getString(fileUriIdx);
			// The local file path, not the URI, is stored as Mp3Url.
			localPath = myDownload.getString(fileNameIdx);
			Log.d("TAG",fileName + " : " + fileUri);
			if(StringUtils.isEmptyOrNull(fileName)){
				Toast.makeText(context, "资源获取失败", Toast.LENGTH_SHORT).show();
				myDownload.close();
				return ;
			}
			// 由下载文件名得到对应的歌曲信息文件名；没有这个文件时，最后一个"-"之后的部分（重名时加上的序号）去掉
			String recordFile = fileName.replace(".mp3", ".txt");
			// For example, "/dir/Song-1.txt" that does not exist becomes "/dir/Song.txt". A name
			// with a dash whose .txt file does exist is kept whole.
			if(recordFile.contains("-") && !new File(recordFile).exists())
			{
			String unnumbered = recordFile.substring(0, recordFile.lastIndexOf("-"));
			fileName =unnumbered+".txt";
			}
			else
			{
				fileName = recordFile;
			}
			
			
			Log.d("TAG-------",fileName);
		}
		myDownload.close();
		FileUtils util = new FileUtils();
		Log.e("FileUtils",new String(util.readFromSD(fileName.replace(".mp3", ".txt"))));
		String content = new String(util.readFromSD(fileName));
		// Only the first ";" record is used, although writeTxtToFile appends a line for every
		// download of the same name. A record with fewer than four fields throws
		// ArrayIndexOutOfBoundsException below.
		String record = content.split(";")[0];
		String[] fileText = record.split(",");
		for(int i = 0;i<fileText.length;i++)
		{
			Log.e("fileText",fileText[i]);
		}
		ThisMusicDB db = new ThisMusicDB(context, PreferenceHelper
				.getUserId(context));
		Music bean = new Music();
		bean.setID(fileText[0]);
		bean.setSinger(fileText[1]);
		bean.setMusicName(fileText[2]);
		bean.setLyricFileURL(fileText[3]);
		bean.setMp3Url(localPath);
		db.saveMsg(PreferenceHelper.getUserId(context),bean);
	}
}
