package cn.brirovo.download.task;

/**
 * Adds nothing to BaseDownloadTask; the url goes straight to its constructor.
 */
public class FileDownloadTask extends BaseDownloadTask {

	public FileDownloadTask(String url) {
		super(url);
	}

}
