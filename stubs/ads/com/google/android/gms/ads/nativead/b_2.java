// Stand-in for the Google Mobile Ads SDK (not served on Maven Central): a native ad. It carries a
// headline and a call to action and no other assets.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class b_2 {
    public interface c_2 {
        void a(b_2 nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable a();
    }

    private final String headline, callToAction;

    public b_2(String headline, String callToAction) {
        this.headline = headline;
        this.callToAction = callToAction;
    }

    public void a() {
    }

    public String b() {
        return null;
    }

    public String c() {
        return null;
    }

    public String d() {
        return callToAction;
    }

    public String e() {
        return headline;
    }

    public Image f() {
        return null;
    }

    public Object g() {
        return null;
    }

    public String h() {
        return null;
    }

    public Double i() {
        return null;
    }

    public String j() {
        return null;
    }
}
