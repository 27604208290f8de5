/*
 * Answers questions about external storage and creates the download directory named by
 * AppUtils.getStorageDir, which is read once when the class loads.
 */
package cn.brirovo.download.util;

import android.os.Environment;
import android.os.StatFs;

import cn.brirovo.utils.AppUtils;

import java.io.File;

public class StorageUtils {

	// 获取sd卡存储路径
	private static final String externalPath = new StringBuilder(Environment
			.getExternalStorageDirectory().getAbsolutePath()).append("/")
			.toString();

	public static final String downloadDir = AppUtils.getStorageDir();

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 计算SD卡的可用容量
	 */
	public static long getAvailableStorageSize() {
		// Both stay 0 if StatFs throws, so an invalid path yields 0 instead of an exception; 1000
		// free blocks of 4096 bytes give 4096000.
		long blockSize, availableBlocks;
		availableBlocks = blockSize = 0;
		String sdcard = Environment.getExternalStorageDirectory().toString();
		try {
			StatFs statFs = new StatFs(sdcard);
			availableBlocks = statFs.getAvailableBlocks();
			blockSize = statFs.getBlockSize();
		} catch (RuntimeException e) {
			/*
			 * The path is invalid
			 */
		}
		return availableBlocks * blockSize;
	}

	/**
	 * 判断sdcard是否可读写
	 * 
	 * @return {@code true} - it is available, or {@code false} - otherwise.
	 */
	public static boolean isSdCardReadWritable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static void createDownloadDir() {
		File file = new File(downloadDir);
		if (!file.exists() || !file.isDirectory()) {
			// Creates any missing parent directories too.
			file.mkdirs();
		}
	}

}
