/*
 * Launches MainActivity against the local servers and waits until every grid cell shows its
 * thumbnail, then checks the grid and the tap that opens the viewer. The list response is expected
 * to hold the three served images in the order of Host.SERVED: blue, green, red.
 */
package com.velriTro.ashekPic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.android.volley.toolbox.NetworkImageView;
import com.velriTro.ashekPic.model.Wallpaper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private MainActivity main;
	private GridView grid;

	@Before
	public void launch() throws Exception {
		Host.startServers();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		grid = main.findViewById(R.id.grid_view);
		Host.until(() -> Host.filled(grid));
	}

	@Test
	public void theGridShowsTheServedThumbnails() {
		assertEquals(3, grid.getCount());
		// Nothing may be logged under the tag Exception; the message names the step that would log
		// there.
		assertTrue("the SERIF font swap failed", ShadowLog.getLogsForTag("Exception").isEmpty());
		for (int i = 0; i < 3; i++) {
			NetworkImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
			assertEquals(Host.COLORS[i], Host.colorOf(thumbnail));
			// Each cell has the width ColumnCalculator gives for three columns, e.g. 320 px on a
			// 960 px wide screen.
			assertEquals(main.getResources().getDisplayMetrics().widthPixels / 3, thumbnail.getLayoutParams().width);
		}
	}

	@Test
	public void aTapOpensTheViewerOnThatWallpaper() throws Exception {
		// Clicks position 1, the green one; the intent it starts is then used to open a real
		// viewer, so index and list are checked end to end.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent opened = shadowOf(main).getNextStartedActivity();
		ArrayList<Wallpaper> list = opened.getParcelableArrayListExtra("ImageList");
		FullScreenViewActivity viewer = Host.loadedViewer(opened.getIntExtra("selectedImageIndex", 0), list.toArray(new Wallpaper[0]));
		assertEquals(Host.COLORS[1], Host.colorOf(viewer.findViewById(R.id.imgFullscreen)));
	}
}
