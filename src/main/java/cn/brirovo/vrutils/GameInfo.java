/*
 * Carries one store game between the lists, the detail screen and the downloader. Several getters
 * and setters are aliases over a single field: getId, getAppId and getGameId all return id, and
 * setStatus, setState and setDownloadState all write state, so a value set under one name is read
 * back under any other. The APK file name is not stored at all but derived from id on every call
 * through DownloadUtils.
 */
package cn.brirovo.vrutils;

import cn.brirovo.download.util.DownloadUtils;

import java.util.List;

/**
 * A game of the VR store, as the game lists, the game detail and the downloader see it. Each value
 * has one field, read and written under the several names the callers use.
 */
public class GameInfo {

	private int id;
	/**
	 * Written only by setName and read back through getTitle and getAlias, which always agree.
	 */
	private String name;
	private String icon;
	private String grade;
	private String size;
	private int downCount;
	private String downUrl;
	private String md5;
	private List bigImgList;
	private String info;
	private String pubdate;
	private String version;
	private String packageName;
	/**
	 * 0 idle, 1 downloading, 2 paused, 3 downloaded, 4 error, 5 installed.
	 */
	private int state;

	/**
	 * Ticked in the downloaded-games list.
	 */
	public boolean checked;

	public int getId() {
		return id;
	}
	public int getAppId() {
		return id;
	}
	public int getGameId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return name;
	}
	public String getAlias() {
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
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public int getDownloadCount() {
		return downCount;
	}
	public void setDownCount(int downCount) {
		this.downCount = downCount;
	}
	/**
	 * getUrl and getDownloadUrl are the same downUrl field under two names.
	 */
	public String getUrl() {
		return downUrl;
	}
	public String getDownloadUrl() {
		return downUrl;
	}
	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	/**
	 * The screenshot URLs of the detail.
	 */
	public List getBigImgList() {
		return bigImgList;
	}
	public void setBigImgList(List bigImgList) {
		this.bigImgList = bigImgList;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	/**
	 * The APK name that the downloads write for this game.
	 */
	public String getFileName() {
		// Computed from id each time, so it follows any later setId, and two games with the same
		// id map to the same file name.
		return DownloadUtils.getApkFileName(id);
	}
	public int getStatus() {
		return state;
	}
	public void setStatus(int state) {
		this.state = state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setDownloadState(int state) {
		this.state = state;
	}
}
