// Stand-in for Google Mobile Ads' AdRequest (play-services-ads is served by no registry reachable
// here). The app only builds an empty request: AdRequest.Builder().build().
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {}

    public static final class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
