// Stand-in for the Google Mobile Ads SDK (not served on Maven Central): the rewarded ad. A load hands
// back an ad later on the main looper; once shown, it grants the reward, then reports it dismissed,
// also later on the main looper.
package com.google.android.gms.ads.d0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.f;
import com.google.android.gms.ads.k;
import com.google.android.gms.ads.p;

public class b_2 {
    private k callback;

    public static void a(Context context, String adUnitId, f adRequest, final c_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.b(new b_2());
            }
        });
    }

    public void c(boolean immersiveMode) {
    }

    public void b(k fullScreenContentCallback) {
        callback = fullScreenContentCallback;
    }

    public void d(Activity activity, final p rewardListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                rewardListener.a(new a_2());
                if (callback != null) {
                    callback.b();
                }
            }
        });
    }
}
