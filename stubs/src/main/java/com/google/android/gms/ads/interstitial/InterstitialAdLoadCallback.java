// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (play-services-ads is served by no
// registry reachable here): the outcome of InterstitialAd.load, each method a no-op until
// overridden.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {}

    public void onAdFailedToLoad(LoadAdError loadAdError) {}
}
