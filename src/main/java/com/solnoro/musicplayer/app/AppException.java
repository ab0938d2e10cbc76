package com.solnoro.musicplayer.app;

/**
 * Checked failure of a server call: a network or parsing error wrapped by e(), or an HTTP reply
 * whose status is not 200, made by http().
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	/** HTTP status of the reply, or 0 when the failure is not an HTTP status. */
	private final int code;

	private AppException(String message, int code, Exception cause) {
		super(message, cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/** Wraps e; an AppException (e.g. one from http()) is returned as it is. */
	public static AppException e(Exception e) {
		if (e instanceof AppException) {
			return (AppException) e;
		}
		return new AppException(String.valueOf(e), 0, e);
	}

	public static AppException http(int statusCode) {
		return new AppException("HTTP status " + statusCode, statusCode, null);
	}
}
