/*
 * Describes one app installed on the device: its label, version code and name, icon, install and
 * data directories, flags and last update time. Every field is private and is filled one at a time
 * through setters, with no constructor arguments, so any field not set keeps its default of null
 * or 0.
 */
package cn.brirovo.model;

import android.graphics.drawable.Drawable;

/**
 * 手机中安装的应用程序信息
 * 手机应用程序存储的位置说明
 * 1、内置应用存放/system/app
 * 2、未加密的系统应用安装在/data/app
 * 3、加密后的应用安装在/data/app-private
 */
public class InstalledApp {
		/**
		 * 应用名称
		 */
	private String label;
		/**
		 * 版本号
		 */
	private int versionCode;
		/**
		 * 版本名称
		 */
	private String versionName;
		/**
		 * 应用图标
		 */
	private Drawable icon;
		/**
		 * 应用程序安装位置
		 */
	private String sourceDir;
		/**
		 * 	应用程序数据存放的位置
		 */
	private String dataDir;
	
	private int flags;
	private long updateTime;
	/**
	 * 获取应用名称
	 * @return
	 */
	public String getLabel() {
		return label;
	}
	/**
	 * versionCode and flags can be set but not read back through this class; versionName is the
	 * only version value with a getter.
	 */
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getVersionName() {
		return versionName;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public String getSourceDir() {
		return sourceDir;
	}
	public void setSourceDir(String sourceDir) {
		this.sourceDir = sourceDir;
	}
	/**
	 * 获取图标
	 * @return
	 */
	public Drawable getIcon() {
		return icon;
	}
	public void setDataDir(String dataDir) {
		this.dataDir = dataDir;
	}
	public String getDataDir() {
		return dataDir;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	
	
}
