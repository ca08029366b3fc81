// Stand-in for the Google Mobile Ads SDK (not served on Maven Central): the initialisation status.
package com.google.android.gms.ads.z;

public class b_2 {
}
