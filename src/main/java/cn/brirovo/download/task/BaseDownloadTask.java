/*
 * Keeps one url, set at construction and final, which subclasses read directly.
 */
package cn.brirovo.download.task;

/**
 * Base of the download tasks: holds the url that a task fetches.
 */
public class BaseDownloadTask {

	protected final String url;

	public BaseDownloadTask(String url) {
		this.url = url;
	}
}
