package cn.brirovo.download.task;

/**
 * Base of the download tasks: holds the url that a task fetches.
 */
public class BaseFragment {

	protected final String url;

	public BaseFragment(String url) {
		this.url = url;
	}
}
