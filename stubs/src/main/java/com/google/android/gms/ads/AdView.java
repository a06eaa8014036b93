// Stand-in for Google Mobile Ads' banner AdView (play-services-ads is served by no registry
// reachable here). A plain empty view so layouts can inflate it; with no ad server, loadAd shows
// nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) { super(context); }

    public AdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** No ad server: the banner stays empty. */
    public void loadAd(AdRequest request) {}
}
