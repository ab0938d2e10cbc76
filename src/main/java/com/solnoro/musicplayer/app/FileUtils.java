package com.solnoro.musicplayer.app;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import android.util.Log;

/**
 * Reads and deletes files on the SD card by their absolute path.
 */
public class FileUtils {

	/**
	 * Returns the whole file, or an empty array when it cannot be read.
	 */
	public byte[] readFromSD(String absolutePath) {
		InputStream in = null;
		try {
			in = new FileInputStream(absolutePath);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			Log.e("FileUtils", "cannot read " + absolutePath, e);
			return new byte[0];
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Deletes the file; true when it was deleted.
	 */
	public boolean DeleteFile(String path) {
		return new File(path).delete();
	}
}
