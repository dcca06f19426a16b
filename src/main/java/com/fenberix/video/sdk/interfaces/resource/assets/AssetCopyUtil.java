package com.fenberix.video.sdk.interfaces.resource.assets;

import android.content.Context;

import com.github.snowdream.android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies an asset out of the apk, under the asset's own name. */
public class AssetCopyUtil {

	private static final String TAG = AssetCopyUtil.class.getSimpleName();

	/** Copies the asset into directory, made when missing. An existing copy stays unless overwrite. */
	public static void copyAssetToDirectory(Context context, String assetName, String directory, boolean overwrite) {
		File target = new File(directory, assetName);
		if (target.exists() && !overwrite) {
			return;
		}
		target.getParentFile().mkdirs();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(assetName);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			Log.e(TAG, "copy of " + assetName + " failed", e);
		} finally {
			close(in);
			close(out);
		}
	}

	/** Copies the asset into the app's files folder. */
	public static void copyAssetToFiles(Context context, String assetName) {
		copyAssetToDirectory(context, assetName, context.getFilesDir().getPath(), true);
	}

	private static void close(java.io.Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
			Log.w(TAG, e);
		}
	}
}
