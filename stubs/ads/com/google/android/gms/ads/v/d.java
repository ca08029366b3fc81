// Stand-in for the Google Mobile Ads SDK (not served on Maven Central): the interstitial load callback.
package com.google.android.gms.ads.v;

import com.google.android.gms.ads.l;

public abstract class d {
    public void a(l loadAdError) {
    }

    public void b(c_2 interstitialAd) {
    }
}
