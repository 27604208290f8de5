/*
 * Holds one download row with no logic of its own. DownloadManager fills it from the table and
 * writes it back. DownloadThread builds it from service requests and reads it to pick file names
 * and fill broadcasts. Which progress fields matter depends on downType: a game uses
 * downloadedSize and totalSize, a movie uses segment.
 */
package cn.brirovo.download.manager;

/**
 * One task of the download list, as DownloadManager keeps it. Its url is its key; its id is the
 * game, app or movie id that the broadcasts carry as game_id. State 1 is downloading or waiting
 * its turn, 2 paused, 3 finished.
 */
public class DownloadTask {

    private String url;
    /**
     * DownloadManager stores this in column gameId, and getTask(int) matches apk rows by it.
     */
    private int id;
    private String name;
    /**
     * Read back through getIconUrl.
     */
    private String icon;
    private String fileName;
    /**
     * Stored as text; DownloadThread parses it as a number for a movie's total bytes, and uses 0
     * when it does not parse.
     */
    private String fileSize;
    private String downType;
    /**
     * Stored in column flag.
     */
    private int type;
    /**
     * DownloadManager treats state 3 as off the download list.
     */
    private int state;
    private int progress;
    private long downloadedSize;
    private long totalSize;
    /**
     * 0 means no segment is done yet; DownloadThread then deletes any old partial file before
     * starting.
     */
    private int segment;

    /**
     * Ticked in the edit mode of My Downloads.
     */
    public boolean selected;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The name shown for the task: a game's name or a movie's title.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The name of the finished file in the storage dir, e.g. "42.apk".
     */
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The size as the server gave it, in bytes.
     */
    public String getFileSizeText() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * "apk" or "m3u8".
     */
    public String getDownType() {
        return downType;
    }

    public void setDownType(String downType) {
        this.downType = downType;
    }

    /**
     * The flag that the broadcasts of this task carry: 102 for movies.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Percent done, 0 to 100.
     */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Bytes in the partial file of a game; 0 for a movie, whose partial file holds whole segments
     * only.
     */
    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /**
     * Bytes in a game's whole file, saved once the server reports a length; it stays 0 for a movie
     * and before that point.
     */
    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * The next playlist segment of a movie to fetch.
     */
    public int getSegment() {
        return segment;
    }

    public void setSegment(int segment) {
        this.segment = segment;
    }
}
