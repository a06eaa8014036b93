// Stand-in for Google Mobile Ads' MobileAds entry point (play-services-ads is served by no
// registry reachable here). Initialising does nothing but report completion, posted on the main
// looper as the real SDK reports it asynchronously.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener == null) {
            return;
        }
        InitializationStatus status = new InitializationStatus() {};
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }
}
