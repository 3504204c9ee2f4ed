// Stand-in for the Google Mobile Ads SDK, an ad service that isn't served here: a request that
// carries nothing, since no ad is ever served.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
