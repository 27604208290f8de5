/*
 * Holds prebuilt shell command strings that run dd to copy raw device data into files in the
 * directory returned by AppUtils.getSdDownloadPath, and to copy those files back. It also holds
 * the paths those commands and backups use. Every value is computed once, when the class is first
 * loaded.
 */
package cn.brirovo.backup;

import android.os.Environment;

import cn.brirovo.utils.AppUtils;

public class BackupCommands {
	public static final String recoveryDumpCommand = "/busybox dd if=/dev/block/mmcblk0p5 of="
		+ AppUtils.getSdDownloadPath() + "/recovery.img";
public static final String recoveryRestoreCommand = "/busybox dd if="
		+ AppUtils.getSdDownloadPath()
		+ "/recovery.img of=/dev/recovery bs=16777216 count=1";
public static final String nvramDumpCommand = "/busybox dd if=/dev/nvram of="
		+ AppUtils.getSdDownloadPath() + "/NVRAM count=1 bs=5242880";
public static final String nvramRestoreCommand = "/busybox dd if="
		+ AppUtils.getSdDownloadPath() + "/" + "NVRAM of=/dev/nvram";
public static final String externalStoragePath = Environment
		.getExternalStorageDirectory().getAbsolutePath();
/**
 * Ends with a slash, so callers can append a file name directly.
 */
public static final String backupDirectory = externalStoragePath
		+ "/devicekit" + "/backup" + "/";

public static final String sdcardRootPath = AppUtils.getSdDownloadPath() + "/";
}
