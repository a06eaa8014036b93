// Stand-in for Google Mobile Ads' InitializationStatus (play-services-ads is served by no registry
// reachable here). The app never reads it; it only types the listener's argument.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {}
