// Stand-in for the Google Mobile Ads SDK (not served on Maven Central): the reward item.
package com.google.android.gms.ads.d0;

public class a_2 {
}
