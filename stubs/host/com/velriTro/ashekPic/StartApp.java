// The README's start command, not a test of the suite: runs the app under Robolectric the way its
// host does, with the stand-in servers up, and prints what the launcher's grid shows.
package com.velriTro.ashekPic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.velriTro.ashekPic.app.AppConfig;
import com.velriTro.ashekPic.model.Wallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.startServers();
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity main = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		GridView grid = main.findViewById(R.id.grid_view);
		Host.until(() -> Host.filled(grid));
		System.out.println(main.getClass().getSimpleName() + " shows " + grid.getCount() + " thumbnails:");
		for (int i = 0; i < grid.getCount(); i++) {
			Wallpaper wallpaper = (Wallpaper) grid.getItemAtPosition(i);
			System.out.printf("cell %d: %s%s (colour #%06X)%n", i + 1, AppConfig.THUMB_URL, wallpaper.getFileName(),
					Host.colorOf(grid.getChildAt(i).findViewById(R.id.thumbnail)) & 0xFFFFFF);
		}
	}
}
