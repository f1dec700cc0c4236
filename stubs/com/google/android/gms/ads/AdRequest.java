// Stand-in for the Google Mobile Ads SDK, which runs inside Google Play services on a phone: a
// request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
