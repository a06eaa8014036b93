// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (play-services-ads is served by
// no registry reachable here). One method, so Kotlin's `MobileAds.initialize(ctx) {}` converts to
// it.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
