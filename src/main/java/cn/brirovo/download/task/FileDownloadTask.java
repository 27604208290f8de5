package cn.brirovo.download.task;

/**
 * Adds nothing to BaseFragment; the url goes straight to its constructor.
 */
public class FileDownloadTask extends BaseFragment {

	public FileDownloadTask(String url) {
		super(url);
	}

}
