// Stand-in for the Google Mobile Ads SDK (not served on Maven Central): an ad manager request.
package com.google.android.gms.ads.v;

public class a_2 {
    public static class a_3 {
        public a_2 c() {
            return new a_2();
        }
    }
}
