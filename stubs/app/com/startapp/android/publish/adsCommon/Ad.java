// Stand-in for the ad SDK's ad type: it carries nothing, since the stand-in shows no ads.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
