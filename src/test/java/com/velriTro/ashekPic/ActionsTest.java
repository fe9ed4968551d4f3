/*
 * Drives the full-screen viewer's actions under Robolectric: the share targets, the format of the
 * shared copy, the crop-then-set-wallpaper flow, the storage-permission gate on saving and the
 * interstitial that follows AppConfig.counter. Each test starts from a viewer already showing
 * Host.served(1), the blue image, loaded from the local servers. Results are read back from what
 * Robolectric's shadows record: started activities, dialogs, toasts, the wallpaper manager and the
 * media scanner.
 */
package com.velriTro.ashekPic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.velriTro.ashekPic.app.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
	private FullScreenViewActivity viewer;

	@Before
	public void open() throws Exception {
		// Both fields are static and carry over between tests; resetting them gives every test the
		// same start, below the counter values theInterstitialFollowsTheCounter uses to bring up a
		// loading dialog.
		AppConfig.counter = 1;
		AppConfig.adShowing = false;
		viewer = Host.loadedViewer(0, Host.served(1));
	}

	private void idle500ms() {
		// Runs main-looper tasks due within the next half second of looper time without real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void eachShareTargetSendsTheImageAndTheText() {
		viewer.findViewById(R.id.llShare).performClick();
		// The share dialog is the latest one shown; by now the viewer has written its bitmap to
		// image.png in its files directory, checked below by its blue top-left pixel.
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		File image = viewer.getFileStreamPath("image.png");
		assertEquals(Host.COLORS[0], BitmapFactory.decodeFile(image.getPath()).getPixel(0, 0));
		int[] targets = {R.id.btn_facebook_messanger, R.id.btn_whatsapp, R.id.btn_facebook, R.id.btn_share};
		// Paired by index with targets: the three app buttons address their package directly,
		// while the generic share button sets no package.
		String[] packages = {"com.facebook.orca", "com.whatsapp", "com.facebook.katana", null};
		for (int i = 0; i < targets.length; i++) {
			share.findViewById(targets[i]).performClick();
			idle500ms();
			Intent sent = shadowOf(viewer).getNextStartedActivity();
			// A chooser wraps the actual send intent in EXTRA_INTENT; unwrapping it lets one set
			// of checks cover both shapes.
			if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
				sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
			}
			assertEquals(Intent.ACTION_SEND, sent.getAction());
			assertEquals(packages[i], sent.getPackage());
			assertEquals(Uri.fromFile(image), sent.getParcelableExtra(Intent.EXTRA_STREAM));
			// The text must begin with youcandownload, app_name, two spaces and fromUrl joined
			// with nothing else between; whatever follows is not checked.
			assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(viewer.getString(R.string.youcandownload)
					+ viewer.getString(R.string.app_name) + "  " + viewer.getString(R.string.fromUrl)));
			// Every target must close the dialog; the loop keeps clicking buttons of the same
			// dialog object after it is dismissed.
			assertFalse(share.isShowing());
		}
	}

	@Test
	public void anyOtherExtensionThanPngIsSharedAsJpeg() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The extension is matched ignoring case: A.PNG gives image.png, while b.jpeg, like any
		// other ending, gives image.jpg.
		viewer.shareWallpaper(bitmap, "x/A.PNG");
		viewer.shareWallpaper(bitmap, "x/b.jpeg");
		byte[] png = Files.readAllBytes(viewer.getFileStreamPath("image.png").toPath());
		byte[] jpeg = Files.readAllBytes(viewer.getFileStreamPath("image.jpg").toPath());
		// Compares each file's leading bytes with its format's signature, so a file with the right
		// name but the wrong encoding fails.
		assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, new byte[]{png[0], png[1], png[2], png[3]});
		assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{jpeg[0], jpeg[1]});
	}

	@Test
	public void aFinishedSquareCropBecomesTheWallpaperAndACancelledOneDoesNot() throws Exception {
		WallpaperManager wallpapers = WallpaperManager.getInstance(viewer);
		viewer.findViewById(R.id.llSetWallpaper).performClick();
		// The wallpaper button sets nothing by itself; it starts the crop library's
		// CropImageActivity on a content URI for the image.
		Intent crop = shadowOf(viewer).getNextStartedActivity();
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals("content", crop.getData().getScheme());
		// An aspect of 1 by 1 asks the crop for a square.
		assertEquals(1, crop.getIntExtra("aspect_x", 0));
		assertEquals(1, crop.getIntExtra("aspect_y", 0));
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The crop writes into a file named cropped in the cache directory; the result intent
		// below hands that same URI back.
		assertEquals(Uri.fromFile(new File(viewer.getCacheDir(), "cropped")), output);
		// Setting up the crop activity with the intent as started fails the test if that activity
		// cannot open it.
		Robolectric.buildActivity(CropImageActivity.class, crop).setup();

		Intent result = new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output);
		// An error result and a cancel must both leave the system wallpaper unset; only RESULT_OK
		// below sets it and shows the wallpaper_set toast.
		shadowOf(viewer).receiveResult(crop, Crop.RESULT_ERROR, result);
		shadowOf(viewer).receiveResult(crop, Activity.RESULT_CANCELED, result);
		assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// Robolectric's MediaStore shadow answers getBitmap with a blank bitmap of its own, so only
		// that a wallpaper is set can be seen here, not its pixels.
		shadowOf(viewer).receiveResult(crop, Activity.RESULT_OK, result);
		assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertEquals(viewer.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMediaStoreThatRefusesTheImageStartsNoCrop() {
		Uri firstInsert = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
		// The URI the first insert into the images table receives throws when opened for writing,
		// as a store without permission would; the viewer must then start no crop.
		shadowOf(viewer.getContentResolver()).registerOutputStreamSupplier(firstInsert, () -> {
			throw new SecurityException("no storage permission");
		});
		viewer.findViewById(R.id.llSetWallpaper).performClick();
		assertNull(shadowOf(viewer).getNextStartedActivity());
	}

	private File[] saved() {
		File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				viewer.getString(R.string.app_name)).listFiles();
		// listFiles gives null while the folder does not exist, which holds before any save; an
		// empty array keeps the counts simple.
		return files == null ? new File[0] : files;
	}

	@Test
	public void saveAsksForThePermissionAndSavesOnceGranted() {
		String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		viewer.findViewById(R.id.llDownloadWallpaper).performClick();
		// Request code 1 ties the request to the result handed back below.
		assertEquals(1, shadowOf(viewer).getLastRequestedPermission().requestCode);
		// A denial saves nothing; the grant that follows saves exactly one file, which must be
		// scanned, blue and announced with the saved toast.
		viewer.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals(0, saved().length);
		viewer.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
		assertEquals(1, saved().length);
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved()[0].getAbsolutePath()));
		assertEquals(Host.COLORS[0], BitmapFactory.decodeFile(saved()[0].getPath()).getPixel(0, 0));
		assertEquals(viewer.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withThePermissionSaveStoresTheImageAtOnce() {
		// With the permission already held, no request is made and the file is written during the
		// click itself.
		shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		viewer.findViewById(R.id.llDownloadWallpaper).performClick();
		assertNull(shadowOf(viewer).getLastRequestedPermission());
		assertEquals(1, saved().length);
	}

	@Test
	public void theInterstitialFollowsTheCounter() {
		assertNull(ShadowDialog.getLatestDialog());
		// With counter at 4, a step to the next panel shows a loading dialog before anything else.
		AppConfig.counter = 4;
		viewer.findViewById(R.id.right).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// Half a second of looper time is enough for that dialog to close and for adShowing to be
		// false again.
		idle500ms();
		assertFalse(loading.isShowing());
		assertFalse(AppConfig.adShowing);
		AppConfig.counter = 3;
		viewer.findViewById(R.id.llDownloadWallpaper).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// A save click with counter 3 must bring up a new dialog, not the one already closed.
		assertTrue(ShadowDialog.getLatestDialog() != loading);
	}
}
