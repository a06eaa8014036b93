// Stand-in for Google Mobile Ads' LoadAdError (play-services-ads is served by no registry
// reachable here): the error an ad load ends with. Here every load ends with one, as there is no
// ad server.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
