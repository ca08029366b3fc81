// Stand-in for the Google Mobile Ads SDK (not served on Maven Central): the reward listener.
package com.google.android.gms.ads;

import com.google.android.gms.ads.d0.a_2;

public interface p {
    void a(a_2 rewardItem);
}
