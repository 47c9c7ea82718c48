/*
 * Hands out directories under one storage root and creates each one on request. Instance methods
 * use the root fixed by init, so init must run before getCacheDir or getDirectory. The static
 * methods resolve the root again on every call.
 */
package com.lanbezo.yunfu.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 存储目录管理: 外部存储已挂载时用应用的外部文件目录, 否则用内部文件目录.
 */
public class StorageManager {

	private Context context;

	private File root;

	public StorageManager(Context context) {
		this.context = context;
	}

	/** 确定存储根目录 */
	public void init() {
		root = getRoot(context);
		root.mkdirs();
	}

	/** 缓存目录(网络缓存和图片缓存) */
	public File getCacheDir() {
		return getDirectory("cache");
	}

	/** 根目录下的子目录, name为null时返回根目录 */
	public File getDirectory(String name) {
		File dir = name == null ? root : new File(root, name);
		// mkdirs returns false both when the directory exists and when it cannot be made; the
		// result is ignored, so the path comes back either way.
		dir.mkdirs();
		return dir;
	}

	/** 打开目录下的文件用于写入; 系统安装器在另一进程读取它, 所以设为所有人可读 */
	public FileOutputStream getFile(File dir, String name) throws IOException {
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		// This is set after the stream has created the file, since setReadable on a missing file
		// changes nothing.
		file.setReadable(true, false);
		return out;
	}

	/** 存储根目录下dir目录中的文件 */
	public static File getFile(String dir, String name, Context context) {
		return new File(getStorageDir(dir, null, context), name);
	}

	/** 存储根目录下的dir/sub目录(sub可为null), 不存在时创建 */
	public static File getStorageDir(String dir, String sub, Context context) {
		File path = new File(getRoot(context), dir);
		if (sub != null) {
			path = new File(path, sub);
		}
		path.mkdirs();
		return path;
	}

	private static File getRoot(Context context) {
		File root = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = context.getExternalFilesDir(null);
		}
		// getExternalFilesDir can return null even while storage reports mounted, so a null falls
		// back to internal files here as well.
		if (root == null) {
			root = context.getFilesDir();
		}
		return root;
	}
}
