// Stand-in for the Google Mobile Ads SDK (not the real library): no ads are served here; a request that
// would be sent.
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
