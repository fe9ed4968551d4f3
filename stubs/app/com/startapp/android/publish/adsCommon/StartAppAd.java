// Stand-in for the ad SDK's interstitial: it shows no ad and says so through the listener.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd extends Ad {

	/**
	 * Context ignored; the SDK's ad keeps it.
	 */
	public StartAppAd(Context context) {
	}

	public void showAd(AdDisplayListener listener) {
		listener.adNotDisplayed(this);
	}
}
