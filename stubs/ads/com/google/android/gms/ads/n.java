// Stand-in for the Google Mobile Ads SDK (not served on Maven Central): its initialisation, which
// reports later on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.z.b_2;
import com.google.android.gms.ads.z.c_2;

public class n {
    public static void a(Context context, final c_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new b_2());
            }
        });
    }
}
