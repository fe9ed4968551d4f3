/*
 * Covers the viewer's stepping through the list, its favourite heart and its error layout, each on
 * a viewer loaded from Host's served images. The heart is read two ways: the colour filter on
 * btn_fav, red or transparent with SRC_ATOP, and the favourites table through FavoritesDbHelper.
 * The table changes only once the server has answered, as anAnswerOfStateFalseChangesNothing
 * shows, so tests poll it instead of reading it straight after a click.
 */
package com.velriTro.ashekPic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.velriTro.ashekPic.db.FavoritesDbHelper;
import com.velriTro.ashekPic.model.Wallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
	/**
	 * PorterDuffColorFilter compares colour and mode in equals, so assertEquals matches the filter
	 * the viewer set against these fresh ones.
	 */
	private static final ColorFilter RED = new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
	private static final ColorFilter CLEAR = new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);

	private static void step(FullScreenViewActivity viewer, int panel) throws Exception {
		viewer.findViewById(panel).performClick();
		// Each step loads a new image, so the helper waits until it and the buttons are back.
		Host.until(() -> Host.loaded(viewer));
	}

	private static boolean isFavorite(FullScreenViewActivity viewer, int id) {
		FavoritesDbHelper db = new FavoritesDbHelper(viewer);
		db.open();
		boolean favorite = db.isFavorite(id);
		db.close();
		return favorite;
	}

	private static ColorFilter heart(FullScreenViewActivity viewer) {
		return ((ImageView) viewer.findViewById(R.id.btn_fav)).getColorFilter();
	}

	@Test
	public void thePanelsStepThroughTheListAndHideAtItsEnds() throws Exception {
		// Starts at index 1 of three: right reaches the last item and hides right, then two lefts
		// reach the first and hide left.
		FullScreenViewActivity viewer = Host.loadedViewer(1, Host.served(1), Host.served(2), Host.served(3));
		ImageView image = viewer.findViewById(R.id.imgFullscreen);
		step(viewer, R.id.right);
		assertEquals(Host.COLORS[2], Host.colorOf(image));
		assertEquals(View.GONE, viewer.findViewById(R.id.right).getVisibility());
		step(viewer, R.id.left);
		assertEquals(Host.COLORS[1], Host.colorOf(image));
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.right).getVisibility());
		step(viewer, R.id.left);
		assertEquals(Host.COLORS[0], Host.colorOf(image));
		assertEquals(View.GONE, viewer.findViewById(R.id.left).getVisibility());
	}

	@Test
	public void theHeartAddsThenRemovesTheFavourite() throws Exception {
		FullScreenViewActivity viewer = Host.loadedViewer(0, Host.served(1));
		assertEquals(CLEAR, heart(viewer));
		viewer.findViewById(R.id.llfav).performClick();
		// Polls until the row appears, then checks that the heart has turned red.
		Host.until(() -> isFavorite(viewer, 1));
		assertEquals(RED, heart(viewer));
		viewer.findViewById(R.id.llfav).performClick();
		Host.until(() -> !isFavorite(viewer, 1));
		assertEquals(CLEAR, heart(viewer));
	}

	@Test
	public void aLoadReadsTheHeartFromTheTable() throws Exception {
		FavoritesDbHelper db = new FavoritesDbHelper(RuntimeEnvironment.getApplication());
		db.open();
		// A row inserted before the viewer opens must turn the heart red on load.
		db.insertFavorite(2, "green.png");
		db.close();
		assertEquals(RED, heart(Host.loadedViewer(0, Host.served(2))));
		// The load's query must close its cursor; an unclosed CursorWindow shows up among
		// ShadowCloseGuard's errors.
		assertFalse(ShadowCloseGuard.getErrors().toString().contains("'CursorWindow.close' not called"));
	}

	@Test
	public void anAnswerOfStateFalseChangesNothing() throws Exception {
		// For id 99 the server's reply carries state false, which the viewer logs under the tag
		// setFav while leaving table and heart unchanged.
		FullScreenViewActivity viewer = Host.loadedViewer(0, new Wallpaper("99", "blue.png", "blue.png"));
		viewer.findViewById(R.id.llfav).performClick();
		Host.until(() -> !ShadowLog.getLogsForTag("setFav").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("setFav").get(0).msg.contains("false"));
		assertFalse(isFavorite(viewer, 99));
		assertEquals(CLEAR, heart(viewer));
	}

	@Test
	public void aServerErrorShowsTheTryAgainLayout() throws Exception {
		Host.startServers();
		// missing.png is not among the served files, so the request fails and the viewer must
		// switch to the try-again layout.
		FullScreenViewActivity viewer = Host.viewer(0, new Wallpaper("1", "missing.png", "missing.png"));
		Host.until(() -> viewer.findViewById(R.id.tryagainLayout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, viewer.findViewById(R.id.imageLayout).getVisibility());
	}
}
