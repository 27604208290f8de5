/*
 * Holds one app's catalogue data, as read from the server and cached by AppListDBHelper, together
 * with changing download progress. Most fields are private with plain getters and setters.
 * down_speed and down_size are public and written directly, and down_size is the one progress
 * value the database stores, in downloading_app. tagLine can be set and appears in toString but
 * has no getter.
 */
package cn.brirovo.model;

import cn.brirovo.utils.Logger;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 应用信息
 * 
 *
 */
public class AppInfo implements Serializable{

	private int appId;//应用编号
	private String name;//名称
	private String packageName;//包名
	private String developer;	//开发者
	private String iconUrl;				//图标地址
	/**
	 * Stored in the FLOAT score column and quoted as text in the save statements.
	 */
	private float score;				//分数
	private String versionName;			//应用版本名称
	private int versionNumber;			//应用版本号
	private String datetime;			//更新日期
	/**
	 * Stored in the column down_count.
	 */
	private int count;					//下载量
	/**
	 * The save methods write this Base64-encoded rather than as plain text.
	 */
	private String summary;				//简介
	private int recommend;				//推荐
	private String path;				//下载地址
	private int size;					//应用大小
	private String tagLine;			//标签
	/**
	 * Both image arrays are stored as bracketed quoted strings and must be non-null when an app is
	 * saved.
	 */
	private String[] imagePath;		//图标地址
	private String[] bigImagePath;		//大图地址
	
	/**
	 * Written to the tag column; AppListDBHelper selects and deletes cached rows by this value.
	 */
	private int tag;//对应 的应用软件显示类型
	
	public float down_speed = 0.0f;//下载速度
	/**
	 * Both progress values start at 0. down_size becomes the last column of a downloading_app row.
	 */
	public float down_size = 0.0f;//下载大小
	
	/**
	 * Starts at 0, and each change made through setDownStatus is logged together with the app
	 * name.
	 */
	private int down_status = 0;
	
	public int getDownStatus(){
		return this.down_status;
	}
	public void setScore(float score) {
		this.score = score;
	}
	public void setDownStatus(int down_status) {
		Logger.verbose("应用："+name+",设置下载状态："+down_status);
		this.down_status = down_status;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setImagePath(String[] imagePath) {
		this.imagePath = imagePath;
	}
	public int getAppId() {
		return appId;
	}
	public void setAppId(int appId) {
		this.appId = appId;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setBigImagePath(String[] bigImagePath) {
		this.bigImagePath = bigImagePath;
	}
	public String getName() {
		return name;
	}
	public void setVersionNumber(int versionNumber) {
		this.versionNumber = versionNumber;
	}
	public void setDeveloper(String developer) {
		this.developer = developer;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getDeveloper() {
		return developer;
	}
	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public float getScore() {
		return score;
	}
	public void setTag(int tag) {
		this.tag = tag;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public int getVersionNumber() {
		return versionNumber;
	}
	public void setTagLine(String tagLine) {
		this.tagLine = tagLine;
	}

	public String getDatetime() {
		return datetime;
	}
	public int getCount() {
		return count;
	}
	public String getSummary() {
		return summary;
	}
	public int getRecommend() {
		return recommend;
	}
	public String getPath() {
		return path;
	}
	public int getSize() {
		return size;
	}
	public String[] getImagePath() {
		return imagePath;
	}
	public String[] getBigImagePath() {
		return bigImagePath;
	}
	public int getTag() {
		return tag;
	}
	
	@Override
	public String toString() {
		return "AppInfo [appId=" + appId + ", name=" + name + ", packageName="
				+ packageName + ", developer=" + developer + ", iconUrl="
				+ iconUrl + ", score=" + score + ", versionName="
				+ versionName + ", versionNumber=" + versionNumber
				+ ", datetime=" + datetime + ", count=" + count + ", summary="
				+ summary + ", recommend=" + recommend + ", path=" + path
				+ ", size=" + size + ", tagLine=" + tagLine + ", imagePath="
				+ Arrays.toString(imagePath) + ", bigImagePath="
				+ Arrays.toString(bigImagePath) + ", tag=" + tag
				+ ", down_speed=" + down_speed + ", down_size=" + down_size+ ", down_status=" + down_status
				+ "]";
	}
	
	
	
}
