package cn.brirovo.download.task;

/**
 * Adds nothing to BaseFragment; the url goes straight to its constructor.
 */
public class ResourceDownloadTask extends BaseFragment {

    public ResourceDownloadTask(String url) {
        super(url);
    }
}
