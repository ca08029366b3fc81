/*
 * Hosts the libGDX game view inside an Android layout and manages the ads around it: a banner in
 * bannerLayout and native ads shown in a placeholder frame. onCreate builds the game view, creates
 * the banner view and the native ad loader, and only then starts the consent flow; ads are
 * requested solely from consent callbacks, once the consent status is no longer 2. The game calls
 * back through the AdVisibilityListener methods and showExitDialog, which hand their work to the
 * main thread through Handlers on the main looper or through runOnUiThread, so they can be called
 * from the game's thread. Each newly loaded native ad replaces the previous one in the
 * placeholder, and a() is called on the current one in onDestroy.
 */
package it.brinolix.takerabbit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.a.b.b.d;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.e;
import com.google.android.gms.ads.f;
import com.google.android.gms.ads.g;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.n;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.b_2;

import it.luclab.bunnyrabbit.R;

public class MainActivity extends AndroidApplication implements AdVisibilityListener {

    /**
     * Created in onCreate before the consent flow starts, so loadBannerAd can use it;
     * bannerHandler still checks it for null.
     */
    private AdView adView;
    /**
     * Assigned only when the first native ad arrives; until then it is null and placeholderHandler
     * ignores visibility messages.
     */
    FrameLayout placeholderLayout;
    /**
     * The native ad currently displayed; a() is called on it before it is replaced and again in
     * onDestroy.
     */
    private b_2 nativeAd;
    /**
     * Built once in onCreate and reused by every loadNativeAd call.
     */
    private e adLoader;
    /**
     * Full display size in pixels, read in onCreate and used to size the native ad placeholder.
     */
    private int screenWidth, screenHeight;

    // User consent stuff
    private c.a.b.b.c_2 consentInformation;
    /**
     * Overwritten with the latest form each time loadConsentForm or showGdprConsent loads one.
     */
    private c.a.b.b.b_2 consentForm;

    // Banner stuff
    private FrameLayout bannerLayout;

    // Requests a consent information update and then loads the consent form
    private void requestConsentUpdate() {
        // Consent data is refreshed on every creation; only on success is the form loaded, so a
        // failed update never shows it. Ads are requested only once the status is no longer 2
        // (consent required): here, or when the form has been answered.
        d params = new d.a_2().b(false).a();

        consentInformation = c.a.b.b.f.a(this);

        consentInformation.a(this, params, new c.a.b.b.c_2.b_2() {
            @Override
            public void a() {
                if (consentInformation.b() != 2) {
                    loadBannerAd();
                    loadNativeAd();
                }
                // Called even when ads were just requested; loadConsentForm shows the form only
                // while the status is still 2.
                loadConsentForm();
            }
        }, new c.a.b.b.c_2.a_2() {
            @Override
            public void a(c.a.b.b.e formError) {
                // Falls back to a generic string when the error has no text, so the dialog is
                // never blank.
                String error = formError.a();
                if (error == null || error.isEmpty()) {
                    error = getString(R.string.signin_other_error);
                }
                new AlertDialog.Builder(MainActivity.this)
                        .setMessage(error)
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
            }
        });
    }

    // A function that allows to show the consent form
    public void showGdprConsent() {
        // Unlike loadConsentForm, this shows the loaded form whatever the consent status is; once
        // it closes, loadConsentForm runs and shows the form again only if the status is still 2.
        c.a.b.b.f.b(this, new c.a.b.b.f.b_2() {
            @Override
            public void a(c.a.b.b.b_2 consentForm) {
                MainActivity.this.consentForm = consentForm;
                consentForm.a(MainActivity.this, new c.a.b.b.b_2.a_2() {
                    @Override
                    public void a(c.a.b.b.e formError) {
                        loadConsentForm();
                    }
                });
            }
        }, new c.a.b.b.f.a_2() {
            @Override
            public void b(c.a.b.b.e formError) {
                // Same fallback as in requestConsentUpdate, so this dialog also always has text.
                String error = formError.a();
                if (error == null || error.isEmpty()) {
                    error = getString(R.string.signin_other_error);
                }
                new AlertDialog.Builder(MainActivity.this)
                        .setMessage(error)
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
            }
        });

    }
    // Loads the consent form and shows it when the consent status is 2
    public void loadConsentForm() {
        // Each dismissal leads back here, so while the status stays 2 the form keeps reappearing;
        // once the status changes, ads are requested and the reloaded form is kept but not shown.
        c.a.b.b.f.b(this, new c.a.b.b.f.b_2() {
            @Override
            public void a(c.a.b.b.b_2 consentForm) {
                MainActivity.this.consentForm = consentForm;
                if (consentInformation.b() == 2) {
                    consentForm.a(MainActivity.this, new c.a.b.b.b_2.a_2() {
                        @Override
                        public void a(c.a.b.b.e formError) {
                            if (consentInformation.b() != 2) {
                                loadBannerAd();
                                loadNativeAd();
                            }
                            loadConsentForm();
                        }
                    });
                }
            }
        }, new c.a.b.b.f.a_2() {
            @Override
            public void b(c.a.b.b.e formError) {
                String error = formError.a();
                if (error == null || error.isEmpty()) {
                    error = getString(R.string.signin_other_error);
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    protected Handler bannerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (adView == null) {
                        return;
                    }
                    adView.setVisibility(View.GONE);
                    break;
                case 1:
                    if (adView == null) {
                        return;
                    }
                    adView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    protected Handler placeholderHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (placeholderLayout == null) {
                        return;
                    }
                    placeholderLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    if (placeholderLayout == null) {
                        return;
                    }
                    placeholderLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public void setBannerVisible(boolean visible) {
        bannerHandler.sendEmptyMessage(visible ? 1 : 0);
    }

    @Override
    public void setPlaceholderVisible(boolean visible) {
        placeholderHandler.sendEmptyMessage(visible ? 1 : 0);
    }

    private g getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Dividing by density gives the width in density-independent pixels, and the cast
        // truncates it: a 1080 px wide screen at density 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return g.a(this, adWidth);
    }
    /**
     * Wrapped in runOnUiThread because a dialog has to be built and shown on the UI thread;
     * RabbitGame.requestExit calls this from game code.
     */
    public void showExitDialog() {
        try {
            runOnUiThread(new Runnable() {
               @Override
               public void run() {
                   // we are on ui thread, show the alert dialog
                   AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                   // Not cancelable, so back presses and outside taps do nothing. Yes finishes the
                   // activity and then ends the process; No only closes the dialog.
                   builder.setMessage("Are you sure you want to quit the game?").setTitle("Exit").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int which) {
                           dialog.cancel();
                           finish();
                           System.exit(0);
                       }
                   }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int which) {
                           dialog.cancel();
                       }

                   });
                   AlertDialog dialog = builder.create();
                   dialog.show();
               } // run
           }); // runonuithread
        }
        catch (Exception ex) {
            //this should not happen, but ...
        }
    }
    /**
     * Called only from consent callbacks once the status is not 2, and relies on onCreate having
     * created adView. The size is recomputed on each call from the current display width.
     */
    private void loadBannerAd() {
        // Request a banner ad.
        f adRequest = new f.a_2().c();

        // Apply the adaptive ad size.
        g adSize = getAdSize();
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.b(adRequest);
    }
    /**
     * Binds each asset view from the inflated layout by id and fills it from the ad. setNativeAd
     * runs last, so the ad is handed over only once the view is fully set up.
     */
    private void populateNativeAdView(b_2 nativeAd, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());

        adView.getMediaView().setMediaContent(nativeAd.g());

        // Assets that are missing get their views hidden.
        if (nativeAd.c() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }

        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }

        // A missing icon uses GONE, which collapses its space; the other missing assets use
        // INVISIBLE, which keeps their place in the layout.
        if (nativeAd.f() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.f().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.h() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.h());
        }

        if (nativeAd.j() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.j());
        }

        if (nativeAd.i() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.i().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Register the populated view with the native ad.
        adView.setNativeAd(nativeAd);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getSharedPreferences("bunnyrabbitxx", Context.MODE_PRIVATE);
        AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
        configuration.useImmersiveMode = true;
        configuration.useAccelerometer = false;
        configuration.useCompass = false;

        // Passing this activity lets RabbitGame reach the exit dialog and the ad visibility
        // methods. The returned view is added to mainView after setContentView inflates the
        // layout.
        View gameView = initializeForView(new RabbitGame(this), configuration);

        setContentView(R.layout.main);

        // Get the device's screen dimensions.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // The completion callback is empty, and nothing waits for it before ads are requested.
        n.a(this, new com.google.android.gms.ads.z.c_2(){
            @Override
            public void a(com.google.android.gms.ads.z.b_2 initializationStatus) {
            }
        });

        RelativeLayout layout = findViewById(R.id.mainView);
        layout.addView(gameView);
        bannerLayout = findViewById(R.id.bannerLayout);
        // The banner is created in code and added to bannerLayout; it loads once consent allows.
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        bannerLayout.addView(adView);
        // Every ad this loader delivers goes to the callback below, which replaces whatever the
        // placeholder currently shows.
        e.a_2 adLoaderBuilder = new e.a_2(this, "YOUR_NATIVE_AD_UNIT_ID");
        adLoaderBuilder.c(new b_2.c_2() {
            @Override
            public void a(b_2 unifiedNativeAd) {
                // The placeholder is looked up again for each ad and resized to 80 percent of the
                // screen in each direction: a 1080 by 2340 px display gives 864 by 1872, with the
                // casts truncating any fraction.
                placeholderLayout = findViewById(R.id.fl_adplaceholder);
                ViewGroup.LayoutParams layoutParams = placeholderLayout.getLayoutParams();
                layoutParams.width = (int)(screenWidth * 0.80f);
                layoutParams.height = (int)(screenHeight * 0.80f);
                // a() is called on the previous ad before the field is overwritten, so only the
                // newest ad is kept.
                if (nativeAd != null) {
                    nativeAd.a();
                }
                nativeAd = unifiedNativeAd;
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
                // Clearing first keeps exactly one ad view in the placeholder when ads replace
                // each other.
                placeholderLayout.removeAllViews();
                placeholderLayout.setBackgroundColor(Color.GRAY);
                populateNativeAdView(nativeAd, adView);

                placeholderLayout.addView(adView);

            }
        });
        com.google.android.gms.ads.c_2 adListener = new com.google.android.gms.ads.c_2() {
            @Override
            public void o(l loadAdError) {
                loadAdError.c();
            }
        };
        adLoaderBuilder.e(adListener);
        adLoader = adLoaderBuilder.a();
        // Posted to placeholderHandler, which drops the message while placeholderLayout is still
        // null, as it stays until the first native ad arrives.
        setPlaceholderVisible(false);
        // Started last so that adView and adLoader already exist when a consent callback calls
        // loadBannerAd or loadNativeAd.
        requestConsentUpdate();
    }

    @Override
    public void onDestroy() {
        // Only the newest native ad is held here, because each earlier one already had a() called
        // when it was replaced.
        if (nativeAd != null) {
            nativeAd.a();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    public void loadNativeAd()
    {
        f adRequest = new f.a_2().c();
        // Needs adLoader from onCreate; each successful request swaps the new ad into the
        // placeholder through the callback set there.
        adLoader.a(adRequest);
    }
}
