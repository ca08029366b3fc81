// Stand-in for the Google Mobile Ads SDK (not served on Maven Central): the full-screen ad callback.
package com.google.android.gms.ads;

public abstract class k {
    public void b() {
    }

    public void e() {
    }
}
