/*
 * Shared helpers for the Robolectric tests: starting the local servers, building Wallpaper items
 * that name served images, opening the viewer with the same extras MainActivity sends, and waiting
 * for asynchronous loads. Volley answers on its own threads and posts back to the main looper,
 * which Robolectric keeps paused, so until alternates idling that looper with short real sleeps
 * until a condition holds.
 */
package com.velriTro.ashekPic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.velriTro.ashekPic.model.Wallpaper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Test helper: the stand-in servers, the served wallpapers and a main looper run while Volley answers. */
final class Host {
	/**
	 * Index i holds the file for wallpaper id i + 1, and COLORS[i] its colour.
	 */
	static final String[] SERVED = {"blue.png", "green.png", "red.png"};
	/** The solid colour of each served image, in the same order. */
	static final int[] COLORS = {Color.rgb(33, 150, 243), Color.rgb(76, 175, 80), Color.rgb(229, 57, 53)};

	static void startServers() throws Exception {
		StandInServer.start();
	}

	static Wallpaper served(int id) {
		// Ids are 1-based: served(1) is blue.png and served(3) red.png, while 0 or 4 throws
		// ArrayIndexOutOfBoundsException; the same name is used as path and file name.
		return new Wallpaper("" + id, SERVED[id - 1], SERVED[id - 1]);
	}

	static void until(BooleanSupplier done) throws InterruptedException {
		// At most 300 rounds, each running 100 ms of looper time and sleeping 10 ms, so at least 3
		// s of real time before giving up.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		// Fails the test if the condition still does not hold after the last round.
		assertTrue(done.getAsBoolean());
	}

	static FullScreenViewActivity viewer(int index, Wallpaper... wallpapers) {
		// Same extra keys and types as MainActivity's click handler, so the viewer starts as it
		// does in the app.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenViewActivity.class)
				.putParcelableArrayListExtra("ImageList", new ArrayList<>(Arrays.asList(wallpapers)))
				.putExtra("selectedImageIndex", index);
		// setup() runs create, start and resume, so the load begins at once; callers that need it
		// finished wait with until.
		return Robolectric.buildActivity(FullScreenViewActivity.class, intent).setup().get();
	}

	/** The image is shown and the four buttons are back. */
	static boolean loaded(FullScreenViewActivity viewer) {
		return viewer.findViewById(R.id.llfav).getVisibility() == View.VISIBLE && hasImage(viewer.findViewById(R.id.imgFullscreen));
	}

	static boolean hasImage(ImageView view) {
		Drawable image = view.getDrawable();
		return image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap() != null;
	}

	/** The grid holds a cell for each of its wallpapers, each showing its image. */
	static boolean filled(GridView grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (!hasImage(grid.getChildAt(i).findViewById(R.id.thumbnail))) {
				return false;
			}
		}
		// Both checks are needed: the loop alone passes on an empty grid, and equal counts mean
		// every item has a laid-out cell.
		return grid.getCount() > 0 && grid.getChildCount() == grid.getCount();
	}

	static int colorOf(ImageView view) {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// The centre pixel is enough, since each served image is a single solid colour.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static FullScreenViewActivity loadedViewer(int index, Wallpaper... wallpapers) throws Exception {
		startServers();
		FullScreenViewActivity viewer = viewer(index, wallpapers);
		// Waits until the fav row is visible and the full-screen view holds a bitmap.
		until(() -> loaded(viewer));
		return viewer;
	}
}
