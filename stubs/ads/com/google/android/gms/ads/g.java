// Stand-in for the Google Mobile Ads SDK (not served on Maven Central): an adaptive banner size.
package com.google.android.gms.ads;

import android.content.Context;

public class g {
    final int widthPixels;

    private g(int widthPixels) {
        this.widthPixels = widthPixels;
    }

    public static g a(Context context, int widthDp) {
        return new g((int) (widthDp * context.getResources().getDisplayMetrics().density));
    }
}
