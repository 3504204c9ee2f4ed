// Stand-in for the Google Mobile Ads SDK, an ad service that isn't served here: the callbacks of
// an ad, which the stand-in never calls, since no ad is ever served.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
