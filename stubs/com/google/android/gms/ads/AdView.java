// Stand-in for AdMob's banner view (an ad service, not rebuilt here): a blank view that serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is served: the banner stays blank. */
    public void loadAd(AdRequest request) {
    }
}
