/*
 * Carries one movie from the detail reply to the detail screen, the player and the downloader.
 * Setters are named after the reply's keys while getters use the screens' names, so setDownUrl
 * writes url, setSize writes fileSize and setIs3d writes displayType. For an m3u8 download,
 * urlList holds the playlist's segment URLs and fileName the name the saved file takes. Being
 * Serializable, the object can be passed whole between components; its List fields serialize only
 * if their elements do.
 */
package cn.brirovo.vrutils;

import java.io.Serializable;
import java.util.List;

/**
 * A movie as the detail screen, the player and the downloader see it. The detail reply fills it:
 * its downUrl is the play and download URL, its size the file size and its is3d the display type.
 */
public class MovieInfo implements Serializable {

	private int id;
	private String title;
	private String icon;
	private int viewCount;
	private String grade;
	private String area;
	private String year;
	private String lead;
	private String url;
	private String md5;
	private String fileSize;
	private String pubdate;
	private String info;
	private String crossImages;
	private int displayType;
	/**
	 * The segment URLs of the playlist, filled before an m3u8 download.
	 */
	private List urlList;
	/**
	 * The name of the downloaded file, without its .qtts suffix.
	 */
	private String fileName;
	private int downloadState;

	public int getId() {
		return id;
	}
	/**
	 * Alias of getId; both read the one id field.
	 */
	public int getMovieId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIcon() {
		return icon;
	}
	public String getIconUrl() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public int getViewCount() {
		return viewCount;
	}
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public void setLead(String lead) {
		this.lead = lead;
	}
	public String getUrl() {
		return url;
	}
	/**
	 * The m3u8 playlist, which is the play URL.
	 */
	public String getVideoUrl() {
		return url;
	}
	/**
	 * Stores under url, so getUrl and getVideoUrl both return what the reply gave as downUrl.
	 */
	public void setDownUrl(String downUrl) {
		this.url = downUrl;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public String getFileSize() {
		return fileSize;
	}
	public void setSize(String size) {
		this.fileSize = size;
	}
	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public void setCrossImages(String crossImages) {
		this.crossImages = crossImages;
	}
	public int getDisplayType() {
		return displayType;
	}
	/**
	 * The reply's is3d value is kept unchanged as the display type that getDisplayType returns.
	 */
	public void setIs3d(int is3d) {
		this.displayType = is3d;
	}
	public List getUrlList() {
		return urlList;
	}
	public void setUrlList(List urlList) {
		this.urlList = urlList;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}
}
