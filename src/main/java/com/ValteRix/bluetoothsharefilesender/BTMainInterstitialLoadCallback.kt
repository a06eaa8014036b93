/*
 * Stores the outcome of an interstitial ad load on the BTMain it was given: the loaded ad on
 * success, null on failure, so mInterstitialAd reflects the latest finished load.
 */
package com.ValteRix.bluetoothsharefilesender

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class BTMainInterstitialLoadCallback(private val main: BTMain) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        main.mInterstitialAd = interstitialAd
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        main.mInterstitialAd = null
    }
}
