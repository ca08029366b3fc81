// Stand-in for the Google Mobile Ads SDK (not served on Maven Central): the rewarded ad load callback.
package com.google.android.gms.ads.d0;

public abstract class c_2 {
    public void b(b_2 rewardedAd) {
    }
}
