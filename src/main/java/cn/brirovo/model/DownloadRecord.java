package cn.brirovo.model;

/**
 * Plain holder with no checks: downloadedSize is not kept at or below totalSize, and either may be
 * negative. Sizes are long, so lengths past 2^31 - 1 fit.
 */
public class DownloadRecord {

	private String filePath;

    private String fileUrl;

    private String fileName;

    // 需要下载的文件的总长度
    private long totalSize;

    // 已经从服务器获取的文件长度
    private long downloadedSize;

    /**
     * 获取下载文件保存的位置
     *
     * @return filePath
     */
    public String getFilePath()
    {
        return filePath;
    }

    /**
     * 设置下载文件保存的位置
     *
     * @param filePath 下载文件保存的位置
     */
    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    /**
     * 获取下载文件的文件名
     *
     * @return fileName
     */
    public String getFileName()
    {
        return fileName;
    }

    /**
     * 设置下载文件的地址
     *
     * @param fileUrl 下载文件的地址
     */
    public void setFileUrl(String fileUrl)
    {
        this.fileUrl = fileUrl;
    }

    /**
     * 获取下载文件的地址
     *
     * @return fileUrl
     */
    public String getFileUrl()
    {
        return fileUrl;
    }

    /**
     * 设置已下载的文件的大小
     *
     * @param downloadedSize 下载文件的大小
     */
    public void setDownloadedSize(long downloadedSize)
    {
        this.downloadedSize = downloadedSize;
    }

    /**
     * 设置下载文件的文件名
     *
     * @param fileName 文件名
     */
    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    /**
     * 获取从服务器下载文件的总大小
     *
     * @return totalSize
     */
    public long getTotalSize()
    {
        return totalSize;
    }

    /**
     * 设置从服务器下载文件的总大小
     *
     * @param totalSize  从服务器下载文件的总大小
     */
    public void setTotalSize(long totalSize)
    {
        this.totalSize = totalSize;
    }

    /**
     * Getter
     *
     * @return downloadedSize  下载文件的大小
     */
    public long getDownloadedSize()
    {
        return downloadedSize;
    }

}
