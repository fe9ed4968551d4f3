package com.velriTro.ashekPic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.velriTro.ashekPic.model.Wallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ViewerOfflineTest {

	@Test
	public void withoutNetworkTheTryAgainLayoutShows() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent intent = new Intent(app, FullScreenViewActivity.class)
				.putParcelableArrayListExtra("ImageList", new ArrayList<>(Arrays.asList(
						new Wallpaper("1", "a.png", "a.png"), new Wallpaper("2", "b.png", "b.png"))));
		FullScreenViewActivity viewer = Robolectric.buildActivity(FullScreenViewActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.tryagainLayout).getVisibility());
		assertEquals(View.GONE, viewer.findViewById(R.id.imageLayout).getVisibility());
	}
}
