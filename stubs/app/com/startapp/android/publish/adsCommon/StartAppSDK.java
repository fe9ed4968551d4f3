// Stand-in for the ad SDK's entry point: ads are not rebuilt here, so init only records nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

	/**
	 * The three arguments are ignored, whereas the real StartApp SDK initialises ad delivery for
	 * the given app id.
	 */
	public static void init(Context context, String appId, boolean returnAds) {
	}
}
