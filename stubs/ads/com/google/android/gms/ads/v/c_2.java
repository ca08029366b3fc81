// Stand-in for the Google Mobile Ads SDK (not served on Maven Central): the interstitial ad. A load
// hands back an ad later on the main looper; once shown, it reports it dismissed, also later.
package com.google.android.gms.ads.v;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.k;

public class c_2 {
    private k callback;

    public static void e(Context context, String adUnitId, a_2 adRequest, final d loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.b(new c_2());
            }
        });
    }

    public void c(boolean immersiveMode) {
    }

    public void b(k fullScreenContentCallback) {
        callback = fullScreenContentCallback;
    }

    public void d(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.b();
                }
            }
        });
    }
}
