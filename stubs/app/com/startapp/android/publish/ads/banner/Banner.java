// Stand-in for the ad SDK's banner: an empty view that receives no ad and says so to its listener.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Banner extends View {

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBannerListener(BannerListener listener) {
		// Fails at once; the SDK instead keeps the listener.
		listener.onFailedToReceiveAd(this);
	}
}
