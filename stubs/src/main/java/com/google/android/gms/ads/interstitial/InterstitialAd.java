// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads is served by no registry
// reachable here). There is no ad server: load() always ends in onAdFailedToLoad with a "no fill"
// error, posted on the main looper as the real load answers asynchronously, so no instance is
// ever handed to the app.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    /** The error code the ads SDK documents for "no ad to serve". */
    private static final int ERROR_CODE_NO_FILL = 3;

    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback callback) {
        LoadAdError error = new LoadAdError(ERROR_CODE_NO_FILL,
                "No ad to show: no ad server on this device (" + adUnitId + ")",
                "com.google.android.gms.ads");
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(error));
    }

    public abstract void show(Activity activity);

    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
}
