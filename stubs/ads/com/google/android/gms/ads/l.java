// Stand-in for the Google Mobile Ads SDK (not served on Maven Central): a load error.
package com.google.android.gms.ads;

public class l {
    public String c() {
        return "";
    }
}
