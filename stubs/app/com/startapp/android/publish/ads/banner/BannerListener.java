// Stand-in for the ad SDK's banner listener.
package com.startapp.android.publish.ads.banner;

import android.view.View;

public interface BannerListener {

	void onReceiveAd(View view);

	void onFailedToReceiveAd(View view);

	void onClick(View view);
}
