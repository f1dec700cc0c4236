// Stand-in for the Google Mobile Ads SDK's ad callbacks (the SDK runs inside Google Play services).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
