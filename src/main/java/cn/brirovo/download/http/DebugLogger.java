package cn.brirovo.download.http;

import android.util.Log;

/**
 * Simple class for logging debug messages. This is just a helper class to allow
 * control of debugger logging from one place.
 */
class DebugLogger {
	private String tag;
	private int priority;

	/**
	 * Writes at the stored priority under the stored tag; check isLoggable first to skip building
	 * messages.
	 */
	final void logMessage(String message) {
		Log.println(priority, tag, message);
	}

	final boolean isLoggable() {
		return Log.isLoggable(tag, priority);
	}
}
