/*
 * Opens the viewer with no active network and expects the try-again layout in place of the image,
 * then restores the network, starts the servers and presses tryagain, expecting the image to load
 * and the try-again layout to hide.
 */
package com.velriTro.ashekPic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class ViewerOfflineTest {

	@Test
	public void withoutNetworkTheTryAgainLayoutShowsAndItsButtonLoadsAgain() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same network can be restored after the offline part.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		FullScreenViewActivity viewer = Host.viewer(0, Host.served(1), Host.served(2));
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.tryagainLayout).getVisibility());
		assertEquals(View.GONE, viewer.findViewById(R.id.imageLayout).getVisibility());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// Started only now, after the offline part has been checked.
		Host.startServers();
		viewer.findViewById(R.id.tryagain).performClick();
		Host.until(() -> Host.loaded(viewer));
		assertEquals(View.GONE, viewer.findViewById(R.id.tryagainLayout).getVisibility());
	}
}
