package cn.brirovo.download.task;

/**
 * Adds nothing to BaseDownloadTask; the url goes straight to its constructor.
 */
public class ResourceDownloadTask extends BaseDownloadTask {

    public ResourceDownloadTask(String url) {
        super(url);
    }
}
