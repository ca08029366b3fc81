// Stand-in for the Google Mobile Ads SDK (not served on Maven Central): the ad listener.
package com.google.android.gms.ads;

public abstract class c_2 {
    public void o(l loadAdError) {
    }
}
