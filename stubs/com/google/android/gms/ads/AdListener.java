// Stand-in for Google Mobile Ads' AdListener (the ad service is outside this build): the callbacks
// the InterstitialAd stand-in makes, empty until overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
