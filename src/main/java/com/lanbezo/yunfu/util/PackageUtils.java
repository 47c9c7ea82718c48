/*
 * Package and asset helpers: checks whether a package is installed through PackageManager, and
 * copies an app asset into a caller-supplied stream in 2048-byte chunks.
 */
package com.lanbezo.yunfu.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.lanbezo.jingshoumei.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PackageUtils {

	public static boolean isInstalled(Context context) {
		// The package name to check comes from the package_name string resource.
		return isPackageInstalled(context, context.getString(R.string.package_name));
	}

	public static boolean isPackageInstalled(Context context, String packagename) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			// getPackageInfo throws NameNotFoundException for a missing package, which is the only
			// way false is returned.
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * On success out is flushed and closed here, so the caller must not use it afterwards; true
	 * means the whole asset was written.
	 */
	public static boolean copyAssetToFile(Context context, String filename, FileOutputStream out, boolean printCount) {
		AssetManager assetManager = context.getAssets();
		InputStream in;
		try {
			in = assetManager.open(filename);
			copyStream(in, out);
			in.close();
			out.flush();
			out.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	private static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[2048];
		int read;
		// read returns -1 at the end of the stream, and only read bytes are written because the
		// last chunk may be partial.
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

}
