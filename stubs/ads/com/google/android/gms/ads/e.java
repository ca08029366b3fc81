// Stand-in for the Google Mobile Ads SDK (not served on Maven Central): the native ad loader. Each load
// hands its listener, later on the main looper, an ad with a headline and a call to action.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.b_2;

public class e {
    private final b_2.c_2 listener;

    private e(b_2.c_2 listener) {
        this.listener = listener;
    }

    public static class a_2 {
        private b_2.c_2 listener;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 c(b_2.c_2 nativeAdListener) {
            listener = nativeAdListener;
            return this;
        }

        public a_2 e(c_2 adListener) {
            return this;
        }

        public e a() {
            return new e(listener);
        }
    }

    public void a(f adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new b_2("Test ad", "Install"));
            }
        });
    }
}
