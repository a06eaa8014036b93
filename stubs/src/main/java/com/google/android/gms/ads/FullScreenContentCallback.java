// Stand-in for Google Mobile Ads' FullScreenContentCallback (play-services-ads is served by no
// registry reachable here): the events of a full-screen ad, each a no-op until overridden. No ad
// is ever shown here, so none of them is called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError adError) {}

    public void onAdShowedFullScreenContent() {}
}
