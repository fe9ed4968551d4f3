/*
 * Both methods take a ready bitmap, write it to one destination and report with a short toast:
 * saved or wallpaper_set on success, failed on an IOException. The context given at construction
 * supplies storage names, strings, the media scanner and the WallpaperManager.
 */
package com.velriTro.ashekPic.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import com.velriTro.ashekPic.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves an image to the gallery or makes it the device wallpaper, and tells the user either way.
 */
public class ScreenHelper {

	private Context context;

	public ScreenHelper(Context context) {
		this.context = context;
	}

	/**
	 * Writes a JPEG into the app's folder under the public Pictures directory and has the media
	 * scanner add it, so the gallery finds it.
	 */
	public void saveImage(Bitmap bitmap) {
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				context.getString(R.string.app_name));
		// The millisecond time gives each save its own name, so repeated saves add files instead
		// of overwriting one.
		File file = new File(folder, "wallpaper_" + System.currentTimeMillis() + ".jpg");
		// The result is not checked; if the folder cannot be made, the FileOutputStream below
		// throws FileNotFoundException, an IOException, and the failed toast shows.
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// 100 is the top quality value; the stream is closed when the try-with-resources block
			// ends.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
			Toast.makeText(context, R.string.saved, Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(context, R.string.failed, Toast.LENGTH_SHORT).show();
		}
	}

	public void setAsWallpaper(Bitmap bitmap) {
		try {
			WallpaperManager.getInstance(context).setBitmap(bitmap);
			Toast.makeText(context, R.string.wallpaper_set, Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(context, R.string.failed, Toast.LENGTH_SHORT).show();
		}
	}
}
